/*
 * Relays the local zone lookup from AssetRepository.loadZones to the caller, passing the zone list
 * or the DataError through unchanged.
 */
package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AssetZoneEntity;

import java.util.List;

/** Forwards the result to the wrapped callback. */
public final class AssetZonesCallback implements com.brinovo.android.backspin.data.source.DataCallback<List<AssetZoneEntity>> {

    final com.brinovo.android.backspin.data.source.DataCallback callback;

    /**
     * The target is set once here. A null target only fails when a result arrives, because neither
     * method checks it.
     */
    AssetZonesCallback(com.brinovo.android.backspin.data.source.DataCallback callback) { this.callback = callback; }

    public void onSuccess(List<AssetZoneEntity> data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(DataError error) {
        callback.onError(error);
    }

}
