package com.brinovo.android.backspin.data.source.remote;

import cj.v_2;

import com.brinovo.android.backspin.common.network.NetworkHelpers;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.AccountProfileEntity;
import com.brinovo.android.backspin.data.source.AccountProfileDataSource;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.google.gson.Gson;

import dk.a0_2;
import dk.t_2;
import dk.u_2;
import dk.x_2;
import dk.y_2;

import nj.l;

import oj.n_2;

/**
 * Server-backed implementation of AccountProfileDataSource.Remote.
 */
public final class RemoteAccountProfileDataSource implements AccountProfileDataSource.Remote {
    private final u_2.b_2 clientBuilder;
    private final Gson gson;

    /**
     * clientBuilder.b() is called once per request. The same Gson instance parses responses and
     * serializes the profile for saving.
     */
    public RemoteAccountProfileDataSource(u_2.b_2 clientBuilder, Gson gson) {
        this.clientBuilder = clientBuilder;
        this.gson = gson;
    }

    @Override
    public void fetchProfile(final AccountProfileDataSource.ProfileCallback callback) {
        x_2 request = new x_2.a_2()
                .k(NetworkHelpersKt.baseUrl()
                        + "v2/"
                        + NetworkHelpersKt.appIdPlaceholder()
                        + "/"
                        + NetworkHelpersKt.appAccountIdPlaceholder()
                        + "/android/accounts/"
                        + NetworkHelpersKt.appAccountIdPlaceholder()
                        + "/profile/"
                        + NetworkHelpersKt.languagePlaceholder()
                )
                .c()
                .b();

        NetworkHelpers networkHelpers = NetworkHelpers.instance;
        u_2 client = clientBuilder.b();

        // Parses the response into an AccountProfileEntity and hands it to the callback.
        final class FetchProfileSuccessHandler extends n_2 implements l {
            FetchProfileSuccessHandler() {
                super(1);
            }

            public final void handle(a0_2 response) {
                AccountProfileEntity result = gson.fromJson(response.b(), AccountProfileEntity.class);
                callback.onProfile(result);
            }

            @Override
            public Object invoke(Object o) {
                handle((a0_2) o);
                return v_2.a;
            }
        }

        // The handlers are positional: exception, failed response, unauthorized response, then
        // success. The two middle ones both take z_2 and are raw l, so swapping them swaps
        // SERVER_REQUEST_FAILED and NOT_AUTHORIZED without a compile error.
        networkHelpers.executeRequest(
                client,
                request,
                new FetchProfileExceptionHandler(callback),
                new FetchProfileRequestFailedHandler(callback),
                new FetchProfileUnauthorizedHandler(callback),
                new FetchProfileSuccessHandler()
        );
    }

    @Override
    public void saveProfile(AccountProfileEntity accountProfile, final DataCallback<? super AccountProfileEntity> callback) {
        String json = gson.toJson(accountProfile);

        x_2 request = new x_2.a_2()
                .k(NetworkHelpersKt.baseUrl()
                        + "v2/"
                        + NetworkHelpersKt.appIdPlaceholder()
                        + "/"
                        + NetworkHelpersKt.appAccountIdPlaceholder()
                        + "/android/accounts/"
                        + NetworkHelpersKt.appAccountIdPlaceholder()
                        + "/profile/"
                        + NetworkHelpersKt.languagePlaceholder()
                )
                .h(y_2.c(t_2.d(NetworkHelpersKt.jsonContentType()), json))
                .b();

        NetworkHelpers networkHelpers = NetworkHelpers.instance;
        u_2 client = clientBuilder.b();

        // Parses the stored profile returned by the server and hands it to the callback.
        final class SaveProfileSuccessHandler extends n_2 implements l {
            SaveProfileSuccessHandler() {
                super(1);
            }

            public final void handle(a0_2 response) {
                AccountProfileEntity result = gson.fromJson(response.b(), AccountProfileEntity.class);
                callback.onSuccess(result);
            }

            @Override
            public Object invoke(Object o) {
                handle((a0_2) o);
                return v_2.a;
            }
        }

        // Same positional handler order as in fetchProfile. The two z_2 handlers are
        // interchangeable by type, so order decides which error is reported.
        networkHelpers.executeRequest(
                client,
                request,
                new SaveProfileExceptionHandler(callback),
                new SaveProfileRequestFailedHandler(callback),
                new SaveProfileUnauthorizedHandler(callback),
                new SaveProfileSuccessHandler()
        );
    }
}
