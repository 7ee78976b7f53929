/*
 * Packages one grommash request as a zero-argument Kotlin function: invoking it hands the grommash
 * use case, built over the module's Leeroy local source, to the UseCaseHandler instance's execute
 * with the flag, key and page, and the stored callback receives the outcome.
 */
package com.brinovo.android.backspin.data;

import kotlin.Unit;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.arthas.grommash;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class FlagFetchTask extends Lambda implements Function0 {
    UseCase.UseCaseCallback $callback;
    boolean $flag;
    String $key;
    int $page;
    DataModule module;

    protected FlagFetchTask() {
        super(0);
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // Argument order here is flag, key, page; all fields are read at call time, so they must
        // be set before invoke.
        UseCaseHandler.Companion.getInstance().execute(DataSourceProviders.INSTANCE.provideGrommash(DataModule.getLocalSourceLeeroy(this.module)), new grommash.arthas(this.$flag, this.$key, this.$page), this.$callback);
    }
}
