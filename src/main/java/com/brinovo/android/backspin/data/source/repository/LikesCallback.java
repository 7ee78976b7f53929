/*
 * Relays the local likes lookup from LikeRepository.fetchLikes to the caller. A local error
 * therefore arrives directly, with no remote try.
 */
package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.LikeEntity;

import java.util.List;

/** Forwards the result to the wrapped callback. */
public final class LikesCallback implements com.brinovo.android.backspin.data.source.DataCallback<List<LikeEntity>> {

    final com.brinovo.android.backspin.data.source.DataCallback callback;

    /**
     * Stores the caller's callback as given. Both methods forward to it without changing anything.
     */
    LikesCallback(com.brinovo.android.backspin.data.source.DataCallback callback) { this.callback = callback; }

    @Override
    public void onError(DataError error) {
        callback.onError(error);
    }

    public void onSuccess(List<LikeEntity> data) {
        callback.onSuccess(data);
    }

}
