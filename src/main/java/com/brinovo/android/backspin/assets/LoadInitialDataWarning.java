package com.brinovo.android.backspin.assets;

import cj.v_2;

import com.brinovo.android.backspin.common.log.Logger;

import nj.a_2;

import oj.n_2;

/**
 * Logs a warning when the initial asset data could not be loaded.
 */
final class LoadInitialDataWarning extends n_2 implements a_2 {

    /**
     * A single shared instance serves every failed initial load, because the class holds no state.
     */
    public static final LoadInitialDataWarning INSTANCE = new LoadInitialDataWarning();

    LoadInitialDataWarning() {
        super(0);
    }

    /**
     * Only logs the failure; it does not retry or change any module state.
     */
    public final void warn() {
        Logger.Assets.w("asset module could not load initial data");
    }

    @Override
    public Object invoke() {
        this.warn();
        return v_2.a;
    }
}
