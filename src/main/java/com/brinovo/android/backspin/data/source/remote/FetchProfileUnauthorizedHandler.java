/*
 * Adapts a ProfileCallback into a one-argument Kotlin function for the unauthorized-response slot
 * of the profile fetch. It has the same shape as the failed-response handler and differs only in
 * the code it sends.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.AccountProfileDataSource;

import okhttp3.Response;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Reports an error response to the profile request as NOT_AUTHORIZED.
 */
final class FetchProfileUnauthorizedHandler extends Lambda implements Function1 {
    final AccountProfileDataSource.ProfileCallback callback;

    FetchProfileUnauthorizedHandler(AccountProfileDataSource.ProfileCallback callback) {
        super(1);
        this.callback = callback;
    }

    public final void handle(Response it) {
        callback.onError(DataError.NOT_AUTHORIZED);
    }

    @Override
    public Object invoke(Object o) {
        handle((Response) o);
        // Returns Unit.INSTANCE to fill Function1's Object result.
        return Unit.INSTANCE;
    }
}
