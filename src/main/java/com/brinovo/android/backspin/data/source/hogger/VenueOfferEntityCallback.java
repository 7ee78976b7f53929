/*
 * Typed wrapper that DefaultVenueRepository.fetchVenueOffer hands to the local offer store; it
 * passes the single VenueOfferEntity, or the error, to the caller's callback unchanged.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.VenueOfferEntity;
import com.brinovo.android.backspin.data.source.DataCallback;

import org.jetbrains.annotations.NotNull;

public final class VenueOfferEntityCallback implements DataCallback<VenueOfferEntity> {
    final DataCallback callback;

    /**
     * Package-private, so only this package builds it.
     */
    VenueOfferEntityCallback(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NotNull VenueOfferEntity data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(@NotNull DataError error) {
        callback.onError(error);
    }
}
