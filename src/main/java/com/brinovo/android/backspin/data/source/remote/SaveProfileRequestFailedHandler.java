/*
 * Adapts a raw DataCallback into a one-argument Kotlin function for the failed-response slot of
 * the profile save. The Response is ignored, so its status does not change the reported code.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.DataCallback;

import okhttp3.Response;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Reports an error response to the profile save request as SERVER_REQUEST_FAILED.
 */
final class SaveProfileRequestFailedHandler extends Lambda implements Function1 {
    final DataCallback callback;

    SaveProfileRequestFailedHandler(DataCallback callback) {
        // super(1) sets the arity that Lambda reports.
        super(1);
        this.callback = callback;
    }

    public final void handle(Response it) {
        callback.onError(DataError.SERVER_REQUEST_FAILED);
    }

    @Override
    public Object invoke(Object o) {
        handle((Response) o);
        return Unit.INSTANCE;
    }
}
