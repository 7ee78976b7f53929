/*
 * Wraps a UseCase.UseCaseCallback so its onError can be handed around as a Function1<DataError,
 * Unit>; calling invoke passes the error to that callback.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

// Function reference to UseCase.UseCaseCallback::onError.
final class DataModule$medivh extends FunctionReference implements Function1<DataError, Unit> {
    /**
     * Owner, name and descriptor describe the referenced method to Kotlin reflection and feed
     * FunctionReference's equals and toString.
     */
    @Override // kotlin.jvm.internal.CallableReference
    public final KClass getOwner() {
        return Reflection.getOrCreateKotlinClass(UseCase.UseCaseCallback.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getName() {
        return "onError";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getSignature() {
        return "onError(Lcom/brinovo/android/backspin/common/data/error/DataError;)V";
    }

    /**
     * Arity 0, with no receiver bound.
     */
    protected DataModule$medivh() {
        super(0);
    }

    /**
     * Arity 1, with the callback as bound receiver.
     */
    DataModule$medivh(UseCase.UseCaseCallback receiver) {
        super(1, receiver);
    }

    public final void forwardError(DataError p1) {
        // Null errors are rejected before the receiver is cast.
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((UseCase.UseCaseCallback) this.receiver).onError(p1);
    }

    /**
     * The result is Unit.INSTANCE because onError returns void.
     */
    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(DataError dataError) {
        forwardError(dataError);
        return Unit.INSTANCE;
    }
}
