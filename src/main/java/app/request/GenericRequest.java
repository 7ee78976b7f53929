/*
 * BaseRequest variant that also implements CachedRequest. Apart from that interface it adds only
 * withListeners, which copies the method, URL, body, target class and headers into a new
 * GenericRequest.
 */
package app.request;

import app.net2.CachedRequest;
import com.android.volley.Response;

import java.util.Map;

public class GenericRequest<T> extends BaseRequest<T> implements CachedRequest<T> {
    /**
     * The protected full constructor lets withListeners and subclasses restate every setting,
     * including the HTTP method.
     */
    protected GenericRequest(int method, String url, Object body, Class<? extends T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, body, clazz, headers, listener, errorListener);
    }

    public GenericRequest(Object body, String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(body, url, clazz, headers, listener, errorListener);
    }

    public GenericRequest(String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    @Override
    public BaseRequest<T> withListeners(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A subclass that must keep its own type after a listener swap has to override this,
        // because the copy made here is a plain GenericRequest.
        return new GenericRequest<>(getMethod(), getUrl(), requestBody, clazz, getHeaders(), listener, errorListener);
    }
}
