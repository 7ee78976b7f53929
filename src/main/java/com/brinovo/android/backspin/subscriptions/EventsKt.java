/*
 * Static map from two event interfaces to concrete classes: TrackingEvent to
 * TrackablePositionUpdate, and ConnectionStateEvent to ConnectionStateUpdate.
 */
package com.brinovo.android.backspin.subscriptions;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class EventsKt {


    private static final Map<Class<?>, Class<?>> eventTypes =
            MapsKt.mapOf(TuplesKt.to(TrackingEvent.class, TrackablePositionUpdate.class), TuplesKt.to(ConnectionStateEvent.class, ConnectionStateUpdate.class));

    public static final Map<Class<?>, Class<?>> getEventTypes() {
        return eventTypes;
    }
}
