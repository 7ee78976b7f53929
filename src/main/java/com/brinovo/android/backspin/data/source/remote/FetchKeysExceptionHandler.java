/*
 * Adapts a DataCallback into a one-argument Kotlin function for the exception slot of the key
 * request. The exception itself is ignored; only the fixed error code is sent.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.DataCallback;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Reports an exception during the key request as SERVER_REQUEST_FAILED.
 */
final class FetchKeysExceptionHandler extends Lambda implements Function1 {
    final DataCallback callback;

    FetchKeysExceptionHandler(DataCallback callback) {
        // Passes the arity, one, to Lambda.
        super(1);
        this.callback = callback;
    }

    public final void handle(Exception it) {
        callback.onError(DataError.SERVER_REQUEST_FAILED);
    }

    @Override
    public Object invoke(Object o) {
        handle((Exception) o);
        return Unit.INSTANCE;
    }
}
