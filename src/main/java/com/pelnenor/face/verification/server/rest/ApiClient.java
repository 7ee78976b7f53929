package com.pelnenor.face.verification.server.rest;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP client of the face verification server: the base path, the headers sent with every call
 * (the API key travels as "apikey") and the OkHttp client settings.
 */
public class ApiClient {

    public static final String API_KEY_HEADER = "apikey";

    private String basePath = "http://127.0.0.1";
    private final Map<String, String> defaultHeaders = new LinkedHashMap<>();
    private String apiKey;
    private final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    public String getBasePath() {
        return basePath;
    }

    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    public ApiClient addDefaultHeader(String key, String value) {
        defaultHeaders.put(key, value);
        return this;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public ApiClient setConnectTimeout(int connectionTimeout) {
        httpClient.connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * The settings of the HTTP client; each call is made with a client built from them.
     */
    public OkHttpClient.Builder getHttpClient() {
        return httpClient;
    }

    /**
     * POSTs the bytes as application/octet-stream to basePath + path.
     */
    public Request buildPostRequest(String path, byte[] body) {
        String base = basePath.endsWith("/") ? basePath.substring(0, basePath.length() - 1) : basePath;
        Request.Builder builder = new Request.Builder().url(base + path)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), body));
        for (Map.Entry<String, String> header : defaultHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (apiKey != null) {
            builder.header(API_KEY_HEADER, apiKey);
        }
        return builder.build();
    }

    public <T> T execute(Request request, Type returnType) throws ApiException {
        try (Response response = httpClient.build().newCall(request).execute()) {
            return handleResponse(response, returnType);
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }

    /**
     * A successful answer gives its body as byte[] or String, as returnType asks; any other
     * answer throws ApiException with the status and body.
     */
    @SuppressWarnings("unchecked")
    public <T> T handleResponse(Response response, Type returnType) throws ApiException {
        ResponseBody body = response.body();
        try {
            if (!response.isSuccessful()) {
                throw new ApiException(response.code(), response.message(), body == null ? null : body.string());
            }
            if (returnType == null || body == null) {
                return null;
            }
            if (returnType == byte[].class) {
                return (T) body.bytes();
            }
            return (T) body.string();
        } catch (IOException e) {
            throw new ApiException(response.code(), e.getMessage(), null);
        }
    }
}
