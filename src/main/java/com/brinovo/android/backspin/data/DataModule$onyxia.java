/*
 * Turns the onError method of a given UseCase.UseCaseCallback into a Function1<DataError, Unit>
 * value, forwarding each invoked error to that callback.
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
final class DataModule$onyxia extends FunctionReference implements Function1<DataError, Unit> {
    /**
     * This and the two overrides below give the owner, name and JVM descriptor of the referenced
     * method, which Kotlin reflection and FunctionReference's equality read.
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
     * Creates an unbound instance of arity 0.
     */
    protected DataModule$onyxia() {
        super(0);
    }

    /**
     * Binds the callback with arity 1.
     */
    DataModule$onyxia(UseCase.UseCaseCallback receiver) {
        super(1, receiver);
    }

    public final void forwardError(DataError p1) {
        // Null is refused before the cast and call.
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((UseCase.UseCaseCallback) this.receiver).onError(p1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(DataError dataError) {
        forwardError(dataError);
        return Unit.INSTANCE;
    }
}
