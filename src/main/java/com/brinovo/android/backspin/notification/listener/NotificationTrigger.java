/*
 * Holds the event that caused a notification, either a proximity event or a zone event, depending
 * on which constructor was used.
 */
package com.brinovo.android.backspin.notification.listener;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.proximity.model.ProximityEvent;
import com.brinovo.android.backspin.zone.model.ZoneEvent;

public class NotificationTrigger {

    private ProximityEvent proximityEvent;
    private ZoneEvent zoneEvent;

    /**
     * Each constructor sets one field and leaves the other null, so a caller checks both getters
     * to find the source.
     */
    public NotificationTrigger(ProximityEvent proximityEvent) {
        this.proximityEvent = proximityEvent;
    }

    public NotificationTrigger(ZoneEvent zoneEvent) {
        this.zoneEvent = zoneEvent;
    }

    @Nullable
    public ProximityEvent getProximityEvent() {
        return proximityEvent;
    }

    /**
     * Returns null when the trigger was built from a ProximityEvent.
     */
    @Nullable
    public ZoneEvent getZoneEvent() {
        return zoneEvent;
    }
}
