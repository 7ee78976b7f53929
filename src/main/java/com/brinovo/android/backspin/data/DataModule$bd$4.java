/*
 * Adapts a LoadOfferLeaflets use-case callback into a boolean flag plus a continuation. Either
 * outcome writes into the shared ObjectRef and then runs onDone, so the caller can chain the next
 * step and read the result afterwards.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.usecases.LoadOfferLeaflets;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Records whether the use case succeeded, then continues with the next step.
public final class DataModule$bd$4 implements UseCase.UseCaseCallback<LoadOfferLeaflets.ResponseValue> {
    /**
     * Holder shared with the creating code, which reads it after onDone; it receives Boolean true
     * on success and false on error.
     */
    final Ref.ObjectRef success;
    final Function0 onDone;

    DataModule$bd$4(Ref.ObjectRef objectRef, Function0 function0) {
        this.success = objectRef;
        this.onDone = function0;
    }

    @Override // com.brinovo.android.backspin.common.utils.usecase.UseCase.UseCaseCallback
    public void onError(DataError error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        // The flag is written before onDone runs, so the continuation already sees the outcome;
        // the success path in handleResponse keeps the same order.
        this.success.element = false;
        this.onDone.invoke();
    }

    @Override // com.brinovo.android.backspin.common.utils.usecase.UseCase.UseCaseCallback
    public void onSuccess(LoadOfferLeaflets.ResponseValue response) {
        handleResponse(response);
    }

    public void handleResponse(LoadOfferLeaflets.ResponseValue response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        this.success.element = true;
        this.onDone.invoke();
    }
}
