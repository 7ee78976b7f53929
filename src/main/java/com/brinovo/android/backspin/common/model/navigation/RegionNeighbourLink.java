/*
 * Points from a Region to a neighbouring Region, naming the child by id, type and scope id.
 * Because the typed parent copy is transient, it must be set again through setParent after
 * reading.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.Link;

/**
 * Link from a navigation region to a neighbouring region.
 */
public class RegionNeighbourLink extends Link<Region, Region> {
    private transient Region parent;

    public RegionNeighbourLink() {
    }

    public RegionNeighbourLink(String childId, String childType, int scopeId) {
        super(childId, childType, scopeId);
    }

    @Override
    public Region getParent() {
        return parent;
    }

    @Override
    public void setParent(Region parent) {
        super.setParent(parent);
        this.parent = parent;
    }
}
