/*
 * Single no-argument Kotlin function object that writes one warning to the assets log each time it
 * runs; AssetsModule passes INSTANCE to runAllWithOutcome together with its data loaders.
 */
package com.brinovo.android.backspin.assets;

import kotlin.Unit;

import com.brinovo.android.backspin.common.log.Logger;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Logs a warning when the initial asset data could not be loaded.
 */
final class LoadInitialDataWarning extends Lambda implements Function0 {

    public static final LoadInitialDataWarning INSTANCE = new LoadInitialDataWarning();

    LoadInitialDataWarning() {
        super(0);
    }

    public final void warn() {
        Logger.Assets.w("asset module could not load initial data");
    }

    @Override
    public Object invoke() {
        // Function0 must return an object, so Unit.INSTANCE is returned after the warning is
        // logged.
        this.warn();
        return Unit.INSTANCE;
    }
}
