/*
 * Kotlin one-argument function that turns a Response from the registration endpoint into a
 * SERVER_REQUEST_FAILED error on the RegistrationCallback, without reading the response.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.AppRegistrationDataSource;

import okhttp3.Response;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class RegistrationServerFailureHandler extends Lambda implements Function1 {
    final AppRegistrationDataSource.Callbacks.RegistrationCallback callback;

    RegistrationServerFailureHandler(AppRegistrationDataSource.Callbacks.RegistrationCallback callback) {
        // Passes arity 1 to the Kotlin Lambda base class.
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object value) {
        // The cast requires an okhttp3 Response; Unit.INSTANCE fills Function1's return value for
        // Kotlin callers.
        this.handle((Response)value);
        return Unit.INSTANCE;
    }

    public final void handle(Response it) {
        callback.onError(DataError.SERVER_REQUEST_FAILED);
    }
}
