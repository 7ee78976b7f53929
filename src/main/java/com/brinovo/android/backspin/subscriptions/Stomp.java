package com.brinovo.android.backspin.subscriptions;

import cj.v_2;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.network.stomp.OkHttpConnectionProvider;
import com.brinovo.android.backspin.common.network.stomp.StompClient;
import com.brinovo.android.backspin.common.network.stomp.StompHeader;
import com.brinovo.android.backspin.common.network.stomp.StompSubscription;

import dj.o_2;

import dk.u_2;

import java.util.LinkedHashMap;
import java.util.Map;

import nj.l;

import oj.m_2;

public final class Stomp implements Communication {

    private final String webSocketUrl;
    private final u_2 okHttpClientBuilder;
    private final String userToken;
    private final StompClient stompClient;

    /**
     * Keeps each subscription's STOMP handle so unsubscribe can cancel it. Failed subscribes never
     * get an entry.
     */
    private final Map<SubscriptionImpl<?>, StompSubscription> subscriptions = new LinkedHashMap<SubscriptionImpl<?>, StompSubscription>();

    public Stomp(String webSocketUrl, u_2 okHttpClientBuilder, String userToken) {
        this.webSocketUrl = webSocketUrl;
        this.okHttpClientBuilder = okHttpClientBuilder;
        this.userToken = userToken;

        m_2.g(webSocketUrl, "webSocketUrl");
        m_2.g(okHttpClientBuilder, "okHttpClientBuilder");
        m_2.g(userToken, "userToken");

        // One client per instance, using the shared 10 second timeout.
        stompClient = new StompClient(new OkHttpConnectionProvider(webSocketUrl, okHttpClientBuilder), CommunicationKt.getTimeoutMillis());
    }

    @Override
    public void subscribe(SubscriptionImpl<?> subscription) {
        m_2.g(subscription, "subscription");
        try {
            l<SubscriptionImpl<?>, String> topicResolver = CommunicationKt.getTopicResolvers().get(subscription.getEventClass());
            // A missing resolver throws here and is caught below. So an unsupported event class is
            // only logged and never stored.
            if (topicResolver == null) m_2.o();
            String topic = topicResolver.invoke(subscription);
            subscriptions.put(subscription, stompClient.topic(topic, new Stomp$hogger<>(subscription)));
        } catch (Exception ex) {
            Logger.Network.e("can not subscribe to " + subscription.getEventClass().getSimpleName(), ex);
        }
    }

    @Override
    public void unsubscribe(SubscriptionImpl<?> subscription) {
        m_2.g(subscription, "subscription");
        StompSubscription sub = subscriptions.get(subscription);
        // Unknown subscriptions are ignored.
        if (sub != null) sub.cancel();

        subscriptions.remove(subscription);
    }

    @Override
    public void connect(l<? super Boolean, v_2> onStateChange, l<? super Error, v_2> onError) {
        m_2.g(onStateChange, "onStateChange");
        m_2.g(onError, "onError");

        // A repeated call while connected or connecting only logs. The listener from the first
        // call stays in effect and the new callbacks are dropped.
        if (!stompClient.isConnected() && !stompClient.isConnecting()) {

            stompClient.setLifecycleListener(new Stomp$arthas<>(onStateChange, onError));

            // The user token travels as a connect header.
            stompClient.connect(o_2.d(new StompHeader("x-brinovo-user-token", userToken)));
        } else {
            Logger.Network.w("open connection already called");
        }
    }

    @Override
    public void closeConnection() {
        stompClient.disconnect();
    }
}
