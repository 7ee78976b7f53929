package com.brinovo.android.backspin.data.source.remote;

import cj.v_2;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.DataCallback;

import nj.l;

import oj.n_2;

/**
 * Reports an exception during the key request as SERVER_REQUEST_FAILED.
 */
final class FetchKeysExceptionHandler extends n_2 implements l {
    final DataCallback callback;

    FetchKeysExceptionHandler(DataCallback callback) {
        super(1);
        this.callback = callback;
    }

    /**
     * Any exception during the key request becomes SERVER_REQUEST_FAILED. The exception itself is
     * dropped.
     */
    public final void handle(Exception it) {
        callback.onError(DataError.SERVER_REQUEST_FAILED);
    }

    @Override
    public Object invoke(Object o) {
        handle((Exception) o);
        return v_2.a;
    }
}
