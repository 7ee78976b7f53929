package com.brinovo.android.backspin.common.utils.usecase;

import com.brinovo.android.backspin.common.data.error.DataError;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base class of a use case. It is executed with its request values and reports the result
 * through its callback.
 *
 * @param <Q> type of the request values
 * @param <P> type of the response value
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    /**
     * May still be null here. execute throws if no request values were set.
     */
    public Q requestValues;

    public UseCaseCallback<P> callback;

    public interface RequestValues {
    }

    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(DataError error);
    }

    /**
     * Throws UninitializedPropertyAccessException instead of returning null when no callback was
     * set.
     */
    public final UseCaseCallback<P> getUseCaseCallback() {
        UseCaseCallback<P> useCaseCallback = this.callback;
        if (useCaseCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("useCaseCallback");
        }

        return useCaseCallback;
    }

    /**
     * Only called from execute, with request values already checked to be non-null. Subclasses
     * override this, executeUseCase or execute(Q); each step hands on to the next.
     */
    protected void executeWith(Q requestValues) {
        executeUseCase(requestValues);
    }

    @SuppressWarnings("unchecked")
    public void executeUseCase(RequestValues requestValues) {
        execute((Q) requestValues);
    }

    protected void execute(Q requestValues) {
        throw new UnsupportedOperationException(getClass().getName() + " does not execute");
    }

    /**
     * setRequestValues must be called before this, or it throws before executeWith runs.
     */
    public final void execute() {
        Q values = this.requestValues;
        if (values == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestValues");
        }

        this.executeWith(values);
    }

    /**
     * Rejects null, so values set through here always pass the check in execute.
     */
    public final void setRequestValues(Q requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "<set-?>");
        this.requestValues = requestValues;
    }

    public final void setUseCaseCallback(UseCaseCallback<P> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "<set-?>");
        this.callback = callback;
    }
}
