/*
 * Ties a destination to its message callback. cancel runs the stored unsubscribe task, then clears
 * the task and the other fields.
 */
package com.brinovo.android.backspin.common.network.stomp;

public class StompSubscription {
    public String destination;
    public Action<StompMessage> callback;
    Runnable unsubscribeTask;

    public void cancel() {
        // unsubscribeTask must be set before cancel is called.
        unsubscribeTask.run();
        unsubscribeTask = null;
        callback = null;
        destination = null;
    }
}
