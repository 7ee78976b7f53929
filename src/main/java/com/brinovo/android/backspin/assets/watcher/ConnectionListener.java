/*
 * Callbacks for gaining and losing a connection, both declared for worker threads.
 */
package com.brinovo.android.backspin.assets.watcher;

import androidx.annotation.WorkerThread;

public interface ConnectionListener {

    @WorkerThread
    void onConnected();

    @WorkerThread
    void onDisconnected();

}
