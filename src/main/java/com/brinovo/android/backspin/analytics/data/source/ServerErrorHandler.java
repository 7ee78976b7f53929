/*
 * Turns a server error response into an upload failure, reporting SERVER_REQUEST_FAILED to the
 * wrapped callback. The response is only null-checked, never read.
 */
package com.brinovo.android.backspin.analytics.data.source;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;

import okhttp3.Response;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ServerErrorHandler extends Lambda implements Function1 {
   final UploadCallback callback;

   ServerErrorHandler(UploadCallback callback) {
      super(1);
      this.callback = callback;
   }

   public final void handleServerError(Response it) {
      Intrinsics.checkNotNullParameter(it, "it");
      this.callback.onError(DataError.SERVER_REQUEST_FAILED);
   }

   @Override
   public Object invoke(Object response) {
      // The argument is cast to an OkHttp Response; an object of another type raises
      // ClassCastException.
      this.handleServerError((Response)response);
      return Unit.INSTANCE;
   }
}
