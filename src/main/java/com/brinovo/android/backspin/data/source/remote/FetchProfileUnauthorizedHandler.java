package com.brinovo.android.backspin.data.source.remote;

import cj.v_2;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.AccountProfileDataSource;

import dk.z_2;

import nj.l;

import oj.n_2;

/**
 * Reports an error response to the profile request as NOT_AUTHORIZED.
 */
final class FetchProfileUnauthorizedHandler extends n_2 implements l {
    final AccountProfileDataSource.ProfileCallback callback;

    FetchProfileUnauthorizedHandler(AccountProfileDataSource.ProfileCallback callback) {
        super(1);
        this.callback = callback;
    }

    /**
     * The response is ignored. The caller gets NOT_AUTHORIZED through onError, and this handler
     * never calls onProfile.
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
