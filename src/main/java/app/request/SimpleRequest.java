/*
 * DeserializingRequest that also acts as a CallbackHolder. It hands its header map to the
 * HeaderListener and reports itself active, as BaseRequest does, but it has no listener-swapping
 * support.
 */
package app.request;

import app.net2.CallbackHolder;
import app.net2.HeaderListener;
import com.android.volley.Response;

import java.util.Map;

public class SimpleRequest<T> extends DeserializingRequest<T> implements CallbackHolder {

    public SimpleRequest(String url, Class<? extends T> clazz, Map<String, String> headers,
                         Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    @Override
    public void setHeaderListener(HeaderListener headerListener) {
        headerListener.onHeaders(getHeaders());
    }

    @Override
    public boolean isActive() {
        return true;
    }

}
