/*
 * Adapts an UploadCallback into a one-argument function for request attempts that end in an
 * exception, reporting each of them as SERVER_REQUEST_FAILED.
 */
package com.brinovo.android.backspin.scan.data.repository;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UploadExceptionHandler extends Lambda implements Function1 {
    final UploadCallback callback;

    UploadExceptionHandler(UploadCallback callback) {
        super(1);
        this.callback = callback;
    }
    public final void handle(Exception it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The exception's type and message are dropped, so every failure maps to the same error.
        this.callback.onError(DataError.SERVER_REQUEST_FAILED);
    }

    @Override
    public Object invoke(Object o) {
        handle((Exception) o);
        return Unit.INSTANCE;
    }
}
