package com.brinovo.android.backspin.scan.data.repository;

import cj.Unit;

import dk.a0_2;

import nj.Function1;

import oj.Intrinsics;
import oj.Lambda;

/**
 * Signals onUploaded without inspecting the received value.
 */
final class UploadSuccessHandler extends Lambda implements Function1 {
    final UploadCallback callback;

    UploadSuccessHandler(UploadCallback callback) {
        super(1);
        this.callback = callback;
    }
    public final void handle(a0_2 it) {
        Intrinsics.g(it, "it");
        this.callback.onUploaded();
    }

    /**
     * Casts the argument to a0_2, so a value of any other type throws ClassCastException.
     */
    @Override
    public Object invoke(Object o) {
        handle((a0_2) o);
        return Unit.a;
    }
}
