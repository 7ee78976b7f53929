package com.brinovo.android.backspin.analytics.data.source;

import cj.v_2;

import com.brinovo.android.backspin.common.data.error.DataError;

import nj.l;

import oj.m_2;
import oj.n_2;

/**
 * Any exception during the request is reported as SERVER_REQUEST_FAILED, the same error as a
 * server error response.
 */
final class ExceptionHandler extends n_2 implements l {
   final UploadCallback callback;

   ExceptionHandler(UploadCallback callback) {
      super(1);
      this.callback = callback;
   }

   public final void handleException(Exception it) {
      m_2.g(it, "it");
      this.callback.onError(DataError.SERVER_REQUEST_FAILED);
   }

   @Override
   public Object invoke(Object var1) {
      this.handleException((Exception)var1);
      return v_2.a;
   }
}
