/*
 * Drives a STOMP session over a pluggable transport. The constructor installs callbacks on the
 * provider, so text frames go through StompMessage.parse into onFrame and transport events go into
 * onLifecycleEvent. Subscriptions live in an insertion-ordered map keyed by generated ids and are
 * sent again on every CONNECTED frame, so they survive reconnects. The flags, timer and pending
 * OPENED event are shared between caller threads, transport callbacks and the timer thread. The
 * public methods and the CONNECTED handling hold the instance lock.
 */
package com.brinovo.android.backspin.common.network.stomp;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * STOMP 1.2 session over an AbstractConnectionProvider. connect() opens the transport and sends
 * CONNECT with the given headers once it is open; OPENED reaches the lifecycle listener when the
 * server answers CONNECTED. Subscriptions made before that are sent right after CONNECTED. A
 * session not CONNECTED within the timeout is reported as ERROR and closed.
 */
public class StompClient {
    private final AbstractConnectionProvider connectionProvider;
    private final long timeoutMillis;
    /**
     * Insertion order decides the order of the SUBSCRIBE frames replayed after CONNECTED.
     */
    private final Map<String, StompSubscription> subscriptions = new LinkedHashMap<>();
    private List<StompHeader> connectHeaders = new ArrayList<>();
    @Nullable
    private Action<LifecycleEvent> lifecycleListener;
    @Nullable
    private Timer timeoutTimer;
    /**
     * Holds the transport's OPENED event until CONNECTED arrives; it is read and cleared outside
     * the lock.
     */
    @Nullable
    private LifecycleEvent pendingOpened;
    private int subscriptionCounter;
    private volatile boolean connected;
    private volatile boolean connecting;

    public StompClient(AbstractConnectionProvider connectionProvider, long timeoutMillis) {
        this.connectionProvider = connectionProvider;
        this.timeoutMillis = timeoutMillis;
        connectionProvider.setMessageAction(new Action<String>() {
            @Override
            public void call(String message) {
                onFrame(StompMessage.parse(message));
            }
        });
        connectionProvider.setLifecycleAction(new Action<LifecycleEvent>() {
            @Override
            public void call(LifecycleEvent event) {
                onLifecycleEvent(event);
            }
        });
    }

    public void setLifecycleListener(@Nullable Action<LifecycleEvent> lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public synchronized void connect(@Nullable List<StompHeader> headers) {
        // Calls made while a session is open or opening are ignored, and so are their headers.
        if (connected || connecting) {
            return;
        }
        connectHeaders = headers != null ? new ArrayList<>(headers) : new ArrayList<StompHeader>();
        connecting = true;
        // The timer starts before the transport connects, so the timeout covers opening the socket
        // as well as waiting for CONNECTED.
        startTimeout();
        connectionProvider.connect();
    }

    public synchronized void disconnect() {
        cancelTimeout();
        // DISCONNECT is sent only for an established session; while connecting, the transport is
        // just closed.
        if (connected) {
            connectionProvider.send(new StompMessage("DISCONNECT", new ArrayList<StompHeader>(), null).serialize(false));
        }
        connected = false;
        connecting = false;
        connectionProvider.disconnect();
    }

    /**
     * Subscribes to a destination; the frame is sent now when connected, else after CONNECTED.
     * Cancelling the returned subscription sends UNSUBSCRIBE.
     */
    public synchronized StompSubscription topic(String destination, Action<StompMessage> callback) {
        // The third topic call yields sub-2. That id names the subscription in its SUBSCRIBE and
        // UNSUBSCRIBE frames and matches incoming MESSAGE frames.
        final String id = "sub-" + (subscriptionCounter++);
        final StompSubscription subscription = new StompSubscription();
        subscription.destination = destination;
        subscription.callback = callback;
        subscription.unsubscribeTask = new Runnable() {
            @Override
            public void run() {
                synchronized (StompClient.this) {
                    // Removing first means a second cancel sends nothing. While disconnected, only
                    // the map entry goes, so the subscription is not replayed.
                    if (subscriptions.remove(id) != null && connected) {
                        List<StompHeader> headers = new ArrayList<>();
                        headers.add(new StompHeader("id", id));
                        connectionProvider.send(new StompMessage("UNSUBSCRIBE", headers, null).serialize(false));
                    }
                }
            }
        };
        subscriptions.put(id, subscription);
        if (connected) {
            sendSubscribe(id, destination);
        }
        return subscription;
    }

    private void sendSubscribe(String id, String destination) {
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("id", id));
        headers.add(new StompHeader("destination", destination));
        connectionProvider.send(new StompMessage("SUBSCRIBE", headers, null).serialize(false));
    }

