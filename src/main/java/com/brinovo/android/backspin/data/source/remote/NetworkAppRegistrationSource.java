/*
 * Registers the device with the backend by POSTing the registration and device ids as JSON, and
 * reports the parsed result through a RegistrationCallback. register builds the body and URL, then
 * hands NetworkHelpers.executeRequest four functions: three registration error handlers that each
 * map an outcome to a DataError, and an inline success function that decodes the response body.
 * The Gson instance is shared between serialising the request and parsing the reply.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.TuplesKt;
import kotlin.Unit;

import com.brinovo.android.backspin.common.network.NetworkHelpers;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.AppRegistrationEntity;
import com.brinovo.android.backspin.data.entities.AppRegistrationResultEntity;
import com.brinovo.android.backspin.data.source.AppRegistrationDataSource;
import com.google.gson.Gson;

import kotlin.collections.MapsKt;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class NetworkAppRegistrationSource implements AppRegistrationDataSource.Remote {
  /**
   * A builder rather than a client: register calls build() for each request.
   */
  private final OkHttpClient.Builder clientBuilder;
  private final Gson gson;

  public NetworkAppRegistrationSource(OkHttpClient.Builder clientBuilder, Gson gson) {
    this.clientBuilder = clientBuilder;
    this.gson = gson;
  }

  @Override
  public void register(final String registrationId, final String deviceId,
      final AppRegistrationDataSource.Callbacks.RegistrationCallback callback) {
    // Kotlin mapOf keeps insertion order, so ids "r1" and "d1" serialise as
    // {"registrationId":"r1","deviceId":"d1"}.
    Map registrationData = MapsKt.mapOf(TuplesKt.to("registrationId", registrationId), TuplesKt
            .to("deviceId", deviceId));
    RequestBody requestBody = RequestBody.create(MediaType.parse(NetworkHelpersKt.getJsonContentType()), gson.toJson(registrationData));
    Request request = (new okhttp3.Request.Builder()).url(NetworkHelpersKt.getBaseUrl() + "v2/appregistration/android/" + NetworkHelpersKt.getLanguagePlaceholder()).post(requestBody).build();
    NetworkHelpers.instance.executeRequest(clientBuilder.build(), request, new RegistrationFailureHandler(callback), new RegistrationServerFailureHandler(callback), new RegistrationUnauthorizedHandler(callback), new Function1() {
      public Object invoke(Object result) {
        this.handle((ResponseBody)result);
        return Unit.INSTANCE;
      }

      public final void handle(ResponseBody it) {
        // Reads the body as a character stream straight into Gson, then combines the ids from the
        // request with the server result.
        AppRegistrationResultEntity result = NetworkAppRegistrationSource.this.getGson().fromJson(it.charStream(), AppRegistrationResultEntity.class);
        callback.onRegistered(new AppRegistrationEntity(registrationId, deviceId, result));
      }

    });
  }

  public final Gson getGson() {
    return this.gson;
  }
}
