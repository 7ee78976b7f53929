/*
 * Wraps a root-scope entries load as a no-argument Kotlin function. Each invoke builds a new use
 * case over the module's root-scope repository and runs it through the shared UseCaseHandler with
 * an id and forceRefresh request, and results come back via callback.
 */
package com.brinovo.android.backspin.data;

import kotlin.Unit;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.usecases.LoadRootScopeEntriesUseCase;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class DataModule$LoadRootScopeEntriesTask extends Lambda implements Function0 {
    DataModule dataModule;
    int id;
    boolean forceRefresh;
    UseCase.UseCaseCallback callback;

    public final void runUseCase() {
        UseCaseHandler.Companion.getInstance().execute(DataProvider.INSTANCE.provideLoadRootScopeEntriesUseCase(DataModule.getRootScopeDataRepository(dataModule)), new LoadRootScopeEntriesUseCase.Request(id, forceRefresh), callback);
    }

    /**
     * No constructor sets the four fields, so the creator must assign them all before invoking.
     */
    @Override
    public Object invoke() {
        runUseCase();
        return Unit.INSTANCE;
    }

    protected DataModule$LoadRootScopeEntriesTask() {
        super(0);
    }
}
