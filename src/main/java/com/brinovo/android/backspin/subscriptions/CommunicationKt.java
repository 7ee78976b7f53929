package com.brinovo.android.backspin.subscriptions;

import cj.q_2;

import dj.g0_2;

import java.util.Map;

import nj.l;

public final class CommunicationKt {

    /**
     * Maps an event class to its topic builder. Stomp.subscribe only logs for classes missing
     * here.
     */
    private static final Map<Class<?>, l<SubscriptionImpl<?>, String>> topicResolvers = g0_2.e(q_2.a(TrackablePositionUpdate.class, CommunicationKt$arthas.instance));

    /**
     * 10 seconds.
     */
    private static long timeoutMillis = 1000 * 10;

    public static final long getTimeoutMillis() {
        return timeoutMillis;
    }

    public static final Map<Class<?>, l<SubscriptionImpl<?>, String>> getTopicResolvers() {
        return topicResolvers;
    }
}
