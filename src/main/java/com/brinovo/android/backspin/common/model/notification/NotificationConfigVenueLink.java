/*
 * Attaches a NotificationConfig to a Venue that triggers it; the venue is named by child id, type
 * and scope id. The config is handed to Link's setParent and also kept as a transient typed field,
 * which stays null after deserialization.
 */
package com.brinovo.android.backspin.common.model.notification;

import com.brinovo.android.backspin.common.model.Link;
import com.brinovo.android.backspin.common.model.venue.Venue;

/**
 * Link from a notification config to a venue that triggers it.
 */
public class NotificationConfigVenueLink extends Link<NotificationConfig, Venue> {
    private transient NotificationConfig parent;

    public NotificationConfigVenueLink() {
    }

    public NotificationConfigVenueLink(String childId, String childType, int scopeId) {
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
