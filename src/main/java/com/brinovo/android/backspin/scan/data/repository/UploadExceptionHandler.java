package com.brinovo.android.backspin.scan.data.repository;

import cj.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;

import nj.Function1;

import oj.Intrinsics;
import oj.Lambda;

/**
 * Reports any exception from the request as SERVER_REQUEST_FAILED. The exception itself is not
 * passed on.
 */
final class UploadExceptionHandler extends Lambda implements Function1 {
    final UploadCallback callback;

    UploadExceptionHandler(UploadCallback callback) {
        super(1);
        this.callback = callback;
    }
    public final void handle(Exception it) {
        Intrinsics.g(it, "it");
        this.callback.onError(DataError.SERVER_REQUEST_FAILED);
    }

    /**
     * Casts the argument to Exception, so a value of any other type throws ClassCastException.
     */
    @Override
    public Object invoke(Object o) {
        handle((Exception) o);
        return Unit.a;
    }
}
