package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.venue.VenueOffer;

/**
 * The venue offers of a root scope, as delivered in one typed collection.
 */
public class VenueOffers extends RootScopeDataCollection<VenueOffer> {
}
