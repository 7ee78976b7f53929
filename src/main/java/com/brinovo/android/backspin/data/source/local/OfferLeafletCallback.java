/*
 * Adapts the result of reading an offer leaflet back after
 * OfferLeafletLocalDataSource.updateLeaflet into the caller's callback.
 */
package com.brinovo.android.backspin.data.source.local;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.OfferLeafletEntity;
import com.brinovo.android.backspin.data.source.DataCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards the stored leaflet to the caller and reports any error as a failed insert.
 */

public final class OfferLeafletCallback implements DataCallback<OfferLeafletEntity> {
    final DataCallback callback;

    OfferLeafletCallback(DataCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onSuccess(OfferLeafletEntity data) {
        Intrinsics.checkNotNullParameter(data, "data");
        callback.onSuccess(data);
    }

    @Override
    public void onError(DataError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // Example: storing a leaflet with no venue offers makes the read-back fail with
        // NO_LOCAL_LEAFLETS_FOUND, which the caller receives as FAIL_TO_INSERT_LEAFLETS.
        callback.onError(DataError.FAIL_TO_INSERT_LEAFLETS);
    }
}
