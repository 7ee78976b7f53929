/*
 * Answers the refresh that MembersCollector starts. A success is passed to the original caller as
 * is, and a failure becomes a success carrying the earlier local data, with missing members filled
 * as empty holders.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.source.DataCallback;

import org.jetbrains.annotations.NotNull;

public final class MembersCollectorResult implements DataCallback<RootScopeData> {
    final MembersCollector outer;
    /**
     * The locally loaded data, kept as the fallback for a failed refresh.
     */
    final RootScopeData data;

    MembersCollectorResult(MembersCollector outer, RootScopeData data) {
        this.outer = outer;
        this.data = data;
    }

    @Override
    public void onSuccess(@NotNull RootScopeData data) {
        outer.callback.onSuccess(data);
    }

    @Override
    public void onError(@NotNull DataError error) {
        outer.callback.onSuccess(DefaultVenueRepository.fillDefaultsOf(outer.repository, data));
    }
}
