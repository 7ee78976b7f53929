/*
 * Kotlin one-argument function that reports a failed root-scope request as SERVER_REQUEST_FAILED
 * on the stored callback; the exception itself is dropped.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.DataCallback;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class RootScopeFailureHandler extends Lambda implements Function1 {
  final DataCallback callback;

    public final void handle( Exception it) {
      this.callback.onError(DataError.SERVER_REQUEST_FAILED);
    }

    /**
     * Casts the argument to Exception and returns Unit.INSTANCE to satisfy Function1.
     */
    public Object invoke(Object value) {
      this.handle((Exception)value);
      return Unit.INSTANCE;
    }

  RootScopeFailureHandler(DataCallback callback) {
    // Arity 1 for the Lambda base.
    super(1);
      this.callback = callback;
  }
}
