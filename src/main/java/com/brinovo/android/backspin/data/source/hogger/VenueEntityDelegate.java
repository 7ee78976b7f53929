/*
 * Adapts a DataCallback for a single VenueEntity to the untyped callback held in the delegate
 * field, forwarding success and error as they arrive and unchanged.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.VenueEntity;
import com.brinovo.android.backspin.data.source.DataCallback;

import org.jetbrains.annotations.NotNull;

public final class VenueEntityDelegate implements DataCallback<VenueEntity> {
    DataCallback delegate;

    @Override
    public void onSuccess(@NotNull VenueEntity data) {
        delegate.onSuccess(data);
    }

    @Override
    public void onError(@NotNull DataError error) {
        delegate.onError(error);
    }
}
