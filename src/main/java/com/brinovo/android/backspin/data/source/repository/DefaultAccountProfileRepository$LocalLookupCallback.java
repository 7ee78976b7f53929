package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AccountProfileEntity;
import com.brinovo.android.backspin.data.source.DataCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fetching Account Profile from Local Data Source, falling back to the Remote Data Source
 */
public final class DefaultAccountProfileRepository$LocalLookupCallback implements DataCallback<AccountProfileEntity> {

    final DefaultAccountProfileRepository outer;

    final DataCallback callback;

    DefaultAccountProfileRepository$LocalLookupCallback(DefaultAccountProfileRepository outer, DataCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    /**
     * A locally found profile is delivered as is, and the remote source is not contacted.
     */
    @Override
    public void onSuccess(AccountProfileEntity data) {
        Intrinsics.checkNotNullParameter(data, "data");
        callback.onSuccess(data);
    }

    /**
     * Local errors never reach the caller directly. The remote fetch alone decides what the caller
     * receives.
     */
    @Override
    public void onError(DataError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        DefaultAccountProfileRepository
                .getRemoteDataSource(outer)
                .fetchProfile(new DefaultAccountProfileRepository$LocalLookupCallback$RemoteFetchCallback(this));
    }
}
