/*
 * Implements Communication over a STOMP client on an OkHttp web socket. connect sends the user
 * token as a header and installs a lifecycle listener, which turns open, close and other events
 * into the caller's state and error callbacks. subscribe turns a subscription into a topic through
 * CommunicationKt's resolvers and registers a MessageListener that hands each message body to the
 * subscription's current handler. The returned StompSubscription is kept in a map so that
 * unsubscribe can cancel it.
 */
package com.brinovo.android.backspin.subscriptions;

import kotlin.Unit;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.network.stomp.Action;
import com.brinovo.android.backspin.common.network.stomp.LifecycleEvent;
import com.brinovo.android.backspin.common.network.stomp.OkHttpConnectionProvider;
import com.brinovo.android.backspin.common.network.stomp.StompClient;
import com.brinovo.android.backspin.common.network.stomp.StompHeader;
import com.brinovo.android.backspin.common.network.stomp.StompMessage;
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
     * Keyed by subscription object; SubscriptionImpl defines no equals, so lookups go by identity.
     */
    private final Map<SubscriptionImpl<?>, StompSubscription> subscriptions = new LinkedHashMap<SubscriptionImpl<?>, StompSubscription>();

    public Stomp(String webSocketUrl, OkHttpClient okHttpClientBuilder, String userToken) {
        this.webSocketUrl = webSocketUrl;
        this.okHttpClientBuilder = okHttpClientBuilder;
        this.userToken = userToken;

        // These checks follow the assignments but still run before the client is built, so a null
        // argument fails construction.
        Intrinsics.checkNotNullParameter(webSocketUrl, "webSocketUrl");
        Intrinsics.checkNotNullParameter(okHttpClientBuilder, "okHttpClientBuilder");
        Intrinsics.checkNotNullParameter(userToken, "userToken");

        stompClient = new StompClient(new OkHttpConnectionProvider(webSocketUrl, okHttpClientBuilder), CommunicationKt.getTimeoutMillis());
    }

    @Override
    public void subscribe(SubscriptionImpl<?> subscription) {
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        try {
            // Only TrackablePositionUpdate has a resolver. Any other class yields null, throwNpe
            // throws, and the catch below logs it, so nothing is stored.
            Function1<SubscriptionImpl<?>, String> topicResolver = CommunicationKt.getTopicResolvers().get(subscription.getEventClass());
            if (topicResolver == null) Intrinsics.throwNpe();
            String topic = topicResolver.invoke(subscription);
            subscriptions.put(subscription, stompClient.topic(topic, new MessageListener<>(subscription)));
        } catch (Exception ex) {
            Logger.Network.e("can not subscribe to " + subscription.getEventClass().getSimpleName(), ex);
        }
    }

    @Override
    public void unsubscribe(SubscriptionImpl<?> subscription) {
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        // Unknown subscriptions find nothing, so both steps do nothing. This includes
        // connection-state subscriptions, which never reach subscribe.
        StompSubscription sub = subscriptions.get(subscription);
        if (sub != null) sub.cancel();

        subscriptions.remove(subscription);
    }

    @Override
    public void connect(Function1<? super Boolean, Unit> onStateChange, Function1<? super Error, Unit> onError) {
        Intrinsics.checkNotNullParameter(onStateChange, "onStateChange");
        Intrinsics.checkNotNullParameter(onError, "onError");

        // A second call while connected or connecting only logs a warning; the callbacks passed in
        // that call are not installed.
        if (!stompClient.isConnected() && !stompClient.isConnecting()) {

            stompClient.setLifecycleListener(new LifecycleListener<>(onStateChange, onError));

            stompClient.connect(CollectionsKt.listOf(new StompHeader("x-brinovo-user-token", userToken)));
        } else {
            Logger.Network.w("open connection already called");
        }
    }

    @Override
    public void closeConnection() {
        stompClient.disconnect();
    }

    /**
     * Forwards each message body to the subscription's handler, which is read per message, so
     * messages are dropped once close has cleared it. T is unused.
     */
    static final class MessageListener<T> implements Action {
        final /* synthetic */ SubscriptionImpl subscription;

        MessageListener(SubscriptionImpl subscription) {
            this.subscription = subscription;
        }

        public final void onMessage(StompMessage stompMessage) {
            Function1<String, Unit> messageHandler = this.subscription.getMessageHandler();
            if (messageHandler != null) {
                messageHandler.invoke(stompMessage.getBody());
            }
        }

        @Override
        public void call(Object o) {
            onMessage((StompMessage) o);
        }
    }

    static final class LifecycleListener<T> implements Action {
        final /* synthetic */ Function1 onStateChange;
        final /* synthetic */ Function1 onError;

        LifecycleListener(Function1 onStateChange, Function1 onError) {
            this.onStateChange = onStateChange;
            this.onError = onError;
        }

        public final void onLifecycleEvent(LifecycleEvent lifecycleEvent) {
            // OPENED reports true and CLOSED reports false. Every other lifecycle type reaches
            // onError, with the event's exception wrapped in an Error.
            if (lifecycleEvent.getType() == LifecycleEvent.Type.OPENED) {
                this.onStateChange.invoke(true);
            } else if (lifecycleEvent.getType() == LifecycleEvent.Type.CLOSED) {
                this.onStateChange.invoke(false);
            } else {
                this.onError.invoke(new Error("stomp library exception", lifecycleEvent.getException()));
            }
        }

        @Override
        public void call(Object o) {
            onLifecycleEvent((LifecycleEvent) o);
        }
    }
}
