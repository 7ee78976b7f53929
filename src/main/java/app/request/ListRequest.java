/*
 * BaseRequest variant that implements SecureRequest. Outside code can create it only with a body,
 * and withListeners rebuilds it through the private full constructor.
 */
package app.request;

import app.net2.SecureRequest;
import com.android.volley.Response;

import java.util.Map;

public class ListRequest<T> extends BaseRequest<T> implements SecureRequest<T> {
    /**
     * Private, so this constructor serves only the copies made by withListeners, which need to
     * pass the HTTP method as well.
     */
    private ListRequest(int method, String url, Object body, Class<? extends T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, body, clazz, headers, listener, errorListener);
    }

    public ListRequest(Object body, String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(body, url, clazz, headers, listener, errorListener);
    }

    @Override
    public BaseRequest<T> withListeners(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new ListRequest<>(getMethod(), getUrl(), requestBody, clazz, getHeaders(), listener, errorListener);
    }

}
