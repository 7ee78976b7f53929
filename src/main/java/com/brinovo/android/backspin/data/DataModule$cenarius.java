/*
 * Deferred action that starts the LoadVenue use case. invoke calls execute, which builds the use
 * case from the module's venue source, packs the ignore count and reachability flag into request
 * values, and hands them with the callback to the UseCaseHandler instance.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.usecases.LoadVenue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DataModule$cenarius extends Lambda implements Function0<Unit> {
    boolean $checkReachability;
    int $venuesToIgnore;
    UseCase.UseCaseCallback $callback;
    DataModule this$0;

    protected DataModule$cenarius() {
        super(0);
    }

    /**
     * Fields are read at call time, not captured at construction, so they must be assigned before
     * invoke.
     */
    public final void execute() {
        UseCaseHandler.INSTANCE.getInstance().execute(UseCaseProvider.INSTANCE.provideLoadVenue(DataModule.access$getVenueSource$p(this.this$0)), new LoadVenue.RequestValues(this.$venuesToIgnore, this.$checkReachability), this.$callback);
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        execute();
        return Unit.INSTANCE;
    }
}
