package com.brinovo.android.backspin.subscriptions;

import kotlin.Unit;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.network.stomp.OkHttpConnectionProvider;
import com.brinovo.android.backspin.common.network.stomp.StompClient;
import com.brinovo.android.backspin.common.network.stomp.StompHeader;
import com.brinovo.android.backspin.common.network.stomp.StompSubscription;

import kotlin.collections.CollectionsKt;

import okhttp3.OkHttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class Stomp implements Communication {

    private final String webSocketUrl;
    private final OkHttpClient okHttpClientBuilder;
    private final String userToken;
    private final StompClient stompClient;

    /**
     * Keeps each subscription's STOMP handle so unsubscribe can cancel it. Failed subscribes never
     * get an entry.
     */
    private final Map<SubscriptionImpl<?>, StompSubscription> subscriptions = new LinkedHashMap<SubscriptionImpl<?>, StompSubscription>();

    public Stomp(String webSocketUrl, OkHttpClient okHttpClientBuilder, String userToken) {
        this.webSocketUrl = webSocketUrl;
        this.okHttpClientBuilder = okHttpClientBuilder;
        this.userToken = userToken;

        Intrinsics.checkNotNullParameter(webSocketUrl, "webSocketUrl");
        Intrinsics.checkNotNullParameter(okHttpClientBuilder, "okHttpClientBuilder");
        Intrinsics.checkNotNullParameter(userToken, "userToken");

        // One client per instance, using the shared 10 second timeout.
        stompClient = new StompClient(new OkHttpConnectionProvider(webSocketUrl, okHttpClientBuilder), CommunicationKt.getTimeoutMillis());
    }

    @Override
    public void subscribe(SubscriptionImpl<?> subscription) {
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        try {
            Function1<SubscriptionImpl<?>, String> topicResolver = CommunicationKt.getTopicResolvers().get(subscription.getEventClass());
            // A missing resolver throws here and is caught below. So an unsupported event class is
            // only logged and never stored.
            if (topicResolver == null) Intrinsics.throwNpe();
            String topic = topicResolver.invoke(subscription);
            subscriptions.put(subscription, stompClient.topic(topic, new Stomp$hogger<>(subscription)));
        } catch (Exception ex) {
            Logger.Network.e("can not subscribe to " + subscription.getEventClass().getSimpleName(), ex);
        }
    }

    @Override
    public void unsubscribe(SubscriptionImpl<?> subscription) {
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        StompSubscription sub = subscriptions.get(subscription);
        // Unknown subscriptions are ignored.
        if (sub != null) sub.cancel();

        subscriptions.remove(subscription);
    }

    @Override
    public void connect(Function1<? super Boolean, Unit> onStateChange, Function1<? super Error, Unit> onError) {
        Intrinsics.checkNotNullParameter(onStateChange, "onStateChange");
        Intrinsics.checkNotNullParameter(onError, "onError");

        // A repeated call while connected or connecting only logs. The listener from the first
        // call stays in effect and the new callbacks are dropped.
        if (!stompClient.isConnected() && !stompClient.isConnecting()) {

            stompClient.setLifecycleListener(new Stomp$arthas<>(onStateChange, onError));

            // The user token travels as a connect header.
            stompClient.connect(CollectionsKt.listOf(new StompHeader("x-brinovo-user-token", userToken)));
        } else {
            Logger.Network.w("open connection already called");
        }
    }

    @Override
    public void closeConnection() {
        stompClient.disconnect();
    }
}
