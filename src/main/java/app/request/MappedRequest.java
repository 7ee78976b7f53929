/*
 * BaseRequest variant marked as a TypedRequest and used as the parent of ArrayRequest.
 * withListeners returns a MappedRequest with the same method, URL, body, target class and headers.
 */
package app.request;

import app.net2.TypedRequest;
import com.android.volley.Response;

import java.util.Map;

public class MappedRequest<T> extends BaseRequest<T> implements TypedRequest<T> {
    /**
     * Protected so that subclasses such as ArrayRequest can pass every setting, the HTTP method
     * included, through to BaseRequest.
     */
    protected MappedRequest(int method, String url, Object body, Class<? extends T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, body, clazz, headers, listener, errorListener);
    }

    public MappedRequest(Object body, String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(body, url, clazz, headers, listener, errorListener);
    }

    public MappedRequest(String url, Class<? extends T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    @Override
    public BaseRequest<T> withListeners(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A subclass must override this; otherwise a listener swap would turn it into a plain
        // MappedRequest.
        return new MappedRequest<>(getMethod(), getUrl(), requestBody, clazz, getHeaders(), listener, errorListener);
    }
}
