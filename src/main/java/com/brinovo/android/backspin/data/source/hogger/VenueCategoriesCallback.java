/*
 * Typed wrapper that DefaultVenueRepository.fetchVenueCategories hands to the local category
 * store; it passes the VenueCategories result or the error to the caller's callback unchanged.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.VenueCategories;
import com.brinovo.android.backspin.data.source.DataCallback;

import org.jetbrains.annotations.NotNull;

public final class VenueCategoriesCallback implements DataCallback<VenueCategories> {
    final DataCallback callback;

    /**
     * Package-private, so only this package builds it.
     */
    VenueCategoriesCallback(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NotNull VenueCategories venueCategories) {
        callback.onSuccess(venueCategories);
    }

    @Override
    public void onError(@NotNull DataError error) {
        callback.onError(error);
    }

}
