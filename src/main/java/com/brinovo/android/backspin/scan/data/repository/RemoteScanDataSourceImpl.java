package com.brinovo.android.backspin.scan.data.repository;

import com.brinovo.android.backspin.common.network.NetworkHelpers;
import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity;
import com.google.gson.Gson;

import dk.MediaType;
import dk.OkHttpClient;
import dk.Request;
import dk.RequestBody;

import java.util.List;

import oj.Intrinsics;

/**
 * Uploads battery scans to the battery-state report endpoint on the given host.
 */
public final class RemoteScanDataSourceImpl implements ScanDataSource.RemoteDataSource {

    private final OkHttpClient client;
    private final String host;
    private final String authKey;
    private final Gson gson;

    public RemoteScanDataSourceImpl(OkHttpClient client, Gson gson, String host, String authKey) {
        Intrinsics.g(client, "client");
        Intrinsics.g(gson, "gson");
        Intrinsics.g(host, "host");
        Intrinsics.g(authKey, "authKey");
        this.client = client;
        this.gson = gson;
        this.host = host;
        this.authKey = authKey;
    }

    @Override
    public void uploadScans(List<BeaconBatteryScanEntity> beaconBatteryScan, UploadCallback callback) {
        Intrinsics.g(beaconBatteryScan, "beaconBatteryScan");
        Intrinsics.g(callback, "callback");

        // The whole list becomes one JSON body, so all scans are sent in a single request.
        String jsonObject = gson.u(beaconBatteryScan);

        RequestBody requestBody = RequestBody.create(
                MediaType.d("application/json;charset=UTF-8"),
                jsonObject
        );

        // The host is joined without a separator: host "x" gives
        // "x/reports/v1/beacons/battery-state", so host must not end with "/".
        Request request = new Request.Builder()
                .k(host + "/reports/v1/beacons/battery-state")
                .d("Authorization", authKey)
                .g(requestBody)
                .b();

        NetworkHelpers networkHelpers = NetworkHelpers.INSTANCE;
        OkHttpClient httpClient = this.client;
        Intrinsics.b(request, "request");
        // Each handler maps one outcome onto the callback. Exceptions and server errors become
        // SERVER_REQUEST_FAILED, unauthorized becomes NOT_AUTHORIZED, and success becomes
        // onUploaded.
        networkHelpers.executeRequest(httpClient, request, new UploadExceptionHandler(callback), new UploadServerErrorHandler(callback), new UploadUnauthorizedHandler(callback), new UploadSuccessHandler(callback));

    }
}
