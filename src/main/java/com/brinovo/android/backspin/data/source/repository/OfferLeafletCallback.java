/*
 * Relays the local leaflet lookup from OfferLeafletRepository.fetchLeaflet, passing the leaflet or
 * the DataError unchanged to the caller.
 */
package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.OfferLeafletEntity;

/** Forwards the result to the wrapped callback. */
public final class OfferLeafletCallback implements com.brinovo.android.backspin.data.source.DataCallback<OfferLeafletEntity> {

    final com.brinovo.android.backspin.data.source.DataCallback callback;

    /**
     * The caller's callback is set once here. Neither method checks it for null before calling it.
     */
    OfferLeafletCallback(com.brinovo.android.backspin.data.source.DataCallback callback) { this.callback = callback; }

    @Override
    public void onError(DataError error) {
        callback.onError(error);
    }

    @Override
    public void onSuccess(OfferLeafletEntity data) {
        callback.onSuccess(data);
    }

}
