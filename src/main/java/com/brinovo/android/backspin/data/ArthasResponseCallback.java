/*
 * Turns the outcome of an arthas use case into a boxed success flag and a completion signal. Each
 * branch writes true or false into the shared ObjectRef and then runs the completion function, so
 * whoever waits on that function can read the flag as soon as it fires.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.arthas.arthas;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ArthasResponseCallback implements UseCase.UseCaseCallback {
    final Function0 done;
    final Ref.ObjectRef success;

    ArthasResponseCallback(Ref.ObjectRef objectRef, Function0 function0) {
        this.success = objectRef;
        this.done = function0;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccessResponse((arthas.hogger) obj);
    }

    public void onSuccessResponse(arthas.hogger hogger) {
        Intrinsics.checkNotNullParameter(hogger, "response");
        // The flag is set before done runs, so code triggered by done already sees true.
        this.success.element = (Boolean) true;
        this.done.invoke();
    }

    @Override
    public void onError(DataError dataError) {
        Intrinsics.checkNotNullParameter(dataError, "error");
        this.success.element = (Boolean) false;
        this.done.invoke();
    }
}
