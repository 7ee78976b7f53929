/*
 * Wraps a root-scope items load as a no-argument Kotlin function. Each invoke creates a new use
 * case over the module's root-scope repository, builds a request from rootVenueId and
 * forceRefresh, and gives both to the shared UseCaseHandler, which answers through callback.
 */
package com.brinovo.android.backspin.data;

import kotlin.Unit;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.usecases.LoadRootScopeItemsUseCase;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class DataModule$LoadRootScopeItemsTask extends Lambda implements Function0 {
    DataModule dataModule;
    int rootVenueId;
    boolean forceRefresh;
    UseCase.UseCaseCallback callback;

    public final void runUseCase() {
        UseCaseHandler.Companion.getInstance().execute(DataProvider.INSTANCE.provideLoadRootScopeItemsUseCase(DataModule.getRootScopeDataRepository(dataModule)), new LoadRootScopeItemsUseCase.Request(rootVenueId, forceRefresh), callback);
    }

    /**
     * The four fields have no constructor, so they must all be assigned before this is invoked.
     */
    @Override
    public Object invoke() {
        runUseCase();
        return Unit.INSTANCE;
    }

    protected DataModule$LoadRootScopeItemsTask() {
        super(0);
    }
}
