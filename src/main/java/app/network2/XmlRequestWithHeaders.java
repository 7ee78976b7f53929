/*
 * XML request that can report its headers: a header listener is called at once with this request's
 * own header map, and the request always reports itself active.
 */
package app.network2;

import app.net2.CallbackHolder;
import app.net2.HeaderListener;

import com.android.volley.Response;

import java.util.Map;

public class XmlRequestWithHeaders<T> extends XmlRequest<T> implements CallbackHolder {

    public XmlRequestWithHeaders(String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener,
            Response.ErrorListener fallbackErrorListener) {
        super(url, clazz, headers, listener, fallbackErrorListener);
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
