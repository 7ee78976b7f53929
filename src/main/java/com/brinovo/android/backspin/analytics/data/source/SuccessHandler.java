/*
 * Turns a successful response body into an upload success on the wrapped callback. The body is
 * null-checked, but its content is not read.
 */
package com.brinovo.android.backspin.analytics.data.source;

import kotlin.Unit;

import okhttp3.ResponseBody;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SuccessHandler extends Lambda implements Function1 {
   final UploadCallback callback;

   SuccessHandler(UploadCallback callback) {
      super(1);
      this.callback = callback;
   }

   public final void handleSuccess(ResponseBody it) {
      Intrinsics.checkNotNullParameter(it, "it");
      // In NetworkDataSource the wrapped callback is the per-group one, so each success here
      // advances the group counter.
      this.callback.onSuccess();
   }

   @Override
   public Object invoke(Object body) {
      this.handleSuccess((ResponseBody)body);
      return Unit.INSTANCE;
   }
}
