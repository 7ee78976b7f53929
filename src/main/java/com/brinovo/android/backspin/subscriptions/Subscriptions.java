package com.brinovo.android.backspin.subscriptions;

import cj.v_2;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.utils.android.HandlerScheduler;
import com.brinovo.android.backspin.common.utils.android.ThreadUtilKt;

import dj.o_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nj.a_2;
import nj.l;

import oj.b0_2;
import oj.g_2;
import oj.k;
import oj.m_2;
import oj.n_2;

import tj.c_2;

/**
 * Tracks all subscriptions and delivers parsed events on the main thread. After a communication
 * error it retries connecting through the scheduler.
 */
public final class Subscriptions {

    private final Parser parser;
    private final Communication communication;
    private final long timeoutMillis;

    private final List<SubscriptionImpl<?>> subscriptions = new ArrayList<SubscriptionImpl<?>>();
    private final HandlerScheduler scheduler;

    public Subscriptions(Parser parser, Communication communication, long timeoutMillis) {
        m_2.g(parser, "parser");
        m_2.g(communication, "communication");

        this.parser = parser;
        this.communication = communication;
        this.timeoutMillis = timeoutMillis;

        // The scheduler runs connectCommunication. onError starts it; a successful connection, or
        // having only state listeners left, stops it.
        this.scheduler = new HandlerScheduler(timeoutMillis, false, new _ragnaros(this));
    }

    public /* synthetic */ Subscriptions(Parser parser, Communication communication, long timeoutMillis, int i, g_2 defaultConstructorMarker) {
        // When bit 4 of the mask is set, timeoutMillis defaults to 2000 ms.
        this(parser, communication, (i & 4) != 0 ? 2000L : timeoutMillis);
    }

    /**
     * Adapter that lets the scheduler call connectCommunication.
     */
    private final class _ragnaros extends k implements a_2 {

        _ragnaros(Subscriptions subscriptions) {
            super(0, subscriptions);
        }

        @Override
        public final c_2 f() {
            return b0_2.b(Subscriptions.class);
        }

        @Override
        public final String getName() {
            return "connect";
        }

        @Override
        public final String i() {
            return "connect()V";
        }

        public Object invoke() {
            connectCommunication();
            return v_2.a;
        }

        public final void connectCommunication() {
            ((Subscriptions) e).connectCommunication();
        }
    }

    /**
     * Adapter routing connection state changes into notifyConnectionState.
     */
    private final class _arthas extends k implements l {
        _arthas(Subscriptions subscriptions) {
            super(1, subscriptions);
        }

        @Override
        public final c_2 f() {
            return b0_2.b(Subscriptions.class);
        }

        @Override
        public final String getName() {
            return "onConnectionStateChanged";
        }

        @Override
        public final String i() {
            return "onConnectionStateChanged(Z)V";
        }

        public Object invoke(Object obj) {
            handleConnectionState(((Boolean) obj).booleanValue());
            return v_2.a;
        }

        public final void handleConnectionState(boolean p1) {
            ((Subscriptions) e).notifyConnectionState(p1);
        }
    }

    /**
     * Adapter routing communication errors into onError.
     */
    private final class _hogger extends k implements l {
        _hogger(Subscriptions subscriptions) {
            super(1, subscriptions);
        }

        @Override
        public final c_2 f() {
            return b0_2.b(Subscriptions.class);
        }

        @Override
        public final String getName() {
            return "onCommunicationError";
        }

        @Override
        public final String i() {
            return "onCommunicationError(Ljava/lang/Error;)V";
        }

        public Object invoke(Object obj) {
            handleCommunicationError((Error) obj);
            return v_2.a;
        }

        public final void handleCommunicationError(Error error) {
            m_2.g(error, "p1");
            ((Subscriptions) e).onError(error);
        }
    }

