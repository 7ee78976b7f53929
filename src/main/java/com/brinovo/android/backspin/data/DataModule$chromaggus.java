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
final class DataModule$chromaggus extends FunctionReference implements Function1<DataError, Unit> {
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
        // Descriptor for onError(DataError) returning void. If the target method's signature
        // changes, this string and getName must change with it.
        return "onError(Lcom/brinovo/android/backspin/common/data/error/DataError;)V";
    }

    protected DataModule$chromaggus() {
        super(0);
    }

    DataModule$chromaggus(UseCase.UseCaseCallback receiver) {
        super(1, receiver);
    }

    /**
     * Forwards to onError on the receiver stored by FunctionReference. That receiver must be a
     * UseCaseCallback, or the cast fails; a null p1 throws first.
     */
    public final void forwardError(DataError p1) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((UseCase.UseCaseCallback) this.receiver).onError(p1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(DataError dataError) {
        // Wraps the void call so that Function1 returns Unit.
        forwardError(dataError);
        return Unit.INSTANCE;
    }
}
