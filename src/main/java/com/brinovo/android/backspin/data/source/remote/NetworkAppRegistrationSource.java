package com.brinovo.android.backspin.data.source.remote;

import cj.TuplesKt;
import cj.Unit;

import com.brinovo.android.backspin.common.network.NetworkHelpers;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.AppRegistrationEntity;
import com.brinovo.android.backspin.data.entities.AppRegistrationResultEntity;
import com.brinovo.android.backspin.data.source.AppRegistrationDataSource;
import com.google.gson.Gson;

import dj.MapsKt;

import dk.MediaType;
import dk.OkHttpClient;
import dk.Request;
import dk.RequestBody;
import dk.a0_2;

import java.util.Map;

import nj.Function1;

/**
 * Remote source that registers the app for a registration id and device id. Every outcome reaches
 * the caller only through the callback.
 */
public final class NetworkAppRegistrationSource implements AppRegistrationDataSource.RemoteSource {
  private final OkHttpClient.Builder clientBuilder;
  private final Gson gson;

  public NetworkAppRegistrationSource(OkHttpClient.Builder clientBuilder, Gson gson) {
    this.clientBuilder = clientBuilder;
    this.gson = gson;
  }

  @Override
  public void register(final String registrationId, final String deviceId,
      final AppRegistrationDataSource.Registration.RegistrationCallback callback) {
    // These keys become the JSON field names of the request body, so renaming them changes what is
    // sent.
    Map registrationData = MapsKt.j(TuplesKt.to("registrationId", registrationId), TuplesKt
            .to("deviceId", deviceId));
    RequestBody requestBody = RequestBody.create(MediaType.d(NetworkHelpersKt.getJsonContentType()), gson.toJson(registrationData));
    Request request = (new dk.Request.Builder()).url(NetworkHelpersKt.getBaseUrl() + "v2/appregistration/android/" + NetworkHelpersKt.getLanguagePlaceholder()).g(requestBody).build();
    // Handlers are passed in a fixed order: exception, server failure, unauthorized, then success.
    // The three error handlers differ only in the DataError they report.
    NetworkHelpers.instance.executeRequest(clientBuilder.build(), request, new RegistrationFailureHandler(callback), new RegistrationServerFailureHandler(callback), new RegistrationUnauthorizedHandler(callback), new Function1() {
      public Object invoke(Object result) {
        this.handle((a0_2)result);
        return Unit.INSTANCE;
      }

      public final void handle(a0_2 it) {
        // The ids in the result come from the arguments to register, not from the response.
        AppRegistrationResultEntity result = NetworkAppRegistrationSource.this.getGson().fromJson(it.b(), AppRegistrationResultEntity.class);
        callback.onRegistered(new AppRegistrationEntity(registrationId, deviceId, result));
      }

    });
  }

  public final Gson getGson() {
    return this.gson;
  }
}
