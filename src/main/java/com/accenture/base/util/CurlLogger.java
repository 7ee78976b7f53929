package com.accenture.base.util;

import android.webkit.WebResourceRequest;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CurlLogger {

    private static String defaultTag = "CURL";

    protected final Charset charset;
    protected String logTag;
    protected StringBuilder curlBuilder;

    public CurlLogger() {
        charset = StandardCharsets.UTF_8;
        logTag = null;
    }

    private static void logDebug(String message) {
        Logger2.warnWithTag(defaultTag, message);
    }

    public static void logRequest(Request<?> permissionType) {

        StringBuilder curlBuilder = new StringBuilder();
        curlBuilder.append("cURL request: cURL ");
        curlBuilder.append("-X \"");

        switch (permissionType.getMethod()) {
            case 1: {
                curlBuilder.append("POST");
                break;
            }
            case 0: {
                curlBuilder.append("GET");
                break;
            }
            case 2: {
                curlBuilder.append("PUT");
                break;
            }
            case 3: {
                curlBuilder.append("DELETE");
                break;
            }
        }

        curlBuilder.append("\"");
        try {
            if ( permissionType.getBody() != null ) {
                curlBuilder.append(" -d ");
                String body = new String(permissionType.getBody());
                body = body.replace("\"","\\\"");
                curlBuilder.append("\"");
                curlBuilder.append(body);
                curlBuilder.append("\"");
            }

            for (String key : permissionType.getHeaders().keySet()) {
                curlBuilder.append(" -H '");
                curlBuilder.append(key).append(": ").append(permissionType.getHeaders().get(key));
                curlBuilder.append("'");
            }

            curlBuilder.append(" \"");
            curlBuilder.append(permissionType.getUrl());
            curlBuilder.append("\"");
        } catch (AuthFailureError e) {
            Logger2.logException(e);
        }

        logCurl( null, permissionType.getUrl(), curlBuilder.toString());

    }

    /**
     * Log cURL command
     *
     * @param tag Custom log tag
     */
    public static void logCurl(@Nullable String tag, String url, String curl) {
        if ( tag != null)
            defaultTag = tag;

        logDebug(
                "\n\nURL: " +url + "\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n" +
                        curl +
                        "  \n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500 \n ");
    }

    protected void addHeader(String key, String value) {
        curlBuilder.append("-H \"").append(key).append(": ").append(value).append("\" ");
    }

    public void logWebRequest(WebResourceRequest request) {
        curlBuilder = new StringBuilder("");
        curlBuilder.append("cURL ");
        curlBuilder.append("-X ");
        curlBuilder.append(request.getMethod().toUpperCase()).append(" ");

        for (String key : request.getRequestHeaders().keySet()) {
            addHeader(key, request.getRequestHeaders().get(key));
        }

        curlBuilder.append(" \"").append(request.getUrl().toString()).append("\"");
        curlBuilder.append(" -L");

        logCurl(logTag, request.getUrl().toString(), curlBuilder.toString());

    }
}
