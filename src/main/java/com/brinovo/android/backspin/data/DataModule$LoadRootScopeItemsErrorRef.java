/*
 * Adapts a UseCaseCallback into a one-argument Kotlin function for the items-loading flow,
 * forwarding each DataError to that callback. The owner, name and signature overrides only report
 * reflection metadata, and invoke does the work on the bound receiver.
 */
package com.brinovo.android.backspin.data;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

// Function reference to UseCaseCallback.onError on the bound receiver.
final class DataModule$LoadRootScopeItemsErrorRef extends FunctionReference implements Function1 {
    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(UseCase.UseCaseCallback.class);
    }

    @Override
    public final String getName() {
        return "onError";
    }

    @Override
    public final String getSignature() {
        return "onError(Lcom/brinovo/android/backspin/common/data/error/DataError;)V";
    }

    /**
     * Casting makes a non-DataError argument throw ClassCastException; Unit is returned because a
     * Function1 must produce an object.
     */
    @Override
    public Object invoke(Object o) {
        invoke((DataError) o);
        return Unit.INSTANCE;
    }

    public final void invoke(DataError error) {
        ((UseCase.UseCaseCallback) receiver).onError(error);
    }

    protected DataModule$LoadRootScopeItemsErrorRef() {
        super(1);
    }

    /**
     * Binds the callback that invoke casts and calls; arity 1 matches the single DataError
     * parameter.
     */
    DataModule$LoadRootScopeItemsErrorRef(UseCase.UseCaseCallback receiver) {
        super(1, receiver);
    }
}
