/*
 * Packages one hadronox request as a zero-argument Kotlin function: invoking it hands the hadronox
 * use case, built over the module's Medivh source, to the UseCaseHandler instance's execute with
 * the page and the stored list, and the stored callback receives the outcome.
 */
package com.brinovo.android.backspin.data;

import kotlin.Unit;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.arthas.hadronox;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ListFetchTask extends Lambda implements Function0 {
    UseCase.UseCaseCallback $callback;
    List $list;
    int $page;
    DataModule module;

    protected ListFetchTask() {
        super(0);
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // The list reference is passed as held, so it is read when run executes, not when the
        // field was set.
        UseCaseHandler.Companion.getInstance().execute(DataSourceProviders.INSTANCE.provideHadronox(DataModule.getMedivhSource(this.module)), new hadronox.arthas(this.$page, this.$list), this.$callback);
    }
}
