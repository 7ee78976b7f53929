package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.CryptoV2KeyContainerEntity;
import com.brinovo.android.backspin.data.source.DataCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards the result of the cached crypto key lookup
 */
public final class DefaultCryptoKeyRepository$CachedKeyCallback
        implements DataCallback<CryptoV2KeyContainerEntity> {

    final DataCallback callback;

    DefaultCryptoKeyRepository$CachedKeyCallback(DataCallback callback) {
        this.callback = callback;
    }

    /**
     * Delivers the cached key unchanged.
     */
    @Override
    public void onSuccess(CryptoV2KeyContainerEntity data) {
        Intrinsics.checkNotNullParameter(data, "data");
        callback.onSuccess(data);
    }

    /**
     * Local errors are passed on without trying the remote source.
     */
    @Override
    public void onError(DataError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        callback.onError(error);
    }
}
