package com.brinovo.android.backspin.subscriptions;

import cj.q_2;

import dj.g0_2;

import java.util.Map;

public final class EventsKt {


    /**
     * Maps each public event interface to the concrete class that implements it.
     */
    private static final Map<Class<?>, Class<?>> eventTypes =
            g0_2.j(q_2.a(TrackingEvent.class, TrackablePositionUpdate.class), q_2.a(ConnectionStateEvent.class, ConnectionStateUpdate.class));

    public static final Map<Class<?>, Class<?>> getEventTypes() {
        return eventTypes;
    }
}
