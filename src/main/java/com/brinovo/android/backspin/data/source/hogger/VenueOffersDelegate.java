/*
 * Typed wrapper that DefaultVenueRepository.fetchVenueOffersByType hands to the offer store's
 * category query; it forwards the VenueOffers result or the error unchanged.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.VenueOffers;
import com.brinovo.android.backspin.data.source.DataCallback;

import org.jetbrains.annotations.NotNull;

public final class VenueOffersDelegate implements DataCallback<VenueOffers> {
    final DataCallback callback;

    /**
     * Package-private, so only this package builds it.
     */
    VenueOffersDelegate(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NotNull VenueOffers data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(@NotNull DataError error) {
        callback.onError(error);
    }

}
