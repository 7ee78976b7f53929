package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AccountProfileEntity;
import com.brinovo.android.backspin.data.source.DataCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Saving Account Profile to Local Data Source
 */
public final class DefaultAccountProfileRepository$SaveCallback implements DataCallback<AccountProfileEntity> {

    final DataCallback callback;

    DefaultAccountProfileRepository$SaveCallback(DataCallback callback) {
        this.callback = callback;
    }

    /**
     * Passes on the entity reported by the local source, not the one handed to saveAccountProfile.
     */
    @Override
    public void onSuccess(AccountProfileEntity data) {
        Intrinsics.checkNotNullParameter(data, "data");
        callback.onSuccess(data);
    }

    /**
     * Local save errors go straight to the caller.
     */
    @Override
    public void onError(DataError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        callback.onError(error);
    }
}
