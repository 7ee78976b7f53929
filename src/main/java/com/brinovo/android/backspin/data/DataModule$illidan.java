/*
 * Deferred action that runs LoadRootVenues when invoked. The UseCaseHandler instance gets a use
 * case over the module's root-venue source, request values holding just the reachability flag, and
 * the stored callback.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.usecases.LoadRootVenues;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DataModule$illidan extends Lambda implements Function0<Unit> {
    UseCase.UseCaseCallback $callback;
    boolean $checkReachability;
    DataModule this$0;

    protected DataModule$illidan() {
        super(0);
    }

    /**
     * No venue ignore count is passed; the request carries checkReachability alone.
     */
    public final void execute() {
        UseCaseHandler.INSTANCE.getInstance().execute(UseCaseProvider.INSTANCE.provideLoadRootVenues(DataModule.access$getRootVenueSource$p(this.this$0)), new LoadRootVenues.RequestValues(this.$checkReachability), this.$callback);
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        execute();
        return Unit.INSTANCE;
    }
}
