/*
 * Common base for JSON requests that can rebuild themselves with new listeners. buildResponse
 * picks the error listener, asks the subclass's withListeners for a copy that carries those
 * listeners, and copies args onto it. Each subclass must implement withListeners so that the copy
 * keeps the subclass's own type. By default the headers go to a HeaderListener and the request
 * reports itself active.
 */
package app.request;

import app.net2.CallbackHolder;
import app.net2.HeaderListener;
import app.net2.RequestFactory;
import app.network2.JsonRequest;
import com.android.volley.Response;

import java.util.Map;

public abstract class BaseRequest<T> extends JsonRequest<T> implements RequestFactory<T>, CallbackHolder {
    public BaseRequest(int method, String url, Object body, Class<? extends T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, body, clazz, headers, listener, errorListener);
    }

    public BaseRequest(Object body, String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(body, url, clazz, headers, listener, errorListener);
    }

    public BaseRequest(String url, Class<? extends T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    /**
     * The request's own error listener takes precedence over the argument. If both are null and
     * the response listener also implements Response.ErrorListener, it handles errors too.
     */
    @Override
    public BaseRequest<T> buildResponse(Response.ErrorListener errorListener) {
        Response.ErrorListener err = getErrorListener();
        if (err != null) errorListener = err;
        Response.Listener<T> resp = getListener();
        // If neither side has an error listener and the response listener is not an ErrorListener,
        // the copy gets a null error listener.
        BaseRequest<T> request =  withListeners(resp, errorListener == null && resp instanceof Response.ErrorListener ? (Response.ErrorListener)resp : errorListener);
        // withListeners does not carry args, so they are copied separately; without this step the
        // new request would lose them.
        request.setArgs(args);
        return request;
    }

    public abstract BaseRequest<T> withListeners(Response.Listener<T> listener, Response.ErrorListener errorListener);

    @Override
    public void setHeaderListener(HeaderListener headerListener) {
        headerListener.onHeaders(getHeaders());
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
