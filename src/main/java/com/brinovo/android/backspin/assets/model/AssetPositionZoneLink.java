/*
 * A link whose parent is an asset position, kept in a typed field beside the base class's own
 * copy.
 */
package com.brinovo.android.backspin.assets.model;

import com.brinovo.android.backspin.common.model.Link;

/**
 * Link from an asset position to a zone it lies in.
 */
public class AssetPositionZoneLink extends Link<AssetPosition, Zone> {
    /**
     * Transient, so Java serialization skips it and getParent returns null after deserializing
     * until setParent runs again.
     */
    private transient AssetPosition parent;

    public AssetPositionZoneLink() {
    }

    public AssetPositionZoneLink(String childId, String childType, int scopeId) {
        super(childId, childType, scopeId);
    }

    @Override
    public AssetPosition getParent() {
        return parent;
    }

    @Override
    public void setParent(AssetPosition parent) {
        super.setParent(parent);
        this.parent = parent;
    }
}
