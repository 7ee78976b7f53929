/*
 * Builds a MappedRequest that is also a CallbackHolder. withListeners rebuilds it with the same
 * method, URL, body, target class and headers, so the copy is still an ArrayRequest.
 */
package app.request;

import app.net2.CallbackHolder;
import com.android.volley.Response;

import java.util.Map;

public class ArrayRequest<T> extends MappedRequest<T> implements CallbackHolder {
    /**
     * Full constructor that withListeners uses to copy every setting, including the HTTP method.
     * Being protected, it is open only to the package and to subclasses.
     */
    protected ArrayRequest(int method, String url, Object body, Class<? extends T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, body, clazz, headers, listener, errorListener);
    }

    public ArrayRequest(Object body, String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(body, url, clazz, headers, listener, errorListener);
    }

    public ArrayRequest(String url, Class<? extends T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    @Override
    public BaseRequest<T> withListeners(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Returning an ArrayRequest rather than a MappedRequest keeps the CallbackHolder type when
        // BaseRequest.buildResponse swaps listeners.
        return new ArrayRequest<>(getMethod(), getUrl(), requestBody, clazz, getHeaders(), listener, errorListener);
    }
}
