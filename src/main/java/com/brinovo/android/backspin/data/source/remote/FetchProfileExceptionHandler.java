/*
 * Adapts an AccountProfileDataSource.ProfileCallback, not a DataCallback, into a one-argument
 * Kotlin function for the exception slot of the profile fetch. The exception is ignored, and
 * onProfile is not called from here.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.AccountProfileDataSource;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Reports an exception during the profile request as SERVER_REQUEST_FAILED.
 */
final class FetchProfileExceptionHandler extends Lambda implements Function1 {
    final AccountProfileDataSource.ProfileCallback callback;

    FetchProfileExceptionHandler(AccountProfileDataSource.ProfileCallback callback) {
        super(1);
        this.callback = callback;
    }

    public final void handle(Exception it) {
        callback.onError(DataError.SERVER_REQUEST_FAILED);
    }

    @Override
    public Object invoke(Object o) {
        // Casts to Exception before delegating, so a non-Exception argument throws
        // ClassCastException.
        handle((Exception) o);
        return Unit.INSTANCE;
    }
}
