/*
 * Holds what one subscription needs: its event class, its scope string, the handler that receives
 * raw message strings, and a callback run on close. Subscriptions sets the handler and callback
 * after construction, and Stomp reads them. close runs the callback and clears both, so a second
 * close does nothing and later messages find no handler.
 */
package com.brinovo.android.backspin.subscriptions;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionImpl<T> implements Subscription {

    private Class<T> eventClass;

    private String scope;

    private Function1<? super String, Unit> messageHandler;

    private Function0<Unit> closeCallback;

    public SubscriptionImpl(Class<T> eventClass, String scope) {
        Intrinsics.checkNotNullParameter(eventClass, "eventClass");
        Intrinsics.checkNotNullParameter(scope, "scope");

        this.eventClass = eventClass;
        this.scope = scope;
    }

    @Override
    public void close() {
        if (closeCallback != null) {
            closeCallback.invoke();
        }
        closeCallback = null;

        messageHandler = null;
    }

    public final void setCloseCallback(Function0<Unit> closeCallback) {
        this.closeCallback = closeCallback;
    }

    public final void setMessageHandler(Function1<? super String, Unit> messageHandler) {
        this.messageHandler = messageHandler;
    }

    public final Class<T> getEventClass() {
        return eventClass;
    }

    public final Function1<String, Unit> getMessageHandler() {
        // Unchecked cast of the stored handler so callers can pass it a String.
        return (Function1<String, Unit>) messageHandler;
    }

    public final String getScope() {
        return scope;
    }
}
