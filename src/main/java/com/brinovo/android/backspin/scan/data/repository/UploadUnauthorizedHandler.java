package com.brinovo.android.backspin.scan.data.repository;

import cj.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;

import dk.z_2;

import nj.Function1;

import oj.Intrinsics;
import oj.Lambda;

/**
 * An unauthorized result is reported as NOT_AUTHORIZED, kept apart from SERVER_REQUEST_FAILED.
 */
final class UploadUnauthorizedHandler  extends Lambda implements Function1 {
    final UploadCallback callback;

    UploadUnauthorizedHandler(UploadCallback callback) {
        super(1);
        this.callback = callback;
    }
    public final void handle(z_2 it) {
        Intrinsics.g(it, "it");
        this.callback.onError(DataError.NOT_AUTHORIZED);
    }

    /**
     * Casts the argument to z_2, so a value of any other type throws ClassCastException.
     */
    @Override
    public Object invoke(Object o) {
        handle((z_2) o);
        return Unit.a;
    }
}
