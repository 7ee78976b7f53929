package com.brinovo.android.backspin.subscriptions;

import kotlin.Unit;

import com.brinovo.android.backspin.common.network.stomp.Action;
import com.brinovo.android.backspin.common.network.stomp.StompMessage;

import kotlin.jvm.functions.Function1;

final class Stomp$hogger<T> implements Action {
    final /* synthetic */ SubscriptionImpl subscription;

    Stomp$hogger(SubscriptionImpl subscription) {
        this.subscription = subscription;
    }

    /**
     * The handler is read at delivery time, so messages arriving after close, when it is null, are
     * dropped.
     */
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
