package com.brinovo.android.backspin.data.source.remote;

import cj.v_2;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.DataCallback;

import dk.z_2;

import nj.l;

import oj.n_2;

/**
 * Reports an error response to the profile save request as SERVER_REQUEST_FAILED.
 */
final class SaveProfileRequestFailedHandler extends n_2 implements l {
    final DataCallback callback;

    SaveProfileRequestFailedHandler(DataCallback callback) {
        super(1);
        this.callback = callback;
    }

    /**
     * The response is ignored and reported as SERVER_REQUEST_FAILED. NOT_AUTHORIZED comes from
     * SaveProfileUnauthorizedHandler instead.
     */
    public final void handle(z_2 it) {
        callback.onError(DataError.SERVER_REQUEST_FAILED);
    }

    @Override
    public Object invoke(Object o) {
        handle((z_2) o);
        return v_2.a;
    }
}
