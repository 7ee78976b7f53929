/*
 * Deferred action that, once invoked, runs LoadOfferLeaflets through the UseCaseHandler instance.
 * It passes a use case over the module's offer source, request values holding only venuesToIgnore,
 * and the stored callback.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.usecases.LoadOfferLeaflets;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DataModule$deathwing extends Lambda implements Function0<Unit> {
    int $venuesToIgnore;
    UseCase.UseCaseCallback $callback;
    DataModule this$0;

    protected DataModule$deathwing() {
        super(0);
    }

    /**
     * Unlike the venue-based actions, no reachability flag goes into the request.
     */
    public final void execute() {
        UseCaseHandler.INSTANCE.getInstance().execute(UseCaseProvider.INSTANCE.provideLoadOfferLeaflets(DataModule.access$getOfferSource$p(this.this$0)), new LoadOfferLeaflets.RequestValues(this.$venuesToIgnore), this.$callback);
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        execute();
        return Unit.INSTANCE;
    }
}
