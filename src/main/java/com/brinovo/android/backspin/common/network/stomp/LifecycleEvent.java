/*
 * Reports one change in a connection's state: opened, closed or error. An error event can carry an
 * exception, and an open event can carry the response headers.
 */
package com.brinovo.android.backspin.common.network.stomp;

import java.util.TreeMap;

public class LifecycleEvent {

    public enum Type {
        OPENED, CLOSED, ERROR
    }

    private final Type type;
    private Exception exception;
    /**
     * Starts as an empty map, so it is null only if setHeaders is given null.
     */
    private TreeMap<String, String> headers = new TreeMap<>();

    public LifecycleEvent(Type type) {
        this.type = type;
    }

    public LifecycleEvent(Type type, Exception exception) {
        this.type = type;
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public Type getType() {
        return type;
    }

    public void setHeaders(TreeMap<String, String> headers) {
        this.headers = headers;
    }
}
