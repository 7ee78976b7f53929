/*
 * Attaches a NotificationConfig to a Beacon that triggers it, naming the beacon by child id, type
 * and scope id. setParent passes the config to Link and stores a transient typed copy, so
 * getParent needs no cast.
 */
package com.brinovo.android.backspin.common.model.notification;

import com.brinovo.android.backspin.common.model.Link;
import com.brinovo.android.backspin.common.model.Beacon;

/**
 * Link from a notification config to a beacon that triggers it.
 */
public class NotificationConfigBeaconLink extends Link<NotificationConfig, Beacon> {
    private transient NotificationConfig parent;

    public NotificationConfigBeaconLink() {
    }

    public NotificationConfigBeaconLink(String childId, String childType, int scopeId) {
        super(childId, childType, scopeId);
    }

    @Override
    public NotificationConfig getParent() {
        return parent;
    }

    @Override
    public void setParent(NotificationConfig parent) {
        super.setParent(parent);
        this.parent = parent;
    }
}
