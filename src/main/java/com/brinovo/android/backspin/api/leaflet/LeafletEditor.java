/*
 * Holds the offer leaflet that LeafletEditor$1 assigns on success.
 */
package com.brinovo.android.backspin.api.leaflet;

import com.brinovo.android.backspin.data.entities.OfferLeafletEntity;

@Deprecated
public class LeafletEditor {

    OfferLeafletEntity offerLeaflet;

}
