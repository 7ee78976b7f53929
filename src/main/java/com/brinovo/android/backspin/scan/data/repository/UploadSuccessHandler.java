/*
 * One-argument function handler for a successful upload; it receives the response body and signals
 * onUploaded.
 */
package com.brinovo.android.backspin.scan.data.repository;

import kotlin.Unit;

import okhttp3.ResponseBody;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UploadSuccessHandler extends Lambda implements Function1 {
    final UploadCallback callback;

    UploadSuccessHandler(UploadCallback callback) {
        super(1);
        this.callback = callback;
    }
    public final void handle(ResponseBody it) {
        // The body is checked for null, but its content is never read.
        Intrinsics.checkNotNullParameter(it, "it");
        this.callback.onUploaded();
    }

    @Override
    public Object invoke(Object o) {
        // Casts its argument to ResponseBody and returns Unit because the function has no value of
        // its own.
        handle((ResponseBody) o);
        return Unit.INSTANCE;
    }
}
