package com.brinovo.android.backspin.analytics.data.source;

import cj.v_2;

import com.brinovo.android.backspin.common.data.error.DataError;

import dk.z_2;

import nj.l;

import oj.m_2;
import oj.n_2;

/**
 * An unauthorized response becomes NOT_AUTHORIZED, so callers can tell credential problems apart
 * from other request failures.
 */
final class UnauthorizedHandler extends n_2 implements l {
   final UploadCallback callback;

   UnauthorizedHandler(UploadCallback callback) {
      super(1);
      this.callback = callback;
   }

   public final void handleUnauthorized(z_2 it) {
      m_2.g(it, "it");
      this.callback.onError(DataError.NOT_AUTHORIZED);
   }

   @Override
   public Object invoke(Object var1) {
      this.handleUnauthorized((z_2)var1);
      return v_2.a;
   }
}
