package com.brinovo.android.backspin.assets.model;

import com.brinovo.android.backspin.common.model.Link;

/**
 * Link from a zone alert to a zone it was raised for.
 */
public class ZoneAlertZoneLink extends Link<ZoneAlert, Zone> {
    private transient ZoneAlert parent;

    public ZoneAlertZoneLink() {
    }

    public ZoneAlertZoneLink(String childId, String childType, int scopeId) {
        super(childId, childType, scopeId);
    }

    @Override
    public ZoneAlert getParent() {
        return parent;
    }

    @Override
    public void setParent(ZoneAlert parent) {
        super.setParent(parent);
        this.parent = parent;
    }
}
