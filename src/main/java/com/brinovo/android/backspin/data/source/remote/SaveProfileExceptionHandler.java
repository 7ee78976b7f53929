package com.brinovo.android.backspin.data.source.remote;

import cj.v_2;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.DataCallback;

import nj.l;

import oj.n_2;

/**
 * Reports an exception during the profile save request as SERVER_REQUEST_FAILED.
 */
final class SaveProfileExceptionHandler extends n_2 implements l {
    final DataCallback callback;

    SaveProfileExceptionHandler(DataCallback callback) {
        super(1);
        this.callback = callback;
    }

    /**
     * Every exception becomes SERVER_REQUEST_FAILED. The exception is not passed on, so its cause
     * is lost to the caller.
     */
    public final void handle(Exception it) {
        callback.onError(DataError.SERVER_REQUEST_FAILED);
    }

    @Override
    public Object invoke(Object o) {
        handle((Exception) o);
        return v_2.a;
    }
}
