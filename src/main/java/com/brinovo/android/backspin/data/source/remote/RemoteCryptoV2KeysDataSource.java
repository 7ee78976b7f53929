package com.brinovo.android.backspin.data.source.remote;

import cj.v_2;

import com.brinovo.android.backspin.common.network.NetworkHelpers;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.CryptoV2KeyContainerEntity;
import com.brinovo.android.backspin.data.source.CryptoV2KeysDataSource;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.google.gson.Gson;

import dj.o_2;

import dk.a0_2;
import dk.u_2;
import dk.x_2;

import nj.l;

import oj.n_2;

/**
 * Server-backed implementation of CryptoV2KeysDataSource.Remote.
 */
public final class RemoteCryptoV2KeysDataSource implements CryptoV2KeysDataSource.Remote {
    private final u_2.b_2 clientBuilder;
    private final Gson gson;

    public RemoteCryptoV2KeysDataSource(u_2.b_2 clientBuilder, Gson gson) {
        this.clientBuilder = clientBuilder;
        this.gson = gson;
    }

    /**
     * Lets the local success handler in fetchKeys reach this instance's Gson.
     */
    public final Gson getGson() {
        return gson;
    }

    @Override
    public void fetchKeys(final DataCallback<? super CryptoV2KeyContainerEntity> callback) {
        // Same account path as the profile requests, ending in cryptov2keys with a fixed days=30
        // query.
        x_2 request = new x_2.a_2()
                .k(NetworkHelpersKt.baseUrl()
                        + "v2/"
                        + NetworkHelpersKt.appIdPlaceholder()
                        + "/"
                        + NetworkHelpersKt.appAccountIdPlaceholder()
                        + "/android/accounts/"
                        + NetworkHelpersKt.appAccountIdPlaceholder()
                        + "/cryptov2keys?days=30"
                )
                .c()
                .b();

        NetworkHelpers networkHelpers = NetworkHelpers.instance;
        u_2 client = clientBuilder.b();

        // Parses the key container; a missing key list becomes an empty one.
        final class FetchKeysSuccessHandler extends n_2 implements l {
            FetchKeysSuccessHandler() {
                super(1);
            }

            public final void handle(a0_2 response) {
                CryptoV2KeyContainerEntity result = RemoteCryptoV2KeysDataSource.this.getGson()
                        .fromJson(response.b(), CryptoV2KeyContainerEntity.class);
                // keys can come back null from the parse. It is replaced with o_2.g() before
                // onSuccess runs, so a null list is not passed on.
                if (result.keys == null) {
                    result.keys = o_2.g();
                }
                // The whole container is handed over, not only its keys.
                callback.onSuccess(result);
            }

            @Override
            public Object invoke(Object o) {
                handle((a0_2) o);
                return v_2.a;
            }
        }

        // The handler order is positional, as in the profile requests. The two z_2 handlers decide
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
