/*
 * Adapts a raw DataCallback into a one-argument Kotlin function for the exception slot of the
 * profile save request. The exception is not inspected; only the fixed code is sent.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.DataCallback;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Reports an exception during the profile save request as SERVER_REQUEST_FAILED.
 */
final class SaveProfileExceptionHandler extends Lambda implements Function1 {
    final DataCallback callback;

    SaveProfileExceptionHandler(DataCallback callback) {
        super(1);
        this.callback = callback;
    }

    public final void handle(Exception it) {
        callback.onError(DataError.SERVER_REQUEST_FAILED);
    }

    @Override
    public Object invoke(Object o) {
        // Casts before delegating, so a non-Exception argument throws ClassCastException.
        handle((Exception) o);
        return Unit.INSTANCE;
    }
}
