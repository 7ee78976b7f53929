/*
 * Deferred action that starts LoadRootVenue through the UseCaseHandler instance, using the
 * module's venue source.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.usecases.LoadRootVenue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DataModule$j extends Lambda implements Function0<Unit> {
    int $venuesToIgnore;
    UseCase.UseCaseCallback $callback;
    DataModule this$0;

    protected DataModule$j() {
        super(0);
    }

    /**
     * The second request value is read from the module's config on each invoke, so a config change
     * between invocations is picked up; the third argument is fixed at false.
     */
    public final void execute() {
        UseCaseHandler.INSTANCE.getInstance().execute(UseCaseProvider.INSTANCE.provideLoadRootVenue(DataModule.access$getVenueSource$p(this.this$0)), new LoadRootVenue.RequestValues(this.$venuesToIgnore, this.this$0.getConfig().getDefaultRootVenueMembersToIgnore(), false), this.$callback);
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        execute();
        return Unit.INSTANCE;
    }
}
