/*
 * Typed wrapper that DefaultVenueRepository.fetchNavigationGraphs hands to the local navigation
 * graph store; it passes the NavigationGraphs result or the error to the caller's callback
 * unchanged.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.NavigationGraphs;
import com.brinovo.android.backspin.data.source.DataCallback;

import org.jetbrains.annotations.NotNull;

public final class NavigationGraphsCallback implements DataCallback<NavigationGraphs> {
    final DataCallback callback;

    /**
     * Package-private, so only this package builds it.
     */
    NavigationGraphsCallback(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NotNull NavigationGraphs navigationGraphs) {
        callback.onSuccess(navigationGraphs);
    }

    @Override
    public void onError(@NotNull DataError error) {
        callback.onError(error);
    }

}
