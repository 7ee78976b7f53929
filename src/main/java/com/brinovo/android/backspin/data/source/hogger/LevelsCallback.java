/*
 * Typed wrapper that DefaultVenueRepository.fetchLevels hands to the local level store; it passes
 * the Levels result or the error to the caller's callback unchanged.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.Levels;
import com.brinovo.android.backspin.data.source.DataCallback;

import org.jetbrains.annotations.NotNull;

public final class LevelsCallback implements DataCallback<Levels> {
    final DataCallback callback;

    /**
     * Package-private, so only this package builds it.
     */
    LevelsCallback(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NotNull Levels levels) {
        callback.onSuccess(levels);
    }

    @Override
    public void onError(@NotNull DataError error) {
        callback.onError(error);
    }

}
