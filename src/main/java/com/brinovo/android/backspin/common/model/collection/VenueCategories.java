package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.venue.VenueCategory;

/**
 * The venue categories of a root scope, as delivered in one typed collection.
 */
public class VenueCategories extends RootScopeDataCollection<VenueCategory> {
}
