/*
 * Turns an unauthorized response into an upload failure carrying NOT_AUTHORIZED, the one handler
 * here whose error differs from SERVER_REQUEST_FAILED.
 */
package com.brinovo.android.backspin.analytics.data.source;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;

import okhttp3.Response;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UnauthorizedHandler extends Lambda implements Function1 {
   final UploadCallback callback;

   UnauthorizedHandler(UploadCallback callback) {
      super(1);
      this.callback = callback;
   }

   public final void handleUnauthorized(Response it) {
      Intrinsics.checkNotNullParameter(it, "it");
      // Keeping NOT_AUTHORIZED distinct lets callers separate authorization failures from other
      // server failures.
      this.callback.onError(DataError.NOT_AUTHORIZED);
   }

   @Override
   public Object invoke(Object response) {
      this.handleUnauthorized((Response)response);
      return Unit.INSTANCE;
   }
}
