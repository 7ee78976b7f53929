/*
 * Sends an edited offer leaflet to the backend and hands back the entity the server returns.
 * updateLeaflet serialises the entity with Gson and POSTs it to a leaflet-specific URL. It passes
 * NetworkHelpers.executeRequest the three leaflet error handlers plus an inline function that
 * parses the reply into an OfferLeafletEntity for callback.onSuccess. The same Gson instance
 * handles both directions.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.network.NetworkHelpers;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.OfferLeafletEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.OfferLeafletDataSource;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import kotlin.jvm.functions.Function1;

public final class NetworkLeafletSource implements OfferLeafletDataSource.Remote {
  private final OkHttpClient.Builder clientBuilder;
  private final Gson gson;

  @Override
  public void updateLeaflet(int leafletId, OfferLeafletEntity offerLeaflet, final DataCallback<? super OfferLeafletEntity> callback) {
    RequestBody requestBody = RequestBody.create(MediaType.parse(NetworkHelpersKt.getJsonContentType()), gson.toJson(offerLeaflet));
    // The app account id placeholder appears twice, once after the app id and once after
    // "accounts"; leafletId 42 makes the path end in "/offerleaflet/42/" followed by the language
    // placeholder.
    okhttp3.Request request = (new okhttp3.Request.Builder()).url(NetworkHelpersKt.getBaseUrl() + "v2/" + NetworkHelpersKt.getAppIdPlaceholder() + "/" +
            NetworkHelpersKt.getAppAccountIdPlaceholder() + "/android/accounts/" + NetworkHelpersKt.getAppAccountIdPlaceholder() + "/offerleaflet/" +
            leafletId + "/" + NetworkHelpersKt.getLanguagePlaceholder()).post(requestBody).build();
    NetworkHelpers.instance.executeRequest(clientBuilder.build(), request, new LeafletFailureHandler(callback), new LeafletServerFailureHandler(callback), new LeafletUnauthorizedHandler(callback), new Function1() {
      public Object invoke(Object result) {
        this.handle((ResponseBody)result);
        return Unit.INSTANCE;
      }

      public final void handle(ResponseBody it) {
        // Parses the body stream into the same entity type that was sent.
        OfferLeafletEntity result = NetworkLeafletSource.getGson(NetworkLeafletSource.this).fromJson(it.charStream(), OfferLeafletEntity.class);
        callback.onSuccess(result);
      }

    });
  }

  /**
   * Static accessor that lets the anonymous success function read the private gson field.
   */
  public static final Gson getGson(NetworkLeafletSource source) {
    return source.gson;
  }

  public NetworkLeafletSource( OkHttpClient.Builder clientBuilder,  Gson gson) {
    this.clientBuilder = clientBuilder;
    this.gson = gson;
  }
}
