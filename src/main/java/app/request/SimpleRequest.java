package app.request;

import app.net2.CallbackHolder;
import app.net2.HeaderListener;
import j4.p_2;

import java.util.Map;

/**
 * Passes its headers straight to the header listener and always reports itself active.
 */
public class SimpleRequest<T> extends DeserializingRequest<T> implements CallbackHolder {

    public SimpleRequest(String url, Class<? extends T> clazz, Map<String, String> headers,
                         p_2.b_2<T> listener, p_2.a_2 errorListener) {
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
