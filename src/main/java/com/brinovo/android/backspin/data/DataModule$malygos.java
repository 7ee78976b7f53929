/*
 * Deferred action that, when invoked, runs LoadBeacons through the UseCaseHandler instance. It
 * passes a use case over the module's venue source, request values from venuesToIgnore and
 * checkReachability, and the stored callback.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.usecases.LoadBeacons;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DataModule$malygos extends Lambda implements Function0<Unit> {
    int $venuesToIgnore;
    boolean $checkReachability;
    UseCase.UseCaseCallback $callback;
    DataModule this$0;

    protected DataModule$malygos() {
        super(0);
    }

    /**
     * Reads every field at call time, so all must be assigned before invoke.
     */
    public final void execute() {
        UseCaseHandler.INSTANCE.getInstance().execute(UseCaseProvider.INSTANCE.provideLoadBeacons(DataModule.access$getVenueSource$p(this.this$0)), new LoadBeacons.RequestValues(this.$venuesToIgnore, this.$checkReachability), this.$callback);
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        execute();
        return Unit.INSTANCE;
    }
}
