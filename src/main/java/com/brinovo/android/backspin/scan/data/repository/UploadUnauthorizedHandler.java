/*
 * One-argument function handler for an unauthorized response; it reports NOT_AUTHORIZED, so
 * callers can tell a credential problem apart from other server failures.
 */
package com.brinovo.android.backspin.scan.data.repository;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;

import okhttp3.Response;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UploadUnauthorizedHandler  extends Lambda implements Function1 {
    final UploadCallback callback;

    UploadUnauthorizedHandler(UploadCallback callback) {
        super(1);
        this.callback = callback;
    }
    public final void handle(Response it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.callback.onError(DataError.NOT_AUTHORIZED);
    }

    @Override
    public Object invoke(Object o) {
        // Casts its argument to Response, and super(1) in the constructor declares this
        // single-argument arity.
        handle((Response) o);
        return Unit.INSTANCE;
    }
}
