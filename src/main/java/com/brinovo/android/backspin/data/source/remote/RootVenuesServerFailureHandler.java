package com.brinovo.android.backspin.data.source.remote;

import cj.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.DataCallback;

import dk.z_2;

import nj.Function1;

import oj.Lambda;

/**
 * Server failures report the same SERVER_REQUEST_FAILED as exceptions, so the callback cannot tell
 * them apart. The argument is ignored.
 */
final class RootVenuesServerFailureHandler extends Lambda implements Function1 {
  final DataCallback callback;

    public Object invoke(Object value) {
      this.handle((z_2)value);
      return Unit.INSTANCE;
    }

    public final void handle(z_2 it) {
      this.callback.onError(DataError.SERVER_REQUEST_FAILED);
    }

  RootVenuesServerFailureHandler(DataCallback callback) {
    super(1);
    this.callback = callback;
  }
}
