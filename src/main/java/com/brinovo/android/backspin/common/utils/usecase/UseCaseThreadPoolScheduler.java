/*
 * Runs use-case work on a bounded thread pool and hands results back on Android's main thread.
 * execute passes runnables to the ThreadPoolExecutor, while postSuccess and postError wrap the
 * callback and its value in a small runnable posted to the main-looper Handler, so onSuccess and
 * onError run there whichever thread posts them.
 */
package com.brinovo.android.backspin.common.utils.usecase;

import android.os.Handler;
import android.os.Looper;

import com.brinovo.android.backspin.common.data.error.DataError;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UseCaseThreadPoolScheduler implements UseCaseScheduler {

    private static final int POOL_SIZE;

    private static final int MAX_POOL_SIZE;

    private static int TIMEOUT = 60;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadPoolExecutor executor;

    @Override
    public <V extends UseCase.ResponseValue> void postSuccess(V response, UseCase.UseCaseCallback<V> callback) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        Intrinsics.checkParameterIsNotNull(callback, "useCaseCallback");

        mainHandler.post(new SuccessRunnable(callback, response));
    }

    @Override
    public <V extends UseCase.ResponseValue> void postError(DataError error, UseCase.UseCaseCallback<V> callback) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        Intrinsics.checkParameterIsNotNull(callback, "useCaseCallback");

        mainHandler.post(new ErrorRunnable(callback, error));
    }

    @Override
    public void execute(Runnable runnable) {
        Intrinsics.checkParameterIsNotNull(runnable, "runnable");

        // On an 8-core device there are 32 core threads, a 32-slot queue and at most 64 threads,
        // so once 96 tasks are running or waiting, the executor's default policy throws
        // RejectedExecutionException for the next one.
        executor.execute(runnable);
    }

    public UseCaseThreadPoolScheduler() {
        // Threads above the core count are dropped after TIMEOUT seconds idle; the work queue
        // holds only POOL_SIZE tasks, and extra threads are started only once that queue is full.
        executor = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, TIMEOUT, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(POOL_SIZE));
    }

    public static final UseCaseThreadPoolScheduler.Companion companion = new UseCaseThreadPoolScheduler.Companion(null);

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // Both sizes scale with the processor count read once at class load; with 2 processors
        // they are 8 and 16.
        POOL_SIZE = 4 * Runtime.getRuntime().availableProcessors();
        MAX_POOL_SIZE = 8 * Runtime.getRuntime().availableProcessors();
    }

    static final class SuccessRunnable implements Runnable {
        final UseCase.UseCaseCallback callback;
        final UseCase.ResponseValue value;

        @Override
        public final void run() {
            this.callback.onSuccess(this.value);
        }

        SuccessRunnable(UseCase.UseCaseCallback callback , UseCase.ResponseValue value) {
            this.callback= callback;
            this.value= value;
        }
    }

    static final class ErrorRunnable implements Runnable {
        final UseCase.UseCaseCallback callback;
        final DataError error;

        @Override
        public final void run() {
            this.callback.onError(this.error);
        }

        ErrorRunnable(UseCase.UseCaseCallback callback, DataError error) {
            this.callback= callback;
            this.error= error;
        }
    }
}
