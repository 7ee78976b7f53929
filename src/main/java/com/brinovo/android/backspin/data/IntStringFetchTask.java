/*
 * Packages one paged hagatha request as a zero-argument Kotlin function: invoking it hands the
 * hagatha use case, built over the module's Jaina source, to the UseCaseHandler instance's execute
 * with the page and key, and the stored callback receives the outcome.
 */
package com.brinovo.android.backspin.data;

import kotlin.Unit;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.arthas.hagatha;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class IntStringFetchTask extends Lambda implements Function0 {
    UseCase.UseCaseCallback $callback;
    String $key;
    int $page;
    DataModule module;

    protected IntStringFetchTask() {
        super(0);
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // Fields are read when run executes, so they must be set before invoke.
        UseCaseHandler.Companion.getInstance().execute(DataSourceProviders.INSTANCE.provideHagatha(DataModule.getJainaSource(this.module)), new hagatha.arthas(this.$page, this.$key), this.$callback);
    }
}
