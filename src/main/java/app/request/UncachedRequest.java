/*
 * GenericRequest that keeps its own type across listener swaps. It reports its headers through
 * onHeadersUpdated with a true flag instead of onHeaders.
 */
package app.request;

import app.net2.HeaderListener;
import app.net2.CallbackHolder;
import com.android.volley.Response;

import java.util.Map;

public class UncachedRequest<T> extends GenericRequest<T> implements CallbackHolder {
    /**
     * Private, so only withListeners uses it, to copy every setting.
     */
    private UncachedRequest(int method, String url, Object body, Class<? extends T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, body, clazz, headers, listener, errorListener);
    }

    public UncachedRequest(Object body, String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(body, url, clazz, headers, listener, errorListener);
    }

    public UncachedRequest(String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    @Override
    public BaseRequest<T> withListeners(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new UncachedRequest<>(getMethod(), getUrl(), requestBody, clazz, getHeaders(), listener, errorListener);
    }

    @Override
    public void setHeaderListener(HeaderListener headerListener) {
        // BaseRequest calls onHeaders, but this calls onHeadersUpdated and passes true as the
        // second argument. What that flag means is up to the HeaderListener.
        headerListener.onHeadersUpdated(getHeaders(), true);
    }
}
