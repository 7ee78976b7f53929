/*
 * Wraps a lookup by username as a no-argument Kotlin function. Each invoke creates a new use case
 * over the module's root-scope repository and passes it, with a username-only request, to the
 * shared UseCaseHandler, which reports through the stored callback.
 */
package com.brinovo.android.backspin.data;

import kotlin.Unit;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.usecases.FindRootScopeItemUseCase;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class DataModule$FindRootScopeItemTask extends Lambda implements Function0 {
    DataModule dataModule;
    String username;
    UseCase.UseCaseCallback callback;

    public final void runUseCase() {
        UseCaseHandler.Companion.getInstance().execute(DataProvider.INSTANCE.provideFindRootScopeItemUseCase(DataModule.getRootScopeDataRepository(dataModule)), new FindRootScopeItemUseCase.Request(username), callback);
    }

    /**
     * All three fields must be assigned before invoking, since no constructor fills them.
     */
    @Override
    public Object invoke() {
        runUseCase();
        return Unit.INSTANCE;
    }

    protected DataModule$FindRootScopeItemTask() {
        super(0);
    }
}
