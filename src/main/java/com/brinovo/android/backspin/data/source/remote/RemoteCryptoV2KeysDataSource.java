/*
 * Fetches the account's CryptoV2 key container from the server with a GET request and hands it to
 * a DataCallback. fetchKeys builds the URL from NetworkHelpersKt parts and builds a fresh
 * OkHttpClient from the shared builder. It then passes four handlers to
 * NetworkHelpers.executeRequest: three error adapters that each map an outcome to a DataError, and
 * a local success handler that parses the body with the shared Gson.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.network.NetworkHelpers;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.CryptoV2KeyContainerEntity;
import com.brinovo.android.backspin.data.source.CryptoV2KeysDataSource;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Server-backed implementation of CryptoV2KeysDataSource.Remote.
 */
public final class RemoteCryptoV2KeysDataSource implements CryptoV2KeysDataSource.Remote {
    /**
     * Built on every fetchKeys call, so settings applied to this builder between calls affect
     * later requests.
     */
    private final OkHttpClient.Builder clientBuilder;
    private final Gson gson;

    public RemoteCryptoV2KeysDataSource(OkHttpClient.Builder clientBuilder, Gson gson) {
        this.clientBuilder = clientBuilder;
        this.gson = gson;
    }

    /**
     * Lets the local success handler reach the Gson instance through the outer object.
     */
    public final Gson getGson() {
        return gson;
    }

    @Override
    public void fetchKeys(final DataCallback<? super CryptoV2KeyContainerEntity> callback) {
        // The account id placeholder is inserted twice, once after the app id and once after
        // accounts/. The query string is fixed at days=30.
        Request request = new Request.Builder()
                .url(NetworkHelpersKt.getBaseUrl()
                        + "v2/"
                        + NetworkHelpersKt.getAppIdPlaceholder()
                        + "/"
                        + NetworkHelpersKt.getAppAccountIdPlaceholder()
                        + "/android/accounts/"
                        + NetworkHelpersKt.getAppAccountIdPlaceholder()
                        + "/cryptov2keys?days=30"
                )
                .get()
                .build();

        NetworkHelpers networkHelpers = NetworkHelpers.instance;
        OkHttpClient client = clientBuilder.build();

        // Parses the key container; a missing key list becomes an empty one.
        final class FetchKeysSuccessHandler extends Lambda implements Function1 {
            /**
             * super(1) marks the handler as taking one argument.
             */
            FetchKeysSuccessHandler() {
                super(1);
            }

            public final void handle(ResponseBody response) {
                CryptoV2KeyContainerEntity result = RemoteCryptoV2KeysDataSource.this.getGson()
                        .fromJson(response.charStream(), CryptoV2KeyContainerEntity.class);
                // keys can come back null from the parse. It is replaced with CollectionsKt.emptyList() before
                // onSuccess runs, so a null list is not passed on.
                if (result.keys == null) {
                    result.keys = CollectionsKt.emptyList();
                }
                callback.onSuccess(result);
            }

            @Override
            public Object invoke(Object o) {
                // executeRequest must pass a ResponseBody to this slot, or the cast throws
                // ClassCastException.
                handle((ResponseBody) o);
                return Unit.INSTANCE;
            }
        }

        // The handler order is positional, as in the profile requests. The two Response handlers decide
        // between SERVER_REQUEST_FAILED and NOT_AUTHORIZED.
        networkHelpers.executeRequest(
                client,
                request,
                new FetchKeysExceptionHandler(callback),
                new FetchKeysRequestFailedHandler(callback),
                new FetchKeysUnauthorizedHandler(callback),
                new FetchKeysSuccessHandler()
        );
    }
}
