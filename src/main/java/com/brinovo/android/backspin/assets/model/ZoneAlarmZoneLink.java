/*
 * A link whose parent is a zone alarm, stored both in the base Link and in a typed field.
 */
package com.brinovo.android.backspin.assets.model;

import com.brinovo.android.backspin.common.model.Link;

/**
 * Link from a zone alarm to a zone it watches.
 */
public class ZoneAlarmZoneLink extends Link<ZoneAlarm, Zone> {
    private transient ZoneAlarm parent;

    public ZoneAlarmZoneLink() {
    }

    public ZoneAlarmZoneLink(String childId, String childType, int scopeId) {
        super(childId, childType, scopeId);
    }

    @Override
    public ZoneAlarm getParent() {
        return parent;
    }

    @Override
    public void setParent(ZoneAlarm parent) {
        // The base class is updated first, then the typed copy that getParent reads.
        super.setParent(parent);
        this.parent = parent;
    }
}
