/*
 * Adapts a raw DataCallback into a one-argument Kotlin function for the unauthorized-response slot
 * of the profile save. It matches the failed-response handler in shape and differs only in sending
 * NOT_AUTHORIZED.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.DataCallback;

import okhttp3.Response;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Reports an error response to the profile save request as NOT_AUTHORIZED.
 */
final class SaveProfileUnauthorizedHandler extends Lambda implements Function1 {
    final DataCallback callback;

    SaveProfileUnauthorizedHandler(DataCallback callback) {
        super(1);
        this.callback = callback;
    }

    public final void handle(Response it) {
        callback.onError(DataError.NOT_AUTHORIZED);
    }

    @Override
    public Object invoke(Object o) {
        handle((Response) o);
        // Unit.INSTANCE is the Kotlin no-value result that Function1 callers expect.
        return Unit.INSTANCE;
    }
}
