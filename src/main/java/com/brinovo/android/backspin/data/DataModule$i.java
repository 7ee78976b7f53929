/*
 * Makes the onError method of a bound UseCase.UseCaseCallback callable as Function1<DataError,
 * Unit>, so an error from a function-typed source reaches that callback.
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
final class DataModule$i extends FunctionReference implements Function1<DataError, Unit> {
    /**
     * Reported as the declaring class of the target method; getName and getSignature complete the
     * description that reflection and equals use.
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
     * Builds an instance with arity 0 and no receiver.
     */
    protected DataModule$i() {
        super(0);
    }

    /**
     * Binds the callback; forwardError later casts this receiver back to UseCase.UseCaseCallback.
     */
    DataModule$i(UseCase.UseCaseCallback receiver) {
        super(1, receiver);
    }

    public final void forwardError(DataError p1) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((UseCase.UseCaseCallback) this.receiver).onError(p1);
    }

    /**
     * Delegates, then returns Unit.INSTANCE as the function result.
     */
    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(DataError dataError) {
        forwardError(dataError);
        return Unit.INSTANCE;
    }
}
