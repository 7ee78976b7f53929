/*
 * Wraps an account-profile load as a no-argument Kotlin function. Unlike the root-scope tasks, it
 * builds its use case from the module's remote source, then has the shared UseCaseHandler run it
 * with a rootVenueId request.
 */
package com.brinovo.android.backspin.data;

import kotlin.Unit;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.usecases.GetAccountProfileUseCase;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class DataModule$GetAccountProfileTask extends Lambda implements Function0 {
    DataModule dataModule;
    int rootVenueId;
    UseCase.UseCaseCallback callback;

    public final void runUseCase() {
        UseCaseHandler.Companion.getInstance().execute(DataProvider.INSTANCE.provideGetAccountProfileUseCase(DataModule.getRemoteSource(dataModule)), new GetAccountProfileUseCase.Request(rootVenueId), callback);
    }

    /**
     * Results reach callback only; the fields must be set before this runs, since no constructor
     * sets them.
     */
    @Override
    public Object invoke() {
        runUseCase();
        return Unit.INSTANCE;
    }

    protected DataModule$GetAccountProfileTask() {
        super(0);
    }
}
