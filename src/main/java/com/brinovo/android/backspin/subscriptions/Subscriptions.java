/*
 * Manages all subscriptions on top of a Parser and a Communication. subscribe wires each
 * SubscriptionImpl with a close callback and a message handler. Connection-state subscriptions
 * stay local and are fed by notifyConnectionState. Every other type also connects the transport
 * and subscribes on it, parsing message bodies and posting the results to the main thread. A
 * communication error starts the retry scheduler and an opened connection stops it; removing the
 * last subscription that is not a connection-state one closes the connection. All these paths read
 * the shared subscriptions list.
 */
package com.brinovo.android.backspin.subscriptions;

import kotlin.Unit;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.utils.android.HandlerScheduler;
import com.brinovo.android.backspin.common.utils.android.ThreadUtilKt;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.reflect.KDeclarationContainer;

public final class Subscriptions {

    private final Parser parser;
    private final Communication communication;
    private final long timeoutMillis;

    /**
     * Holds both kinds of subscription; removeSubscription scans it to decide whether the
     * connection can close.
     */
    private final List<SubscriptionImpl<?>> subscriptions = new ArrayList<SubscriptionImpl<?>>();
    private final HandlerScheduler scheduler;

    public Subscriptions(Parser parser, Communication communication, long timeoutMillis) {
        Intrinsics.checkNotNullParameter(parser, "parser");
        Intrinsics.checkNotNullParameter(communication, "communication");

        this.parser = parser;
        this.communication = communication;
        this.timeoutMillis = timeoutMillis;

        // The scheduler gets timeoutMillis, false and ConnectAdapter, whose invoke calls
        // connectCommunication. onError starts it; a successful connect or the last removal stops
        // it.
        this.scheduler = new HandlerScheduler(timeoutMillis, false, new ConnectAdapter(this));
    }

    public /* synthetic */ Subscriptions(Parser parser, Communication communication, long timeoutMillis, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 4 of mask marks timeoutMillis as omitted: mask 4 gives 2000 ms whatever was passed,
        // and mask 0 keeps the passed value.
        this(parser, communication, (mask & 4) != 0 ? 2000L : timeoutMillis);
    }

    /**
     * Function reference to connectCommunication on the receiver passed to super. getOwner,
     * getName and getSignature describe it for Kotlin reflection, and invoke returns Unit.
     */
    private final class ConnectAdapter extends FunctionReference implements Function0 {

        ConnectAdapter(Subscriptions subscriptions) {
            super(0, subscriptions);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(Subscriptions.class);
        }

        @Override
        public final String getName() {
            return "connect";
        }

        @Override
        public final String getSignature() {
            return "connect()V";
        }

        public Object invoke() {
            connectCommunication();
            return Unit.INSTANCE;
        }

        public final void connectCommunication() {
            ((Subscriptions) receiver).connectCommunication();
        }
    }

    /**
     * Connection-state callback given to Communication.connect. It unboxes the Boolean and
     * forwards it to notifyConnectionState, so a null value would throw.
     */
    private final class ConnectionStateAdapter extends FunctionReference implements Function1 {
        ConnectionStateAdapter(Subscriptions subscriptions) {
            super(1, subscriptions);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(Subscriptions.class);
        }

        @Override
        public final String getName() {
            return "onConnectionStateChanged";
        }

        @Override
        public final String getSignature() {
            return "onConnectionStateChanged(Z)V";
        }

        public Object invoke(Object obj) {
            handleConnectionState(((Boolean) obj).booleanValue());
            return Unit.INSTANCE;
        }

        public final void handleConnectionState(boolean connected) {
            ((Subscriptions) receiver).notifyConnectionState(connected);
        }
    }

    /**
     * Error callback given to Communication.connect; after a null check it passes the error to
     * onError.
     */
    private final class CommunicationErrorAdapter extends FunctionReference implements Function1 {
        CommunicationErrorAdapter(Subscriptions subscriptions) {
            super(1, subscriptions);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(Subscriptions.class);
        }

        @Override
        public final String getName() {
            return "onCommunicationError";
        }

        @Override
        public final String getSignature() {
            return "onCommunicationError(Ljava/lang/Error;)V";
        }

        public Object invoke(Object obj) {
            handleCommunicationError((Error) obj);
            return Unit.INSTANCE;
        }

        public final void handleCommunicationError(Error error) {
            Intrinsics.checkNotNullParameter(error, "p1");
            ((Subscriptions) receiver).onError(error);
        }
    }

