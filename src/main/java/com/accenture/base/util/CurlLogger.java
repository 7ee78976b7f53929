/*
 * Builds cURL-style command strings from Volley requests and WebView resource requests and writes
 * them to the log. The static logRequest path assembles the method, body, headers and URL in a
 * local builder. The instance logWebRequest path fills the curlBuilder field through addHeader, so
 * addHeader works only after logWebRequest has created that builder. Both paths end in logCurl,
 * which frames the text between two fixed lines of repeated characters and passes it to logDebug
 * under the shared static tag.
 */
package com.accenture.base.util;

import android.webkit.WebResourceRequest;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CurlLogger {

    /**
     * Shared by all callers; logCurl overwrites it whenever it gets a non-null tag, so one custom
     * tag changes the tag of every later log line, including those from logRequest.
     */
    private static String defaultTag = "CURL";

    protected final Charset charset;
    protected String logTag;
    protected StringBuilder curlBuilder;

    /**
     * logTag starts null, so logWebRequest logs under whatever static tag is current unless a
     * subclass assigns logTag.
     */
    public CurlLogger() {
        charset = StandardCharsets.UTF_8;
        logTag = null;
    }

    private static void logDebug(String message) {
        Logger2.warnWithTag(defaultTag, message);
    }

    /**
     * A method other than POST, GET, PUT or DELETE matches no case, so the quoted method is left
     * empty, giving -X "".
     */
    public static void logRequest(Request<?> request) {

        StringBuilder curlBuilder = new StringBuilder();
        curlBuilder.append("cURL request: cURL ");
        curlBuilder.append("-X \"");

        switch (request.getMethod()) {
            case Request.Method.POST: {
                curlBuilder.append("POST");
                break;
            }
            case Request.Method.GET: {
                curlBuilder.append("GET");
                break;
            }
            case Request.Method.PUT: {
                curlBuilder.append("PUT");
                break;
            }
            case Request.Method.DELETE: {
                curlBuilder.append("DELETE");
                break;
            }
        }

        curlBuilder.append("\"");
        // getBody and getHeaders can throw AuthFailureError; the exception is logged and the
        // partly built command is still logged below, possibly without headers or URL.
        try {
            if ( request.getBody() != null ) {
                curlBuilder.append(" -d ");
                // The body bytes are decoded with the platform default charset, and double quotes
                // are escaped so the body stays inside the quoted -d argument; for example a"b
                // becomes a\"b.
                String body = new String(request.getBody());
                body = body.replace("\"","\\\"");
                curlBuilder.append("\"");
                curlBuilder.append(body);
                curlBuilder.append("\"");
            }

            // Each header becomes a single-quoted -H argument, and getHeaders is called again to
            // look up each value.
            for (String key : request.getHeaders().keySet()) {
                curlBuilder.append(" -H '");
                curlBuilder.append(key).append(": ").append(request.getHeaders().get(key));
                curlBuilder.append("'");
            }

            curlBuilder.append(" \"");
            curlBuilder.append(request.getUrl());
            curlBuilder.append("\"");
        } catch (AuthFailureError e) {
            Logger2.logException(e);
        }

        logCurl( null, request.getUrl(), curlBuilder.toString());

    }

    /**
     * Log cURL command
     *
     * @param tag Custom log tag
     */
    public static void logCurl(@Nullable String tag, String url, String curl) {
        // A null tag keeps the tag already in place; a non-null tag replaces the static default
        // for this call and all later ones.
        if ( tag != null)
            defaultTag = tag;

        logDebug(
                "\n\nURL: " +url + "\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n" +
                        curl +
                        "  \n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500 \n ");
    }

    /**
     * Needs curlBuilder to be non-null, which logWebRequest ensures first; each header is
     * double-quoted and followed by a space.
     */
    protected void addHeader(String key, String value) {
        curlBuilder.append("-H \"").append(key).append(": ").append(value).append("\" ");
    }

    public void logWebRequest(WebResourceRequest request) {
        // A fresh builder on each call keeps headers from an earlier request out of this one; the
        // trailing -L makes cURL follow redirects.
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