    private void onLifecycleEvent(LifecycleEvent event) {
        switch (event.getType()) {
            case OPENED:
                List<StompHeader> headers = new ArrayList<>();
                // Offers STOMP 1.1 and 1.2 and turns off heart-beats both ways; caller headers
                // follow unchanged.
                headers.add(new StompHeader("accept-version", "1.1,1.2"));
                headers.add(new StompHeader("heart-beat", "0,0"));
                headers.addAll(connectHeaders);
                connectionProvider.send(new StompMessage("CONNECT", headers, null).serialize(false));
                // OPENED is passed on once the server has answered CONNECTED
                pendingOpened = event;
                break;
            // Clears both flags so connect can start afresh; the subscriptions stay stored for the
            // next CONNECTED.
            case CLOSED:
                cancelTimeout();
                connected = false;
                connecting = false;
                notifyListener(event);
                break;
            case ERROR:
                notifyListener(event);
                break;
        }
    }

    private void onFrame(StompMessage message) {
        String command = message.getCommand();
        if ("CONNECTED".equals(command)) {
            // Under the lock, topic cannot slip in between setting connected and the replay and
            // send its SUBSCRIBE twice.
            synchronized (this) {
                cancelTimeout();
                connected = true;
                connecting = false;
                for (Map.Entry<String, StompSubscription> entry : subscriptions.entrySet()) {
                    sendSubscribe(entry.getKey(), entry.getValue().destination);
                }
            }
            // When no OPENED event was recorded, a new one is created so the listener still hears
            // of the session.
            LifecycleEvent opened = pendingOpened != null ? pendingOpened : new LifecycleEvent(LifecycleEvent.Type.OPENED);
            pendingOpened = null;
            notifyListener(opened);
        } else if ("MESSAGE".equals(command)) {
            StompSubscription subscription;
            synchronized (this) {
                // Matches on the subscription header first. If that fails, it falls back to the
                // first stored subscription whose destination equals the frame's destination
                // header.
                subscription = subscriptions.get(message.getHeader("subscription"));
                if (subscription == null) {
                    for (StompSubscription candidate : subscriptions.values()) {
                        if (candidate.destination != null && candidate.destination.equals(message.getHeader("destination"))) {
                            subscription = candidate;
                            break;
                        }
                    }
                }
            }
            // The callback runs outside the lock; a message with no matching subscription is
            // dropped.
            Action<StompMessage> callback = subscription != null ? subscription.callback : null;
            if (callback != null) {
                callback.call(message);
            }
        } else if ("ERROR".equals(command)) {
            // An ERROR frame is logged and reported but leaves the flags and the transport as they
            // are.
            Logger.Network.w("STOMP error frame: " + message.getHeader("message"));
            notifyListener(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(message.getHeader("message"))));
        }
    }

    private void notifyListener(LifecycleEvent event) {
        Action<LifecycleEvent> listener = lifecycleListener;
        if (listener != null) {
            listener.call(event);
        }
    }

    private void startTimeout() {
        cancelTimeout();
        if (timeoutMillis <= 0) {
            return;
        }
        // The timer thread is a daemon and does not keep the process alive; each connect replaces
        // the previous Timer.
        timeoutTimer = new Timer("stomp-connect-timeout", true);
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. If CONNECTED arrived first, nothing happens; otherwise
                // disconnect cancels this timer and closes the transport.
                if (connecting && !connected) {
                    notifyListener(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception("STOMP connect timed out after " + timeoutMillis + "ms")));
                    disconnect();
                }
            }
        }, timeoutMillis);
    }

    private void cancelTimeout() {
        Timer timer = timeoutTimer;
        if (timer != null) {
            timer.cancel();
            timeoutTimer = null;
        }
    }
}
