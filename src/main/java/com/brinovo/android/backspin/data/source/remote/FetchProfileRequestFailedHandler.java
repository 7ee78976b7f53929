package com.brinovo.android.backspin.data.source.remote;

import cj.v_2;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.AccountProfileDataSource;

import dk.z_2;

import nj.l;

import oj.n_2;

/**
 * Reports an error response to the profile request as SERVER_REQUEST_FAILED.
 */
final class FetchProfileRequestFailedHandler extends n_2 implements l {
    final AccountProfileDataSource.ProfileCallback callback;

    FetchProfileRequestFailedHandler(AccountProfileDataSource.ProfileCallback callback) {
        super(1);
        this.callback = callback;
    }

    /**
     * The response is ignored and any failure routed here becomes SERVER_REQUEST_FAILED.
     * NOT_AUTHORIZED comes from the sibling handler that takes the same type.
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
