/*
 * Adapts the result of reading likes back after LikesLocalDataSource.saveLikes into the caller's
 * callback.
 */
package com.brinovo.android.backspin.data.source.local;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.LikeEntity;
import com.brinovo.android.backspin.data.source.DataCallback;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards the stored likes to the caller and reports any error as a failed insert.
 */

public final class LikesCallback implements DataCallback<List<LikeEntity>> {
    final DataCallback callback;
    LikesCallback(DataCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onSuccess(List<LikeEntity> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        callback.onSuccess(data);
    }

    @Override
    public void onError(DataError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // Example: if saveLikes stored an empty list, the read-back fails with
        // NO_LOCAL_LIKES_FOUND and the caller receives FAIL_TO_INSERT_LIKES instead.
        callback.onError(DataError.FAIL_TO_INSERT_LIKES);
    }
}
