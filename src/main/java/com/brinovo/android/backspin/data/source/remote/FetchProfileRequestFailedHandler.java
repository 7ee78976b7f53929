/*
 * Adapts a ProfileCallback into a one-argument Kotlin function for the failed-response slot of the
 * profile fetch. Any Response routed here is reported without its status or body being read.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.AccountProfileDataSource;

import okhttp3.Response;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Reports an error response to the profile request as SERVER_REQUEST_FAILED.
 */
final class FetchProfileRequestFailedHandler extends Lambda implements Function1 {
    final AccountProfileDataSource.ProfileCallback callback;

    /**
     * super(1) declares the arity that Lambda reports for this function.
     */
    FetchProfileRequestFailedHandler(AccountProfileDataSource.ProfileCallback callback) {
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
