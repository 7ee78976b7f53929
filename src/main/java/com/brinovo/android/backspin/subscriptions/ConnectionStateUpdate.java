/*
 * Immutable event carrying whether the transport is connected; ConnectionStateHandler builds it
 * from the parsed text.
 */
package com.brinovo.android.backspin.subscriptions;

public final class ConnectionStateUpdate implements ConnectionStateEvent {
    private final boolean connected;

    public ConnectionStateUpdate(boolean connected) {
        this.connected = connected;
    }

    public final boolean getConnected() {
        return connected;
    }
}
