package com.brinovo.android.backspin.common.network.stomp;

import androidx.annotation.Nullable;

/**
 * Transport under a StompClient: opens and closes the connection, sends text frames, and hands
 * received frames and lifecycle events to the actions the client registered.
 */
public abstract class AbstractConnectionProvider {
    @Nullable
    private Action<String> messageAction;
    @Nullable
    private Action<LifecycleEvent> lifecycleAction;

    /**
     * The underlying socket, null while not connected.
     */
    @Nullable
    abstract Object getSocket();

    abstract void send(String message);

    public abstract void connect();

    public abstract void disconnect();

    void setMessageAction(@Nullable Action<String> messageAction) {
        this.messageAction = messageAction;
    }

    void setLifecycleAction(@Nullable Action<LifecycleEvent> lifecycleAction) {
        this.lifecycleAction = lifecycleAction;
    }

    protected void emitMessage(String message) {
        Action<String> action = messageAction;
        if (action != null) {
            action.call(message);
        }
    }

    protected void emitLifecycleEvent(LifecycleEvent event) {
        Action<LifecycleEvent> action = lifecycleAction;
        if (action != null) {
            action.call(event);
        }
    }
}
