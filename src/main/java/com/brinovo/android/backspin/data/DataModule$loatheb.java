/*
 * Function object that forwards a DataError to onError on the UseCase.UseCaseCallback it was built
 * with, so that callback can serve where Function1<DataError, Unit> is expected.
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
final class DataModule$loatheb extends FunctionReference implements Function1<DataError, Unit> {
    /**
     * Together with getName and getSignature, tells Kotlin reflection and FunctionReference's
     * equality which method this reference denotes.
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
     * The only constructor binds the callback as receiver with arity 1.
     */
    DataModule$loatheb(UseCase.UseCaseCallback lifecycleCallback) {
        super(1, lifecycleCallback);
    }

    public final void forwardError(DataError p1) {
        // Throws on null before casting the receiver.
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((UseCase.UseCaseCallback) this.receiver).onError(p1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(DataError dataError) {
        forwardError(dataError);
        // Unit.INSTANCE satisfies Function1's return type.
        return Unit.INSTANCE;
    }
}
