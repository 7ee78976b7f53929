/*
 * Adapts a request exception into an upload failure. Whatever exception arrives, the wrapped
 * UploadCallback receives SERVER_REQUEST_FAILED, so callers see the same error as for a server
 * error response.
 */
package com.brinovo.android.backspin.analytics.data.source;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ExceptionHandler extends Lambda implements Function1 {
   final UploadCallback callback;

   ExceptionHandler(UploadCallback callback) {
      super(1);
      this.callback = callback;
   }

   public final void handleException(Exception it) {
      Intrinsics.checkNotNullParameter(it, "it");
      this.callback.onError(DataError.SERVER_REQUEST_FAILED);
   }

   @Override
   public Object invoke(Object exception) {
      this.handleException((Exception)exception);
      // Unit.INSTANCE is returned because a Kotlin function returning Unit still yields that
      // object when called through Function1.
      return Unit.INSTANCE;
   }
}
