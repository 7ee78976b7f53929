package com.brinovo.android.backspin.data.source.remote;

import cj.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.DataCallback;

import dk.z_2;

import nj.Function1;

import oj.Lambda;

/**
 * Maps the unauthorized outcome of a leaflet update to NOT_AUTHORIZED. Its argument is ignored.
 */
final class LeafletUnauthorizedHandler extends Lambda implements Function1 {
  final DataCallback callback;

    public Object invoke(Object value) {
      this.handle((z_2)value);
      return Unit.INSTANCE;
    }

    public final void handle(z_2 it) {
      this.callback.onError(DataError.NOT_AUTHORIZED);
    }

  LeafletUnauthorizedHandler(DataCallback callback) {
    super(1);
      this.callback = callback;
  }
}
