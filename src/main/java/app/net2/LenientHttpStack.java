/*
 * Extends Volley's URL-connection stack so that each request's URL is stored in a per-thread slot
 * before the connection runs. Code called during the TLS handshake on that thread, such as the
 * pinning trust manager, can then read it through getCurrentUrl. When the flag is set through
 * setAllowAllHostnames, each HTTPS connection gets a verifier that forwards to the platform's
 * default hostname verifier.
 */
package app.net2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;


/**
 * HTTP stack that remembers the URL of the request being performed on the current
 * thread and can hand hostname verification to the platform's default verifier.
 */
public class LenientHttpStack extends com.android.volley.toolbox.HurlStack {

    /**
     * Per-thread slot that is overwritten on each request and never cleared, so it holds the
     * thread's last URL, or null before any request on that thread.
     */
    private static final ThreadLocal<String> currentUrl = new ThreadLocal<>();

    private boolean allowAllHostnames;

    public LenientHttpStack() {
        super();
    }

    public LenientHttpStack(com.android.volley.toolbox.HurlStack.UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
    }

    public static String getCurrentUrl() {
        return currentUrl.get();
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // Set before delegating so the URL is visible while the connection and handshake run on
        // this same thread.
        currentUrl.set(request.getUrl());
        return super.executeRequest(request, additionalHeaders);
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);
        if (allowAllHostnames && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setHostnameVerifier(ALLOW_ALL_VERIFIER);
        }
        return connection;
    }

    private static final HostnameVerifier ALLOW_ALL_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public LenientHttpStack setAllowAllHostnames(boolean allowAllHostnames) {
        this.allowAllHostnames = allowAllHostnames;
        return this;
    }
}
