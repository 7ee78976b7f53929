package com.brinovo.android.backspin.data.source.remote;

import cj.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.AppRegistrationDataSource;

import dk.z_2;

import nj.Function1;

import oj.Lambda;

/**
 * Reports SERVER_REQUEST_FAILED and ignores its argument, so the caller cannot tell a server
 * failure from an exception handled by RegistrationFailureHandler.
 */
final class RegistrationServerFailureHandler extends Lambda implements Function1 {
    final AppRegistrationDataSource.Registration.RegistrationCallback callback;

    RegistrationServerFailureHandler(AppRegistrationDataSource.Registration.RegistrationCallback callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object value) {
        this.handle((z_2)value);
        return Unit.INSTANCE;
    }

    public final void handle(z_2 it) {
        callback.onError(DataError.SERVER_REQUEST_FAILED);
    }
}
