package com.brinovo.android.backspin.common.utils.usecase;

import com.brinovo.android.backspin.common.data.error.DataError;

/**
 * Calls onError with the stored error when run. postError posts it to the main handler, so the
 * callback runs on the main thread.
 */
final class UseCaseThreadPoolScheduler$ErrorRunnable implements Runnable {
    final UseCase.UseCaseCallback callback;
    final DataError error;

    @Override
    public final void run() {
        this.callback.onError(this.error);
    }

    UseCaseThreadPoolScheduler$ErrorRunnable(UseCase.UseCaseCallback callback, DataError error) {
        this.callback= callback;
        this.error= error;
    }
}
