/*
 * Typed wrapper that DefaultVenueRepository.fetchVenue hands to the local venue store; it passes
 * the Venues result or the error to the caller's callback unchanged.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.Venues;
import com.brinovo.android.backspin.data.source.DataCallback;

import org.jetbrains.annotations.NotNull;

public final class VenuesCallback implements DataCallback<Venues> {
    final DataCallback callback;

    /**
     * Package-private, so only this package builds it.
     */
    VenuesCallback(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NotNull Venues venues) {
        callback.onSuccess(venues);
    }

    @Override
    public void onError(@NotNull DataError error) {
        callback.onError(error);
    }

}
