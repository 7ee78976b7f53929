package com.brinovo.android.backspin.common.utils.usecase;

import com.brinovo.android.backspin.common.data.error.DataError;

/**
 * Runs use cases on the scheduler's pool and hands their results to the caller's callback on the
 * main thread. One shared instance: getInstance() (also reached as INSTANCE.getInstance() and
 * Companion.getInstance()).
 */
public final class UseCaseHandler {

    public static final UseCaseHandler INSTANCE = new UseCaseHandler(new UseCaseThreadPoolScheduler());

    public static final Companion Companion = new Companion();

    private final UseCaseScheduler scheduler;

    public UseCaseHandler(UseCaseScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static UseCaseHandler getInstance() {
        return INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public UseCaseHandler getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Sets the request values and callback on the use case and executes it on a pool thread.
     */
    public <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> void execute(
            final UseCase<Q, P> useCase, Q values, UseCase.UseCaseCallback<P> callback) {
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UiCallbackWrapper<P>(callback, this));
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                useCase.execute();
            }
        });
    }

    public <V extends UseCase.ResponseValue> void notifyResponse(V response, UseCase.UseCaseCallback<V> callback) {
        scheduler.postSuccess(response, callback);
    }

    public <V extends UseCase.ResponseValue> void notifyError(DataError error, UseCase.UseCaseCallback<V> callback) {
        scheduler.postError(error, callback);
    }

    /**
     * Passes the use case's result through the scheduler, so it reaches the caller on the main
     * thread.
     */
    private static final class UiCallbackWrapper<V extends UseCase.ResponseValue> implements UseCase.UseCaseCallback<V> {
        private final UseCase.UseCaseCallback<V> callback;
        private final UseCaseHandler handler;

        UiCallbackWrapper(UseCase.UseCaseCallback<V> callback, UseCaseHandler handler) {
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void onSuccess(V response) {
            handler.notifyResponse(response, callback);
        }

        @Override
        public void onError(DataError error) {
            handler.notifyError(error, callback);
        }
    }
}
