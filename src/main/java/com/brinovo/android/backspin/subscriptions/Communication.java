/*
 * Contract for a transport that connects with state and error callbacks, then opens and cancels
 * one channel per subscription; Stomp implements it.
 */
package com.brinovo.android.backspin.subscriptions;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Basic communication interface for subscriptions
 */
public interface Communication {
    void subscribe(SubscriptionImpl<?> subscription);

    void unsubscribe(SubscriptionImpl<?> subscription);

    void connect(Function1<? super Boolean, Unit> onStateChange, Function1<? super Error, Unit> onError);

    void closeConnection();
}
