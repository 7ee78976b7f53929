/*
 * Links a VenueOffer to a Venue where it is valid. The offer reaches Link through setParent and is
 * mirrored in a transient field, which stays null after deserialization until set again.
 */
package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.Link;

/**
 * Link from an offer to a venue where it is valid.
 */
public class VenueOfferLink extends Link<VenueOffer, Venue> {
    private transient VenueOffer parent;

    public VenueOfferLink() {
    }

    public VenueOfferLink(String childId, String childType, int scopeId) {
        super(childId, childType, scopeId);
    }

    @Override
    public VenueOffer getParent() {
        return parent;
    }

    @Override
    public void setParent(VenueOffer parent) {
        super.setParent(parent);
        this.parent = parent;
    }
}
