/*
 * Turns off redirect following so that a 301 or 302 reaches the caller as a plain response
 * carrying its headers. The static block sets the process-wide default for HttpURLConnection, and
 * createConnection also turns it off on each new connection. executeRequest runs the inherited
 * request, then closes the entity's stream and rebuilds a header-only response in two cases: the
 * status is 301 or 302, or a BaseRequest rejects the entity through isValidEntity.
 */
package app.http;

import com.accenture.base.util.Disposer;
import com.accenture.base.util.Logger2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import com.android.volley.toolbox.HurlStack;

import app.net2.LenientHttpStack;

import com.android.volley.toolbox.HttpResponse;

import app.network2.BaseRequest;

/**
 * Http Stack using an instance of {@link java.net.HttpURLConnection} that does
 * not follow redirects: the entity of a redirect response, or of a response the
 * request does not accept, is consumed and dropped.
 */
public class NoRedirectHttpStack extends LenientHttpStack {

    static {
        // Sets the JVM-wide default for every HttpURLConnection created after this class loads,
        // not just the ones this stack creates.
        HttpURLConnection.setFollowRedirects(false);
    }

    public NoRedirectHttpStack() {
        super();
    }

    public NoRedirectHttpStack(HurlStack.UrlRewriter config, SSLSocketFactory sslSocketFactory) {
        super(config, sslSocketFactory);
    }

    /**
     * Closing the content stream releases the connection. Any exception, including one from
     * getContent, is only logged, so dropping an entity never fails the request.
     */
    private static void consumeEntity(HttpResponse entity) {
        try {
            if ((entity != null) && entity.getContent() != null) {
                InputStream inputStream = entity.getContent();
                Disposer.closeQuietly(inputStream);
            }
        } catch (Exception e) {
            Logger2.errorWithTag(NoRedirectHttpStack.class.getSimpleName(), e.getMessage(), e);
        }
    }

    @Override
    public HttpResponse executeRequest(Request<?> request,
                                       Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        HttpResponse httpResponse = super.executeRequest(request, additionalHeaders);
        int statusCode = httpResponse.getStatusCode();
        // Only 301 and 302 are handled here; other 3xx codes such as 303 or 307 are returned
        // unchanged with their entity.
        if (statusCode == 301 || statusCode == 302) {
            consumeEntity(httpResponse);
            // The rebuilt response keeps the status and headers, including Location, but has no
            // content.
            httpResponse = new HttpResponse(statusCode, httpResponse.getHeaders());
        } else if ((request instanceof BaseRequest) && !((BaseRequest) request).isValidEntity(httpResponse)) {
            // the request does not accept this entity, so it is dropped
            consumeEntity(httpResponse);
            httpResponse = new HttpResponse(statusCode, httpResponse.getHeaders());
        }
        return httpResponse;
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);
        // Turned off per connection as well, so this holds even if the global default is changed
        // elsewhere.
        connection.setInstanceFollowRedirects(false);
        return connection;
    }
}
