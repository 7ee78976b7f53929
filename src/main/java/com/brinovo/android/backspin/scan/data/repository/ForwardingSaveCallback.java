/*
 * Save callback that passes each result unchanged to the callback it wraps, rejecting a null error
 * before forwarding it.
 */
package com.brinovo.android.backspin.scan.data.repository;

import com.brinovo.android.backspin.common.data.error.DataError;

import kotlin.jvm.internal.Intrinsics;

public final class ForwardingSaveCallback implements SaveCallback {
    final SaveCallback callback;

    ForwardingSaveCallback(SaveCallback callback) {
        this.callback = callback;
    }
    public void onSaved() {
        this.callback.onSaved();
    }
    public void onError(DataError error)
    {
        // Throws if error is null, so the wrapped callback never receives a null error.
        Intrinsics.checkNotNullParameter(error, "error");
        this.callback.onError(error);
    }
}
