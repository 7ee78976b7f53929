/*
 * Kotlin one-argument function that reports a failed registration request as SERVER_REQUEST_FAILED
 * on the stored RegistrationCallback; the exception it receives is not inspected.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.AppRegistrationDataSource;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class RegistrationFailureHandler extends Lambda implements Function1 {
    final AppRegistrationDataSource.Callbacks.RegistrationCallback callback;

    /**
     * The argument is cast to Exception; Unit.INSTANCE is returned because Function1 must produce
     * a value.
     */
    public Object invoke(Object value) {
        this.handle((Exception)value);
        return Unit.INSTANCE;
    }

    public final void handle(Exception it) {
        this.callback.onError(DataError.SERVER_REQUEST_FAILED);
    }

    RegistrationFailureHandler(AppRegistrationDataSource.Callbacks.RegistrationCallback callback) {
        // Arity 1 for the Kotlin Lambda base.
        super(1);
        this.callback = callback;
    }
}
