/*
 * Connects a NavigationPointNeighbourDetail to the NavigationPoint it describes; the child is
 * named by id, type and scope id, which go to Link. setParent hands the parent to Link and keeps a
 * typed transient copy that getParent returns without a cast.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.Link;

/**
 * Link from a neighbour detail to the neighbouring navigation point it describes.
 */
public class NavigationPointNeighbourDetailLink extends Link<NavigationPointNeighbourDetail, NavigationPoint> {
    private transient NavigationPointNeighbourDetail parent;

    public NavigationPointNeighbourDetailLink() {
    }

    public NavigationPointNeighbourDetailLink(String childId, String childType, int scopeId) {
        super(childId, childType, scopeId);
    }

    @Override
    public NavigationPointNeighbourDetail getParent() {
        return parent;
    }

    @Override
    public void setParent(NavigationPointNeighbourDetail parent) {
        // Link's setParent runs first so its own handling of the parent is kept; the typed field
        // only mirrors it.
        super.setParent(parent);
        this.parent = parent;
    }
}
