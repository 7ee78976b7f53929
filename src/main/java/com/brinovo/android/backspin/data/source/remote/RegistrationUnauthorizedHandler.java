package com.brinovo.android.backspin.data.source.remote;

import cj.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.AppRegistrationDataSource;

import dk.z_2;

import nj.Function1;

import oj.Lambda;

/**
 * The only registration handler that reports NOT_AUTHORIZED. Like the others, it ignores its
 * argument and always returns Unit.
 */
final class RegistrationUnauthorizedHandler extends Lambda implements Function1 {
  final AppRegistrationDataSource.Registration.RegistrationCallback callback;

  public Object invoke(Object value) {
    this.handle((z_2)value);
    return Unit.INSTANCE;
  }

  public final void handle(z_2 it) {
    this.callback.onError( DataError.NOT_AUTHORIZED);
  }

  RegistrationUnauthorizedHandler(AppRegistrationDataSource.Registration.RegistrationCallback callback) {
    super(1);
    this.callback = callback;
  }
}
