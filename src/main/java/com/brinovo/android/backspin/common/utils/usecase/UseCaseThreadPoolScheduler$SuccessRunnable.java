package com.brinovo.android.backspin.common.utils.usecase;

/**
 * Calls onSuccess with the stored value when run. postSuccess posts it to the main handler, so it
 * runs on the main thread.
 */
final class UseCaseThreadPoolScheduler$SuccessRunnable implements Runnable {
    final UseCase.UseCaseCallback callback;
    final UseCase.ResponseValue value;

    @Override
    public final void run() {
        this.callback.onSuccess(this.value);
    }

    UseCaseThreadPoolScheduler$SuccessRunnable(UseCase.UseCaseCallback callback , UseCase.ResponseValue value) {
        this.callback= callback;
        this.value= value;
    }
}