    public final <T> SubscriptionImpl<T> subscribe(final Class<T> eventClass, String scope, final l<? super T, v_2> onEvent) {
        m_2.g(eventClass, "eventClass");
        m_2.g(scope, "scope");
        m_2.g(onEvent, "onEvent");

        final SubscriptionImpl<T> subscription = new SubscriptionImpl<T>(eventClass, scope);

        subscription.setCloseCallback(new a_2() {
            void removeSubscription() {
                Subscriptions.this.removeSubscription(subscription);
            }

            @Override
            public Object invoke() {
                removeSubscription();
                return v_2.a;
            }
        });

        // Connection state listeners stay local: they open no connection and no topic.
        if (m_2.a(eventClass, ConnectionStateUpdate.class)) {

            subscription.setMessageHandler(new Subscriptions$durotar(onEvent));

            subscriptions.add(subscription);

            return subscription;
        } else {

            final class _medivh extends n_2 implements l {
                _medivh() {
                    super(1);
                }

                public Object invoke(Object obj) {
                    handleMessage((String) obj);
                    return v_2.a;
                }

                public final void handleMessage(String message) {
                    m_2.g(message, "message");

                    try {
                        // Unparsable messages are logged and dropped. Listeners run on the main
                        // thread.
                        final T event = parser.parse(eventClass, message);
                        ThreadUtilKt.postToMainThread(new Runnable() {
                            @Override
                            public final void run() {
                                onEvent.invoke(event);
                            }
                        });
                    } catch (Exception ex) {
                        Logger.Network.e("json from subscription could not be parsed into type: " + eventClass.getSimpleName());
                    }
                }
            }

            subscription.setMessageHandler(new _medivh());

            subscriptions.add(subscription);

            // This only logs a warning if a connection is already open or opening.
            connectCommunication();

            communication.subscribe(subscription);

            return subscription;
        }
    }

    /**
     * Once only ConnectionStateUpdate subscriptions remain, including none at all, the connection
     * closes and retries stop.
     */
    private void removeSubscription(SubscriptionImpl<?> subscription) {
        communication.unsubscribe(subscription);

        subscriptions.remove(subscription);

        // the connection is closed once only connection state listeners are left
        boolean onlyConnectionStateListener = true;
        Iterator<SubscriptionImpl<?>> it = subscriptions.iterator();

        while (it.hasNext()) {
            if (!m_2.a(it.next().getEventClass(), ConnectionStateUpdate.class)) {
                onlyConnectionStateListener = false;
                break;
            }
        }

        if (onlyConnectionStateListener) {
            communication.closeConnection();

            scheduler.stop();
        }
    }

    /**
     * The error is neither logged nor forwarded; it only starts reconnect attempts.
     */
    private void onError(Error error) {
        scheduler.start();
    }

    public final void closeAll() {
        // close() removes each subscription from the list through its callback, so the loop must
        // not walk the live list.
        for (SubscriptionImpl<?> subscription : o_2.c0(subscriptions)) {
            subscription.close();
        }
    }

    private void notifyConnectionState(boolean connected) {
        // A successful connection ends reconnect attempts.
        if (connected) {
            scheduler.stop();
        }

        List<SubscriptionImpl<?>> connectionStateSubscriptions = new ArrayList<SubscriptionImpl<?>>();
        for (SubscriptionImpl<?> subscription : subscriptions) {

            if (m_2.a(subscription.getEventClass(), ConnectionStateUpdate.class)) {
                connectionStateSubscriptions.add(subscription);
            }
        }

        for (SubscriptionImpl<?> subscription : connectionStateSubscriptions) {
            l<String, v_2> messageHandler = subscription.getMessageHandler();
            if (messageHandler != null) {
                // The state travels as "true" or "false", which Subscriptions$durotar parses back.
                messageHandler.invoke(connected + "");
            }
        }
    }

    public final void connectCommunication() {
        communication.connect(new _arthas(this), new _hogger(this));
    }
}
