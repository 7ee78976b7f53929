/*
 * Downloads root venues with a GET that carries a modifiedAt value in the query string.
 * fetchRootVenuesFor passes executeRequest the three root-venue error handlers plus an inline
 * function that parses the reply into RootVenues for callback.onSuccess.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.network.NetworkHelpers;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.RootVenues;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.RootVenuesDataSource;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import kotlin.jvm.functions.Function1;

public final class NetworkRootVenuesSource implements RootVenuesDataSource.Remote {
  private final OkHttpClient.Builder clientBuilder;
  private final Gson gson;

  public final Gson getGson() {
    return this.gson;
  }

  @Override
  public void fetchRootVenuesFor( String lastModified, final DataCallback<? super RootVenues> callback) {
    // lastModified is concatenated verbatim, so "abc" yields "?modifiedAt=abc" and a null becomes
    // the text "null". The value must already be URL-safe.
    okhttp3.Request request = (new okhttp3.Request.Builder()).url(NetworkHelpersKt.getBaseUrl() + "v2/" + NetworkHelpersKt.getAppIdPlaceholder() + "/" +
            NetworkHelpersKt.getAppAccountIdPlaceholder() + "/android/rootvenues/" + NetworkHelpersKt.getLanguagePlaceholder() +
            "?modifiedAt=" + lastModified).get().build();
    NetworkHelpers.instance.executeRequest(clientBuilder.build(), request, new RootVenuesFailureHandler(callback), new RootVenuesServerFailureHandler(callback), new RootVenuesUnauthorizedHandler(callback), new Function1() {
      public Object invoke(Object result) {
        this.handle((ResponseBody)result);
        return Unit.INSTANCE;
      }

      public final void handle( ResponseBody it) {
        // Uses the public getGson accessor to reach the shared Gson from inside the anonymous
        // function.
        RootVenues result = NetworkRootVenuesSource.this.getGson().fromJson(it.charStream(), RootVenues.class);
        callback.onSuccess(result);
      }

    });
  }

  public NetworkRootVenuesSource( OkHttpClient.Builder clientBuilder,  Gson gson) {
    this.clientBuilder = clientBuilder;
    this.gson = gson;
  }
}
