/*
 * Lets a UseCase.UseCaseCallback's onError be passed as a Function1<DataError, Unit>; invoke
 * forwards the error to the bound callback and yields Unit.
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
final class DataModule$malfurion extends FunctionReference implements Function1<DataError, Unit> {
    /**
     * Identifies UseCase.UseCaseCallback as the class declaring the target; reflection and
     * FunctionReference's equals use this together with the name and signature.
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
        // JVM descriptor of onError: a DataError in, void out.
        return "onError(Lcom/brinovo/android/backspin/common/data/error/DataError;)V";
    }

    /**
     * Binds the callback with arity 1; it is the receiver that forwardError casts.
     */
    DataModule$malfurion(UseCase.UseCaseCallback lifecycleCallback) {
        super(1, lifecycleCallback);
    }

    public final void forwardError(DataError p1) {
        // A null error throws before delegation.
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((UseCase.UseCaseCallback) this.receiver).onError(p1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(DataError dataError) {
        forwardError(dataError);
        return Unit.INSTANCE;
    }
}
