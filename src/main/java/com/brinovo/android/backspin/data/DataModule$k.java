/*
 * Presents a UseCase.UseCaseCallback's onError as a Function1<DataError, Unit>. The single
 * constructor takes the callback, so every instance is built with a bound receiver.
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

// Function reference to UseCase.UseCaseCallback::onError, bound to the given callback.
final class DataModule$k extends FunctionReference implements Function1<DataError, Unit> {
    /**
     * Owner, name and descriptor name the referenced method for Kotlin reflection and for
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
        // Descriptor for a method taking one DataError and returning void.
        return "onError(Lcom/brinovo/android/backspin/common/data/error/DataError;)V";
    }

    /**
     * Arity 1 matches invoke's one DataError parameter.
     */
    DataModule$k(UseCase.UseCaseCallback lifecycleCallback) {
        super(1, lifecycleCallback);
    }

    public final void forwardError(DataError p1) {
        // Null is rejected before the call is forwarded.
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((UseCase.UseCaseCallback) this.receiver).onError(p1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(DataError dataError) {
        forwardError(dataError);
        return Unit.INSTANCE;
    }
}
