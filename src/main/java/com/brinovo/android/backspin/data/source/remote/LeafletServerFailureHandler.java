/*
 * Kotlin one-argument function that turns an HTTP Response from a leaflet request into a
 * SERVER_REQUEST_FAILED error on the stored callback, ignoring the response itself.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.DataCallback;

import okhttp3.Response;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class LeafletServerFailureHandler extends Lambda implements Function1 {
  final DataCallback callback;

    /**
     * The argument must be an okhttp3 Response, or the cast throws ClassCastException.
     * Unit.INSTANCE satisfies Function1's return type.
     */
    public Object invoke(Object value) {
      this.handle((Response)value);
      return Unit.INSTANCE;
    }

    public final void handle(Response it) {
      this.callback.onError(DataError.SERVER_REQUEST_FAILED);
    }

  LeafletServerFailureHandler(DataCallback callback) {
    // Declares arity 1 to the Kotlin Lambda base.
    super(1);
      this.callback = callback;
  }
}
