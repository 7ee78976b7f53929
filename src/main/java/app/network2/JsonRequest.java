/*
 * Sends and receives JSON through the application's Gson helper, using the optional args from
 * setArgs for both the request body and the response. The short constructors pick POST when a body
 * is given and GET otherwise, so only GET results are cached. Parse failures become Volley errors,
 * and error responses can be parsed into the same type.
 */
package app.network2;

import app.common.BaseApplication;
import com.accenture.base.util.Logger2;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import dialog.ErrorResult;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class JsonRequest<T> extends BaseRequest<T> implements Cloneable {

    protected final Class<? extends T> clazz;
    protected final Object             requestBody;
    /**
     * Extra arguments handed to the Gson helper for both serializing and parsing; they stay null
     * until setArgs is called.
     */
    protected Object[]                 args            = null;
    private boolean                    useCustomArgs;

    protected JsonRequest(int method, String url, Object requestBody, Class<? extends T> clazz,
            Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener fallbackErrorListener) {
        super(method, url, headers, listener, fallbackErrorListener);
        this.clazz = clazz;
        this.requestBody = requestBody;
    }

    public JsonRequest(Object requestBody, String url, Class<T> clazz, Map<String, String> headers,
            Response.Listener<T> listener, Response.ErrorListener fallbackErrorListener) {
        this(Method.POST, url, requestBody, clazz, headers, listener, fallbackErrorListener);
    }

    public JsonRequest(String url, Class<? extends T> clazz, Map<String, String> headers, Response.Listener<T> listener,
            Response.ErrorListener fallbackErrorListener) {
        this(Method.GET, url, null, clazz, headers, listener, fallbackErrorListener);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError networkError) {
        // Only when custom parsing is on and the error carries a server response is its body
        // decoded as T. A successful decode is wrapped in an ErrorResult with the original error,
        // and a failed one returns the parse error instead.
        if (useCustomArgs && networkError.networkResponse != null) {
            Response<T> result = parseNetworkResponse(networkError.networkResponse);
            if (result.isSuccess()) {
                return new ErrorResult(networkError, result.result);
            } else {
                return result.error;
            }
        }
        return super.parseNetworkError(networkError);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = null;
        try {
            // The charset comes from the response Content-Type header via HttpHeaderParser.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            if (Logger2.isDebugEnabled()) {
                addMarker("Response: [" + json + "]");
            }

            return Response.success(BaseApplication.getGsonHelper().fromString(json, clazz, args), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            Logger2.error("Error parsing: [" + json + "]", e);
            // A VolleyError thrown directly, or as the cause of another exception, is passed
            // through unchanged. Anything else becomes a ParseError, and a failure while decoding
            // bytes leaves json null in the log.
            if (e instanceof VolleyError) return Response.error((VolleyError) e);
            if (e.getCause() instanceof VolleyError)
                return Response.error((VolleyError) e.getCause());
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public byte[] getBody() {
        if (requestBody == null) {
            return null;
        }
        try {
            return BaseApplication.getGsonHelper().toJson(requestBody, args).getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException(uee);
        }
    }

    @Override
    public JsonRequest<T> clone() {
        // The copy shares this request's header map, listeners and args array, because getHeaders
        // returns the stored map.
        return new JsonRequest<T>(getMethod(), getUrl(), requestBody, clazz, getHeaders(), getListener(), getErrorListener()).setArgs(args);
    }

    @Override
    public String getBodyContentType() {
        // Uses the same encoding as getBody, so the declared charset matches the bytes sent.
        return "application/json; charset=" + getParamsEncoding();
    }

    public JsonRequest<T> setArgs(Object... args) {
        this.args = args;
        return this;
    }

}
