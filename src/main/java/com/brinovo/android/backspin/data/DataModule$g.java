/*
 * Deferred action that, on invoke, runs LoadLikes through the UseCaseHandler instance. It passes a
 * use case over the module's like source, request values carrying venuesToIgnore, and $onResponse
 * as the callback.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.usecases.LoadLikes;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DataModule$g extends Lambda implements Function0<Unit> {
    int $venuesToIgnore;
    UseCase.UseCaseCallback $onResponse;
    DataModule this$0;

    protected DataModule$g() {
        super(0);
    }

    /**
     * Results go to $onResponse, which must be set before invoke.
     */
    public final void execute() {
        UseCaseHandler.INSTANCE.getInstance().execute(UseCaseProvider.INSTANCE.provideLoadLikes(DataModule.access$getLikeSource$p(this.this$0)), new LoadLikes.RequestValues(this.$venuesToIgnore), this.$onResponse);
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        execute();
        return Unit.INSTANCE;
    }
}
