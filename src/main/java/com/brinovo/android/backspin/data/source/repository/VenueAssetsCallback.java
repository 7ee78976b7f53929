/*
 * Relays the venue-wide local asset lookup in AssetRepository.loadAssets, used when no ids are
 * given, unchanged to the caller.
 */
package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AssetEntity;

import java.util.List;

/** Forwards the result to the wrapped callback. */
public final class VenueAssetsCallback implements com.brinovo.android.backspin.data.source.DataCallback<List<AssetEntity>> {

    final com.brinovo.android.backspin.data.source.DataCallback callback;

    /**
     * The caller's callback is stored as given. Both outcomes go to it untouched.
     */
    VenueAssetsCallback(com.brinovo.android.backspin.data.source.DataCallback callback) { this.callback = callback; }

    public void onSuccess(List<AssetEntity> data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(DataError error) {
        callback.onError(error);
    }

}
