/*
 * Holds transport settings that Stomp reads: the STOMP client timeout of 10 000 ms, and a map from
 * event class to the function that builds its topic name.
 */
package com.brinovo.android.backspin.subscriptions;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CommunicationKt {

    /**
     * Only TrackablePositionUpdate has an entry, so Stomp.subscribe fails for any other event
     * class.
     */
    private static final Map<Class<?>, Function1<SubscriptionImpl<?>, String>> topicResolvers = MapsKt.mapOf(TuplesKt.to(TrackablePositionUpdate.class, TrackablePositionTopicResolver.instance));

    private static long timeoutMillis = 1000 * 10;

    public static final long getTimeoutMillis() {
        return timeoutMillis;
    }

    public static final Map<Class<?>, Function1<SubscriptionImpl<?>, String>> getTopicResolvers() {
        return topicResolvers;
    }

    static final class TrackablePositionTopicResolver extends Lambda<String> implements Function1<SubscriptionImpl<?>, String> {

        public static final TrackablePositionTopicResolver instance = new TrackablePositionTopicResolver();

        TrackablePositionTopicResolver() {
            super(1);
        }

        public final String invoke(SubscriptionImpl<?> subscription) {
            Intrinsics.checkNotNullParameter(subscription, "subscription");
            // Appends the scope to a fixed prefix: scope "abc" gives
            // "/user/trackable/position/abc".
            return "/user/trackable/position/" + subscription.getScope();
        }
    }
}
