/*
 * Joins a NotificationConfig to the VenueOffer it announces, with the offer named by child id,
 * type and scope id. The parent goes to Link through setParent and is mirrored in a transient
 * field so getParent returns the config typed.
 */
package com.brinovo.android.backspin.common.model.notification;

import com.brinovo.android.backspin.common.model.Link;
import com.brinovo.android.backspin.common.model.venue.VenueOffer;

/**
 * Link from a notification config to the offer it announces.
 */
public class NotificationConfigVenueOfferLink extends Link<NotificationConfig, VenueOffer> {
    private transient NotificationConfig parent;

    public NotificationConfigVenueOfferLink() {
    }

    public NotificationConfigVenueOfferLink(String childId, String childType, int scopeId) {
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
