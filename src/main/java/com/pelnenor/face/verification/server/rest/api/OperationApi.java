package com.pelnenor.face.verification.server.rest.api;

import com.pelnenor.face.verification.server.rest.ApiClient;
import com.pelnenor.face.verification.server.rest.ApiException;

/**
 * Operations of the face verification server.
 */
public class OperationApi {

    private final ApiClient apiClient;

    public OperationApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Sends the liveness check data that the client library produced and returns the server's
     * token template, which the client library turns into the operation result.
     */
    public byte[] validate(byte[] body) throws ApiException {
        if (body == null) {
            throw new ApiException(400, "Missing the required parameter 'body' when calling validate", null);
        }
        return apiClient.execute(apiClient.buildPostRequest("/operations/validate", body), byte[].class);
    }
}
