package com.brinovo.android.backspin.data.source.remote;

import cj.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.DataCallback;

import nj.Function1;

import oj.Lambda;

/**
 * Reports SERVER_REQUEST_FAILED for any exception during the leaflet update. The exception itself
 * is dropped.
 */
final class LeafletFailureHandler extends Lambda implements Function1 {
  final DataCallback callback;

    public Object invoke(Object value) {
      this.handle((Exception)value);
      return Unit.INSTANCE;
    }

    public final void handle( Exception it) {
      this.callback.onError(DataError.SERVER_REQUEST_FAILED);
    }

  LeafletFailureHandler(DataCallback callback) {
    super(1);
      this.callback = callback;
  }
}
