package com.brinovo.android.backspin.subscriptions;

import cj.v_2;

import nj.a_2;
import nj.l;

import oj.m_2;

public final class SubscriptionImpl<T> implements Subscription {

    private Class<T> eventClass;

    private String scope;

    private l<? super String, v_2> messageHandler;

    private a_2<v_2> closeCallback;

    /**
     * The scope becomes part of the topic name.
     */
    public SubscriptionImpl(Class<T> eventClass, String scope) {
        m_2.g(eventClass, "eventClass");
        m_2.g(scope, "scope");

        this.eventClass = eventClass;
        this.scope = scope;
    }

    /**
     * The callback runs at most once. Clearing both fields makes a second close a no-op and drops
     * later messages.
     */
    @Override
    public void close() {
        if (closeCallback != null) {
            closeCallback.invoke();
        }
        closeCallback = null;

        messageHandler = null;
    }

    public final void setCloseCallback(a_2<v_2> closeCallback) {
        this.closeCallback = closeCallback;
    }

    public final void setMessageHandler(l<? super String, v_2> messageHandler) {
        this.messageHandler = messageHandler;
    }

    public final Class<T> getEventClass() {
        return eventClass;
    }

    public final l<String, v_2> getMessageHandler() {
        return (l<String, v_2>) messageHandler;
    }

    public final String getScope() {
        return scope;
    }
}
