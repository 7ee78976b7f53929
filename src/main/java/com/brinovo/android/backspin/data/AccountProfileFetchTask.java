/*
 * Packages one profile request as a zero-argument Kotlin function: invoking it hands the lichking
 * use case, built over the module's remote source, to the UseCaseHandler instance's execute,
 * together with a request wrapping the stored profile and the stored callback that receives the
 * outcome.
 */
package com.brinovo.android.backspin.data;

import kotlin.Unit;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.arthas.lichking;
import com.brinovo.android.backspin.data.entities.AccountProfileEntity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class AccountProfileFetchTask extends Lambda implements Function0 {
    /**
     * Read only when run executes, so this field, the module and the callback must be assigned
     * before invoke is called.
     */
    AccountProfileEntity $profile;
    DataModule module;
    UseCase.UseCaseCallback $callback;

    protected AccountProfileFetchTask() {
        super(0);
    }

    @Override
    public Object invoke() {
        run();
        // Function0 callers expect a Unit value back, so the result of run is not returned.
        return Unit.INSTANCE;
    }

    public final void run() {
        UseCaseHandler.Companion.getInstance().execute(DataSourceProviders.INSTANCE.provideLichking(DataModule.getRemoteSource(this.module)), new lichking.arthas(this.$profile), this.$callback);
    }
}
