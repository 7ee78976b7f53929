package com.brinovo.android.backspin.subscriptions;

import cj.v_2;

import nj.l;

/**
 * Basic communication interface for subscriptions
 */
public interface Communication {
    void subscribe(SubscriptionImpl<?> subscription);

    void unsubscribe(SubscriptionImpl<?> subscription);

    /**
     * Reports open or closed through onStateChange and library failures through onError.
     */
    void connect(l<? super Boolean, v_2> onStateChange, l<? super Error, v_2> onError);

    void closeConnection();
}
