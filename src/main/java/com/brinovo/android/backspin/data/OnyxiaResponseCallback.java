/*
 * Records the outcome of an onyxia use case in shared boxes. Failure stores false and the
 * DataError, success stores true, and both paths then run the completion function. The boxes are
 * written before done is invoked, so the code done triggers can already read them.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.arthas.onyxia;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class OnyxiaResponseCallback implements UseCase.UseCaseCallback {
    final Function0 done;
    final Ref.ObjectRef errorHolder;
    final Ref.ObjectRef success;

    OnyxiaResponseCallback(Ref.ObjectRef objectRef, Function0 function0, Ref.ObjectRef objectRef2) {
        this.success = objectRef;
        this.done = function0;
        this.errorHolder = objectRef2;
    }

    @Override
    public void onError(DataError dataError) {
        Intrinsics.checkNotNullParameter(dataError, "error");
        this.success.element = (Boolean) false;
        // Stored so the waiting code can report the cause after reading false.
        this.errorHolder.element = dataError;
        this.done.invoke();
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccessResponse((onyxia.hogger) obj);
    }

    public void onSuccessResponse(onyxia.hogger hogger) {
        Intrinsics.checkNotNullParameter(hogger, "response");
        // The error box is left untouched here, so after a success it still holds any earlier
        // value.
        this.success.element = (Boolean) true;
        this.done.invoke();
    }
}
