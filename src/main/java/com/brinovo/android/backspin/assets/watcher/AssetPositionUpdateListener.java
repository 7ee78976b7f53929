/*
 * Callback that receives each non-null asset position update, declared to run on a worker thread.
 */
package com.brinovo.android.backspin.assets.watcher;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.brinovo.android.backspin.assets.model.AssetPosition;

public interface AssetPositionUpdateListener {

    @WorkerThread
    void onPositionUpdate(@NonNull AssetPosition assetPosition);

}
