package com.brinovo.android.backspin.subscriptions;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class CommunicationKt {

    /**
     * Maps an event class to its topic builder. Stomp.subscribe only logs for classes missing
     * here.
     */
    private static final Map<Class<?>, Function1<SubscriptionImpl<?>, String>> topicResolvers = MapsKt.mapOf(TuplesKt.to(TrackablePositionUpdate.class, CommunicationKt$arthas.instance));

    /**
     * 10 seconds.
     */
    private static long timeoutMillis = 1000 * 10;

    public static final long getTimeoutMillis() {
        return timeoutMillis;
    }

    public static final Map<Class<?>, Function1<SubscriptionImpl<?>, String>> getTopicResolvers() {
        return topicResolvers;
    }
}
