/*
 * Wraps a root-scope fetch as a no-argument Kotlin function. Each invoke builds a fresh use case
 * over the module's root-scope repository and hands it to the shared UseCaseHandler with an id and
 * forceRefresh request, and results come back only through the stored callback.
 */
package com.brinovo.android.backspin.data;

import kotlin.Unit;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.usecases.FetchRootScopeItemsUseCase;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class DataModule$FetchRootScopeItemsTask extends Lambda implements Function0 {
    DataModule dataModule;
    int id;
    boolean forceRefresh;
    UseCase.UseCaseCallback callback;

    public final void runUseCase() {
        UseCaseHandler.Companion.getInstance().execute(DataProvider.INSTANCE.provideFetchRootScopeItemsUseCase(DataModule.getRootScopeDataRepository(dataModule)), new FetchRootScopeItemsUseCase.Request(id, forceRefresh), callback);
    }

    /**
     * Fields are set by the creator, not a constructor, so all four must be filled before this
     * runs.
     */
    @Override
    public Object invoke() {
        runUseCase();
        return Unit.INSTANCE;
    }

    protected DataModule$FetchRootScopeItemsTask() {
        super(0);
    }
}
