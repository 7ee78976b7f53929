package com.brinovo.android.backspin.data.source.remote;

import cj.v_2;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.DataCallback;

import dk.z_2;

import nj.l;

import oj.n_2;

/**
 * Reports an error response to the key request as NOT_AUTHORIZED.
 */
final class FetchKeysUnauthorizedHandler extends n_2 implements l {
    final DataCallback callback;

    FetchKeysUnauthorizedHandler(DataCallback callback) {
        super(1);
        this.callback = callback;
    }

    /**
     * The response is discarded and onError gets NOT_AUTHORIZED. This handler never calls
     * onSuccess.
     */
    public final void handle(z_2 it) {
        callback.onError(DataError.NOT_AUTHORIZED);
    }

    @Override
    public Object invoke(Object o) {
        handle((z_2) o);
        return v_2.a;
    }
}
