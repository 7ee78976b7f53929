package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.network.NetworkHelpers;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.AccountProfileEntity;
import com.brinovo.android.backspin.data.source.AccountProfileDataSource;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Server-backed implementation of AccountProfileDataSource.Remote.
 */
public final class RemoteAccountProfileDataSource implements AccountProfileDataSource.Remote {
    private final OkHttpClient.Builder clientBuilder;
    private final Gson gson;

    /**
     * clientBuilder.build() is called once per request. The same Gson instance parses responses and
     * serializes the profile for saving.
     */
    public RemoteAccountProfileDataSource(OkHttpClient.Builder clientBuilder, Gson gson) {
        this.clientBuilder = clientBuilder;
        this.gson = gson;
    }

    @Override
    public void fetchProfile(final AccountProfileDataSource.ProfileCallback callback) {
        Request request = new Request.Builder()
                .url(NetworkHelpersKt.getBaseUrl()
                        + "v2/"
                        + NetworkHelpersKt.getAppIdPlaceholder()
                        + "/"
                        + NetworkHelpersKt.getAppAccountIdPlaceholder()
                        + "/android/accounts/"
                        + NetworkHelpersKt.getAppAccountIdPlaceholder()
                        + "/profile/"
                        + NetworkHelpersKt.getLanguagePlaceholder()
                )
                .get()
                .build();

        NetworkHelpers networkHelpers = NetworkHelpers.instance;
        OkHttpClient client = clientBuilder.build();

        // Parses the response into an AccountProfileEntity and hands it to the callback.
        final class FetchProfileSuccessHandler extends Lambda implements Function1 {
            FetchProfileSuccessHandler() {
                super(1);
            }

            public final void handle(ResponseBody response) {
                AccountProfileEntity result = gson.fromJson(response.charStream(), AccountProfileEntity.class);
                callback.onProfile(result);
            }

            @Override
            public Object invoke(Object o) {
                handle((ResponseBody) o);
                return Unit.INSTANCE;
            }
        }

        // The handlers are positional: exception, failed response, unauthorized response, then
        // success. The two middle ones both take Response and are raw Function1, so swapping them swaps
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

        Request request = new Request.Builder()
                .url(NetworkHelpersKt.getBaseUrl()
                        + "v2/"
                        + NetworkHelpersKt.getAppIdPlaceholder()
                        + "/"
                        + NetworkHelpersKt.getAppAccountIdPlaceholder()
                        + "/android/accounts/"
                        + NetworkHelpersKt.getAppAccountIdPlaceholder()
                        + "/profile/"
                        + NetworkHelpersKt.getLanguagePlaceholder()
                )
                .put(RequestBody.create(MediaType.parse(NetworkHelpersKt.getJsonContentType()), json))
                .build();

        NetworkHelpers networkHelpers = NetworkHelpers.instance;
        OkHttpClient client = clientBuilder.build();

        // Parses the stored profile returned by the server and hands it to the callback.
        final class SaveProfileSuccessHandler extends Lambda implements Function1 {
            SaveProfileSuccessHandler() {
                super(1);
            }

            public final void handle(ResponseBody response) {
                AccountProfileEntity result = gson.fromJson(response.charStream(), AccountProfileEntity.class);
                callback.onSuccess(result);
            }

            @Override
            public Object invoke(Object o) {
                handle((ResponseBody) o);
                return Unit.INSTANCE;
            }
        }

        // Same positional handler order as in fetchProfile. The two Response handlers are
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
