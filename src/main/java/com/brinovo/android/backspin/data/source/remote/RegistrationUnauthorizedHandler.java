/*
 * Kotlin one-argument function that reports NOT_AUTHORIZED on the stored RegistrationCallback when
 * given a Response from the registration endpoint; the response is ignored.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.source.AppRegistrationDataSource;

import okhttp3.Response;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class RegistrationUnauthorizedHandler extends Lambda implements Function1 {
  final AppRegistrationDataSource.Callbacks.RegistrationCallback callback;

  /**
   * Casts to Response, then returns Unit.INSTANCE because Function1 requires a result.
   */
  public Object invoke(Object value) {
    this.handle((Response)value);
    return Unit.INSTANCE;
  }

  public final void handle(Response it) {
    this.callback.onError( DataError.NOT_AUTHORIZED);
  }

  RegistrationUnauthorizedHandler(AppRegistrationDataSource.Callbacks.RegistrationCallback callback) {
    // Arity 1 for the Lambda base.
    super(1);
    this.callback = callback;
  }
}
