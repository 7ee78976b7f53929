/*
 * Exposes UseCase.UseCaseCallback.onError as a Kotlin function reference. Invoke casts its
 * argument to DataError, passes it to the callback held as the reference's receiver and returns
 * Unit. The name, owner and signature getters describe that member for Kotlin reflection; the
 * signature is the JVM descriptor of a method taking one DataError and returning void.
 */
package com.brinovo.android.backspin.data;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

final class ErrorCallbackRef6 extends FunctionReference implements Function1 {
    @Override
    public final String getName() {
        return "onError";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(UseCase.UseCaseCallback.class);
    }

    @Override
    public final String getSignature() {
        return "onError(Lcom/brinovo/android/backspin/common/data/error/DataError;)V";
    }

    @Override
    public Object invoke(Object obj) {
        // A non-DataError argument throws ClassCastException at this cast.
        forwardError((DataError) obj);
        return Unit.INSTANCE;
    }

    public final void forwardError(DataError dataError) {
        // A null error throws here, before the callback is reached.
        Intrinsics.checkNotNullParameter(dataError, "p1");
        ((UseCase.UseCaseCallback) this.receiver).onError(dataError);
    }

    protected ErrorCallbackRef6() {
        super(0);
    }
}
