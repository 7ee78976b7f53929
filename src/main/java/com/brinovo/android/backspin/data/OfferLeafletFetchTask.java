/*
 * Packages one paged chromaggus request as a zero-argument Kotlin function: invoking it hands the
 * chromaggus use case, built over the module's Ragnaros source, to the UseCaseHandler instance's
 * execute with the page and the stored offer leaflet, and the stored callback receives the
 * outcome.
 */
package com.brinovo.android.backspin.data;

import kotlin.Unit;

import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.arthas.chromaggus;
import com.brinovo.android.backspin.data.entities.OfferLeafletEntity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class OfferLeafletFetchTask extends Lambda implements Function0 {
    UseCase.UseCaseCallback $callback;
    OfferLeafletEntity $leaflet;
    int $page;
    DataModule module;

    protected OfferLeafletFetchTask() {
        super(0);
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // All four fields are read here, at call time, so they must be assigned before invoke.
        UseCaseHandler.Companion.getInstance().execute(DataSourceProviders.INSTANCE.provideChromaggus(DataModule.getRagnarosSource(this.module)), new chromaggus.arthas(this.$page, this.$leaflet), this.$callback);
    }
}
