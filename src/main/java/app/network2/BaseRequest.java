/*
 * Shared base for typed requests. It keeps the caller's header map and success listener, turns on
 * response caching only for GET, and hands parsed results to the listener. Errors reach the
 * fallback error listener, except token-refresh failures, which are swallowed here.
 */
package app.network2;

import app.net2.TokenRefreshRequest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.HttpResponse;

public abstract class BaseRequest<T> extends Request<T> {

    private final Response.Listener<T> listener;
    private final Map<String, String>  headers;

    public BaseRequest(int method, String url, Map<String, String> headers, Response.Listener<T> listener,
            Response.ErrorListener fallbackErrorListener) {
        super(method, url, fallbackErrorListener);
        setShouldCache(method == Method.GET);// only GET requests are cached
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public final void deliverError(VolleyError error) {
        // A token refresh failure is dropped without reaching the error listener, and deliverError
        // is final so subclasses cannot change this.
        if (error instanceof TokenRefreshRequest.TokenRefreshException) {
            return;
        }
        super.deliverError(error);
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener is allowed, in which case the parsed response is discarded.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public boolean isValidEntity(HttpResponse entity) {
        return true;
    }

    public Response.Listener<T> getListener() {
        return listener;
    }

}
