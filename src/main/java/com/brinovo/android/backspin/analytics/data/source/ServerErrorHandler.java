package com.brinovo.android.backspin.analytics.data.source;

import cj.v_2;

import com.brinovo.android.backspin.common.data.error.DataError;

import dk.z_2;

import nj.l;

import oj.m_2;
import oj.n_2;

/**
 * Turns a server error response into SERVER_REQUEST_FAILED without inspecting the response itself.
 */
final class ServerErrorHandler extends n_2 implements l {
   final UploadCallback callback;

   ServerErrorHandler(UploadCallback callback) {
      super(1);
      this.callback = callback;
   }

   public final void handleServerError(z_2 it) {
      m_2.g(it, "it");
      this.callback.onError(DataError.SERVER_REQUEST_FAILED);
   }

   @Override
   public Object invoke(Object var1) {
      this.handleServerError((z_2)var1);
      return v_2.a;
   }
}
