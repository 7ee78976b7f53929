/*
 * Uploads scans to the backend as one JSON array posted over OkHttp. uploadScans serialises the
 * list with Gson and posts it to the battery-state report path under the configured host, with the
 * auth key as the Authorization header. NetworkHelpers.executeRequest dispatches the request, and
 * each of the four handlers passed to it turns one kind of outcome into an UploadCallback call.
 */
package com.brinovo.android.backspin.scan.data.repository;

import com.brinovo.android.backspin.common.network.NetworkHelpers;
import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteScanDataSourceImpl implements ScanDataSource.RemoteDataSource {

    private final OkHttpClient client;
    private final String host;
    private final String authKey;
    private final Gson gson;

    public RemoteScanDataSourceImpl(OkHttpClient client, Gson gson, String host, String authKey) {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(authKey, "authKey");
        this.client = client;
        this.gson = gson;
        this.host = host;
        this.authKey = authKey;
    }

    @Override
    public void uploadScans(List<BeaconBatteryScanEntity> beaconBatteryScan, UploadCallback callback) {
        Intrinsics.checkNotNullParameter(beaconBatteryScan, "beaconBatteryScan");
        Intrinsics.checkNotNullParameter(callback, "callback");

        String jsonObject = gson.toJson(beaconBatteryScan);

        // RequestBody.create encodes the JSON string with the charset named in this media type,
        // UTF-8.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                jsonObject
        );

        // The path is appended straight onto host, so host must not end with a slash; authKey is
        // sent exactly as given, with no scheme prefix added.
        Request request = new Request.Builder()
                .url(host + "/reports/v1/beacons/battery-state")
                .addHeader("Authorization", authKey)
                .post(requestBody)
                .build();

        NetworkHelpers networkHelpers = NetworkHelpers.instance;
        OkHttpClient httpClient = this.client;
        Intrinsics.checkNotNullExpressionValue(request, "request");
        // The handlers are passed in the order exception, server error, unauthorized, success;
        // executeRequest decides which one runs.
        networkHelpers.executeRequest(httpClient, request, new UploadExceptionHandler(callback), new UploadServerErrorHandler(callback), new UploadUnauthorizedHandler(callback), new UploadSuccessHandler(callback));

    }
}
