/*
 * JSON request that decodes the response bytes as UTF-8 and turns them into the target class
 * through the application's Gson helper, together with the request's args. A success carries cache
 * headers parsed from the response. Any failure is logged with the raw text and returned as a
 * Volley error.
 */
package app.request;

import app.common.BaseApplication;
import app.network2.JsonRequest;
import com.accenture.base.util.Logger2;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class DeserializingRequest<T> extends JsonRequest<T> {

    public DeserializingRequest(String url, Class<? extends T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Declared outside the try so that the error log can show the text. It stays null if the
        // UTF-8 decoding itself fails.
        String dataString = null;
        try {
            dataString = new String(response.data, "UTF-8");
            T data = BaseApplication.getGsonHelper().fromString(dataString, clazz, args);
            // The cache entry comes from the response's HTTP headers, so caching follows what the
            // server sent.
            return Response.success(data, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            Logger2.error("Error parsing: [" + dataString + "]", e);
            // A cause of type VolleyError is returned as it is. Every other failure is wrapped in a new ParseError.
            if (e instanceof VolleyError) return Response.error((VolleyError) e);
            if (e.getCause() instanceof VolleyError)
                return Response.error((VolleyError) e.getCause());
            else
                return Response.error(new ParseError(e));
        }
    }
}
