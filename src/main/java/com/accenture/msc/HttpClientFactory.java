/*
 * Builds an OkHttpClient whose TLS uses the trust manager supplied by
 * Configuration.retrieveTrustManagerForGlide() and whose hostname check defers to the platform's
 * default HttpsURLConnection verifier.
 */
package com.accenture.msc;

import com.accenture.msc.model.config.Configuration;

import okhttp3.OkHttpClient;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;

public class HttpClientFactory {

    public static OkHttpClient createUnsafeHttpClient() {
        // Create an ssl socket factory with the configured trust manager
        try {
            final TrustManager[] trustAllCerts = new TrustManager[] {Configuration.retrieveTrustManagerForGlide()};

            final SSLContext sslContext = Platform.get().getSSLContext();
            // No key managers are passed, so the client presents no client certificate. A fresh
            // SecureRandom seeds the context.
            sslContext.init(null, trustAllCerts, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The cast assumes the configured trust manager is an X509TrustManager. If it is not,
            // a ClassCastException is raised here and rewrapped below.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
            builder.hostnameVerifier((hostname, session) -> verifyHostname(hostname, session));
            return builder.build();

        } catch (Exception e) {
            // Any exception during setup surfaces as an unchecked RuntimeException wrapping the
            // cause, and no client is returned.
            throw new RuntimeException(e);
        }
    }

    private static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