    public final <T> SubscriptionImpl<T> subscribe(final Class<T> eventClass, String scope, final Function1<? super T, Unit> onEvent) {
        Intrinsics.checkNotNullParameter(eventClass, "eventClass");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(onEvent, "onEvent");

        final SubscriptionImpl<T> subscription = new SubscriptionImpl<T>(eventClass, scope);

        // Unregisters the subscription from the transport and the list. SubscriptionImpl.close
        // clears this callback, so removal happens once.
        subscription.setCloseCallback(new Function0() {
            void removeSubscription() {
                Subscriptions.this.removeSubscription(subscription);
            }

            @Override
            public Object invoke() {
                removeSubscription();
                return Unit.INSTANCE;
            }
        });

        if (Intrinsics.areEqual(eventClass, ConnectionStateUpdate.class)) {

            // Connection-state subscriptions neither connect nor subscribe on the transport; they
            // only learn about connections opened for other subscriptions.
            subscription.setMessageHandler(new ConnectionStateHandler(onEvent));

            subscriptions.add(subscription);

            return subscription;
        } else {

            // Parses each body on the calling thread and posts onEvent with the result to the main
            // thread. A parse failure is logged with the class name only and the message is
            // dropped. Anything onEvent throws happens later on the main thread, outside this
            // catch.
            final class EventMessageHandler extends Lambda implements Function1 {
                EventMessageHandler() {
                    super(1);
                }

                public Object invoke(Object obj) {
                    handleMessage((String) obj);
                    return Unit.INSTANCE;
                }

                public final void handleMessage(String message) {
                    Intrinsics.checkNotNullParameter(message, "message");

                    try {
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

            subscription.setMessageHandler(new EventMessageHandler());

            // Added before connecting, so a subscribe that fails inside Stomp still leaves the
            // subscription removable. If a connection is already open or opening, Stomp only logs
            // connectCommunication.
            subscriptions.add(subscription);

            connectCommunication();

            communication.subscribe(subscription);

            return subscription;
        }
    }

    /**
     * Unsubscribes and removes the subscription; if no ordinary subscription is left, it closes
     * the connection and stops retries. For example, with one position and one connection-state
     * subscription, closing the position one closes the connection. An empty list also closes it,
     * because the loop never clears the flag.
     */
    private void removeSubscription(SubscriptionImpl<?> subscription) {
        communication.unsubscribe(subscription);

        subscriptions.remove(subscription);

        // the connection is closed once only connection state listeners are left
        boolean onlyConnectionStateListener = true;
        Iterator<SubscriptionImpl<?>> it = subscriptions.iterator();

        while (it.hasNext()) {
            if (!Intrinsics.areEqual(it.next().getEventClass(), ConnectionStateUpdate.class)) {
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
     * The error itself is ignored; starting the scheduler lets it call connectCommunication again
     * through ConnectAdapter.
     */
    private void onError(Error error) {
        scheduler.start();
    }

    public final void closeAll() {
        // Iterates a copy, because each close removes its subscription from this list through the
        // callback and would otherwise break the live iteration.
        for (SubscriptionImpl<?> subscription : CollectionsKt.toList(subscriptions)) {
            subscription.close();
        }
    }

    private void notifyConnectionState(boolean connected) {
        // Only a successful connect stops retries; a disconnect does not start them, since only
        // onError does.
        if (connected) {
            scheduler.stop();
        }

        List<SubscriptionImpl<?>> connectionStateSubscriptions = new ArrayList<SubscriptionImpl<?>>();
        for (SubscriptionImpl<?> subscription : subscriptions) {

            if (Intrinsics.areEqual(subscription.getEventClass(), ConnectionStateUpdate.class)) {
                connectionStateSubscriptions.add(subscription);
            }
        }

        for (SubscriptionImpl<?> subscription : connectionStateSubscriptions) {
            Function1<String, Unit> messageHandler = subscription.getMessageHandler();
            if (messageHandler != null) {
                // The state travels as "true" or "false", which ConnectionStateHandler parses back.
                messageHandler.invoke(connected + "");
            }
        }
    }

    /**
     * Creates new adapters on each call; Stomp installs them only when it starts a new connection.
     */
    public final void connectCommunication() {
        communication.connect(new ConnectionStateAdapter(this), new CommunicationErrorAdapter(this));
    }

    /**
     * Turns a "true" or "false" string into a ConnectionStateUpdate on the main thread.
     * Boolean.parseBoolean returns true only for "true", ignoring case, so any other text reports
     * disconnected.
     */
    static final class ConnectionStateHandler extends Lambda implements Function1 {
        final /* synthetic */ Function1 onEvent;

        ConnectionStateHandler(Function1 onEvent) {
            super(1);
            this.onEvent = onEvent;
        }

        public final void onMessage(final String message) {
            Intrinsics.checkNotNullParameter(message, "message");
            ThreadUtilKt.postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    boolean connected = Boolean.parseBoolean(message);
                    ConnectionStateHandler.this.onEvent.invoke(new ConnectionStateUpdate(connected));
                }
            });
        }

        @Override
        public Object invoke(Object obj) {
            onMessage((String) obj);
            return Unit.INSTANCE;
        }
    }
}
