package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AccountProfileEntity;
import com.brinovo.android.backspin.data.source.DataCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards both results unchanged. delegate has no constructor, so it must be assigned before
 * either method runs.
 */
public final class DefaultAccountProfileRepository$ForwardingCallback implements DataCallback<AccountProfileEntity> {

    DataCallback delegate;

    @Override
    public void onSuccess(AccountProfileEntity data) {
        Intrinsics.checkNotNullParameter(data, "data");
        delegate.onSuccess(data);
    }

    @Override
    public void onError(DataError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        delegate.onError(error);
    }

}
