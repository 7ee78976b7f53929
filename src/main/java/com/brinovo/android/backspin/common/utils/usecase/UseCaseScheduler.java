/*
 * Contract for running use-case work away from the caller and delivering either a success response
 * or an error to a use-case callback.
 */
package com.brinovo.android.backspin.common.utils.usecase;

import com.brinovo.android.backspin.common.data.error.DataError;

public interface UseCaseScheduler {

    <V extends UseCase.ResponseValue> void postSuccess(V response, UseCase.UseCaseCallback<V> callback);

    <V extends UseCase.ResponseValue> void postError(DataError error, UseCase.UseCaseCallback<V> callback);

    void execute(Runnable runnable);

}
