/*
 * Passes a single AssetEntity result or a DataError unchanged to the callback held in its field.
 */
package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AssetEntity;

/** Forwards the result to the wrapped callback. */
public final class AssetCallback implements com.brinovo.android.backspin.data.source.DataCallback<AssetEntity> {

    /**
     * This field must be assigned before onSuccess or onError runs, because both call it directly.
     */
    com.brinovo.android.backspin.data.source.DataCallback callback;

    @Override
    public void onSuccess(AssetEntity data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(DataError error) {
        callback.onError(error);
    }

}
