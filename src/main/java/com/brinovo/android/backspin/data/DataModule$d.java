/*
 * Deferred action that starts LoadLevels when invoked. It gives the UseCaseHandler instance a use
 * case built on the module's venue source, request values from venuesToIgnore and
 * checkReachability, and the stored callback.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.usecases.LoadLevels;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DataModule$d extends Lambda implements Function0<Unit> {
    boolean $checkReachability;
    int $venuesToIgnore;
    UseCase.UseCaseCallback $callback;
    DataModule this$0;

    protected DataModule$d() {
        super(0);
    }

    /**
     * All four fields must be assigned before invoke, because execute reads them then.
     */
    public final void execute() {
        UseCaseHandler.INSTANCE.getInstance().execute(UseCaseProvider.INSTANCE.provideLoadLevels(DataModule.access$getVenueSource$p(this.this$0)), new LoadLevels.RequestValues(this.$venuesToIgnore, this.$checkReachability), this.$callback);
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        execute();
        return Unit.INSTANCE;
    }
}
