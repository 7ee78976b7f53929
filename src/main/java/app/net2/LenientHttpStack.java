package app.net2;

import j4.n_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;

/**
 * HTTP stack that remembers the URL of the request being performed on the current
 * thread and can hand hostname verification to the platform's default verifier.
 */
public class LenientHttpStack extends k4.f {

    private static final ThreadLocal<String> currentUrl = new ThreadLocal<>();

    private boolean allowAllHostnames;

    public LenientHttpStack() {
        super();
    }

    public LenientHttpStack(k4.f.a_2 urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
    }

    public static String getCurrentUrl() {
        return currentUrl.get();
    }

    @Override
    public HttpResponse a(n_2<?> request, Map<String, String> additionalHeaders) {
        currentUrl.set(request.D());
        return super.a(request, additionalHeaders);
    }

    @Override
    protected HttpURLConnection c(URL url) throws IOException {
        HttpURLConnection connection = super.c(url);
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
