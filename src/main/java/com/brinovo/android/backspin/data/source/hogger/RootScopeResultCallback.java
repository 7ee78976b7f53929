package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.source.DataCallback;

import org.jetbrains.annotations.NotNull;

/**
 * Delivers the reloaded local data with empty objects in place of null members. On error it falls
 * back to the outer data, filled the same way.
 */
public final class RootScopeResultCallback implements DataCallback<RootScopeData> {
    final RootScopeFetchCallback outer;

    RootScopeResultCallback(RootScopeFetchCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(@NotNull RootScopeData data) {
        RootScopeData filled = DefaultVenueRepository.fillDefaultsOf(outer.repository, data);
        outer.callback.onSuccess(filled);
    }

    @Override
    public void onError(@NotNull DataError error) {
        outer.callback.onSuccess(DefaultVenueRepository.fillDefaultsOf(outer.repository, outer.data));
    }
}
