/*
 * Links a Venue to one of its VenueCategory entries by child id, type and scope id. The venue is
 * stored both through Link's setParent and in a transient typed field that getParent returns.
 */
package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.Link;

/**
 * Link from a venue to one of its categories.
 */
public class VenueCategoryLink extends Link<Venue, VenueCategory> {
    private transient Venue parent;

    public VenueCategoryLink() {
    }

    public VenueCategoryLink(String childId, String childType, int scopeId) {
        super(childId, childType, scopeId);
    }

    @Override
    public Venue getParent() {
        return parent;
    }

    @Override
    public void setParent(Venue parent) {
        super.setParent(parent);
        this.parent = parent;
    }
}
