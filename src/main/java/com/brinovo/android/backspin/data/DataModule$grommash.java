/*
 * Adapts a UseCase.UseCaseCallback to Function1<DataError, Unit>; invoking the function with an
 * error calls onError on the bound callback and returns Unit.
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
final class DataModule$grommash extends FunctionReference implements Function1<DataError, Unit> {
    /**
     * The owner class, name and descriptor below must match the target method, because Kotlin
     * reflection and FunctionReference's equals and toString read them.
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
     * Sets arity 0 without binding a receiver.
     */
    protected DataModule$grommash() {
        super(0);
    }

    /**
     * Binds the given callback as the receiver, with arity 1.
     */
    DataModule$grommash(UseCase.UseCaseCallback receiver) {
        super(1, receiver);
    }

    public final void forwardError(DataError p1) {
        // Null is refused before delegation.
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((UseCase.UseCaseCallback) this.receiver).onError(p1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(DataError dataError) {
        forwardError(dataError);
        return Unit.INSTANCE;
    }
}
