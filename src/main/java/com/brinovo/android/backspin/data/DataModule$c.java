/*
 * Wraps a UseCase.UseCaseCallback as a one-argument Kotlin function, so code expecting
 * Function1<DataError, Unit> can route an error straight into that callback's onError.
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
final class DataModule$c extends FunctionReference implements Function1<DataError, Unit> {
    /**
     * Owner, name and signature describe the target method to Kotlin reflection and to
     * FunctionReference's equality and toString.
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
        // JVM descriptor: one DataError parameter, void return.
        return "onError(Lcom/brinovo/android/backspin/common/data/error/DataError;)V";
    }

    protected DataModule$c() {
        super(0);
    }

    /**
     * Binds the callback as receiver with arity 1, matching invoke's single parameter.
     */
    DataModule$c(UseCase.UseCaseCallback receiver) {
        super(1, receiver);
    }

    public final void forwardError(DataError p1) {
        // Rejects a null error before the receiver is cast and called.
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((UseCase.UseCaseCallback) this.receiver).onError(p1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(DataError dataError) {
        forwardError(dataError);
        return Unit.INSTANCE;
    }
}
