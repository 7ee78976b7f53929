/*
 * Turns the outcome of a LoadLikes use case into a boolean in a shared ObjectRef, then calls
 * onDone. Error and success take the same path apart from the value written, so one continuation
 * serves both.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.usecases.LoadLikes;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Records whether the use case succeeded, then continues with the next step.
public final class DataModule$bd$5 implements UseCase.UseCaseCallback<LoadLikes.ResponseValue> {
    /**
     * Holder shared with the creating code; it reads true after onSuccess and false after onError.
     */
    final Ref.ObjectRef success;
    final Function0 onDone;

    DataModule$bd$5(Ref.ObjectRef objectRef, Function0 function0) {
        this.success = objectRef;
        this.onDone = function0;
    }

    @Override // com.brinovo.android.backspin.common.utils.usecase.UseCase.UseCaseCallback
    public void onError(DataError error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        this.success.element = false;
        this.onDone.invoke();
    }

    @Override // com.brinovo.android.backspin.common.utils.usecase.UseCase.UseCaseCallback
    public void onSuccess(LoadLikes.ResponseValue response) {
        handleResponse(response);
    }

    public void handleResponse(LoadLikes.ResponseValue response) {
        // A null response throws here, before the flag or onDone is touched.
        Intrinsics.checkParameterIsNotNull(response, "response");
        this.success.element = true;
        this.onDone.invoke();
    }
}
