/*
 * Exposes a bound UseCase.UseCaseCallback's onError as a Function1<DataError, Unit>, letting an
 * error handler typed as a plain function deliver errors to that callback.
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
final class DataModule$f extends FunctionReference implements Function1<DataError, Unit> {
    /**
     * These three overrides identify the referenced method for Kotlin reflection, and
     * FunctionReference compares them in equals.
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
     * Passes arity 0 and no bound receiver to FunctionReference.
     */
    protected DataModule$f() {
        super(0);
    }

    /**
     * Stores the callback as the bound receiver that forwardError casts and calls.
     */
    DataModule$f(UseCase.UseCaseCallback receiver) {
        super(1, receiver);
    }

    public final void forwardError(DataError p1) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((UseCase.UseCaseCallback) this.receiver).onError(p1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(DataError dataError) {
        forwardError(dataError);
        // Returns Unit.INSTANCE because Function1 requires a value even though onError returns
        // nothing.
        return Unit.INSTANCE;
    }
}
