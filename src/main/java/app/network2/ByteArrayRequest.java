/*
 * Fetches a resource as raw bytes and passes the response body unchanged to the success listener.
 * Errors go to the fallback error listener given at construction, and header names are logged
 * whenever Volley asks for headers.
 */
package app.network2;

import com.accenture.base.util.Logger2;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class ByteArrayRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;
    private final Map<String, String>       headers;

    public ByteArrayRequest(int method, String url, Response.ErrorListener fallbackErrorListener,
            Response.Listener<byte[]> response, Map<String, String> headers) {
        super(method, url, fallbackErrorListener);
        this.listener = response;
        // A null header map becomes an empty one, so getHeaders never returns null.
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Every header name is logged at warn level each time headers are requested.
        for (String key : headers.keySet()) {
            Logger2.warn("Header " + key);
        }
        return headers;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // No parsing is done, and the result is paired with the request's current cache entry
        // rather than with cache headers parsed from this response.
        return Response.success(response.data, getCacheEntry());
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }
}
