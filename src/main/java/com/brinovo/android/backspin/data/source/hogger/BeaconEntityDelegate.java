/*
 * Adapts a DataCallback for a single BeaconEntity to the untyped callback held in the delegate
 * field: success and error are each forwarded as they arrive, with no change and no extra
 * handling.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.BeaconEntity;
import com.brinovo.android.backspin.data.source.DataCallback;

import org.jetbrains.annotations.NotNull;

public final class BeaconEntityDelegate implements DataCallback<BeaconEntity> {
    DataCallback delegate;

    @Override
    public void onSuccess(@NotNull BeaconEntity data) {
        delegate.onSuccess(data);
    }

    @Override
    public void onError(@NotNull DataError error) {
        delegate.onError(error);
    }
}
