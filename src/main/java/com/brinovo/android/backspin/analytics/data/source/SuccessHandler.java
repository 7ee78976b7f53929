package com.brinovo.android.backspin.analytics.data.source;

import cj.v_2;

import dk.a0_2;

import nj.l;

import oj.m_2;
import oj.n_2;

/**
 * Forwards a successful response to onSuccess without reading its contents.
 */
final class SuccessHandler extends n_2 implements l {
   final UploadCallback callback;

   SuccessHandler(UploadCallback callback) {
      super(1);
      this.callback = callback;
   }

   public final void handleSuccess(a0_2 it) {
      m_2.g(it, "it");
      this.callback.onSuccess();
   }

   @Override
   public Object invoke(Object var1) {
      this.handleSuccess((a0_2)var1);
      return v_2.a;
   }
}
