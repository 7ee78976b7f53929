/*
 * Typed wrapper that DefaultVenueRepository.fetchBeacons hands to the local beacon store; it
 * passes the Beacons result or the error to the caller's callback unchanged.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.Beacons;
import com.brinovo.android.backspin.data.source.DataCallback;

import org.jetbrains.annotations.NotNull;

public final class BeaconsCallback implements DataCallback<Beacons> {
    final DataCallback callback;

    /**
     * Package-private, so only this package builds it.
     */
    BeaconsCallback(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NotNull Beacons beacons) {
        callback.onSuccess(beacons);
    }

    @Override
    public void onError(@NotNull DataError error) {
        callback.onError(error);
    }

}
