/*
 * Relays the outcome of a LoadDataUseCase to an optional Callback. Success calls onSuccess without
 * passing on the response, errors call onError, and a null callback turns both paths into no-ops.
 */
package com.brinovo.android.backspin.api;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.data.loaders.Callback;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.usecases.LoadDataUseCase;

final class BackspinSdk$Data$5 implements UseCase.UseCaseCallback {
    Callback callback;

    public void handleResult(LoadDataUseCase.ResponseValue response) {
        if (this.callback != null) {
            this.callback.onSuccess();
        }

    }

    @Override
    public void onError(@NonNull DataError error) {
        if (this.callback != null) {
            this.callback.onError(error);
        }

    }

    @Override
    public void onSuccess(Object result) {
        // The cast still runs when callback is null, so a wrong result type throws
        // ClassCastException either way.
        handleResult((LoadDataUseCase.ResponseValue) result);
    }
}
