/*
 * Kotlin one-argument function that reports NOT_AUTHORIZED on the stored callback when given a
 * Response from a root-scope request; the response body is not read.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.DataCallback;

import okhttp3.Response;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class RootScopeUnauthorizedHandler extends Lambda implements Function1 {
  final DataCallback callback;

    /**
     * Casts to Response and returns Unit.INSTANCE, since Function1 must yield a value to Kotlin
     * callers.
     */
    public Object invoke(Object value) {
      this.handle((Response)value);
      return Unit.INSTANCE;
    }

    public final void handle( Response it) {
      this.callback.onError(DataError.NOT_AUTHORIZED);
    }

  RootScopeUnauthorizedHandler(DataCallback callback) {
    // Arity 1 for the Lambda base class.
    super(1);
    this.callback = callback;
  }
}
