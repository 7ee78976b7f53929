/*
 * Ties a navigation Region to the Level it lies on. The parent region reaches Link through
 * setParent and is mirrored in a transient field so getParent returns a Region directly.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.Link;

/**
 * Link from a navigation region to the level it lies on.
 */
public class RegionLevelLink extends Link<Region, Level> {
    private transient Region parent;

    public RegionLevelLink() {
    }

    public RegionLevelLink(String childId, String childType, int scopeId) {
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
