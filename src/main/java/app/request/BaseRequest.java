package app.request;

import app.net2.CallbackHolder;
import app.net2.HeaderListener;
import app.net2.RequestFactory;
import app.network2.JsonRequest;
import j4.p_2;

import java.util.Map;

public abstract class BaseRequest<T> extends JsonRequest<T> implements RequestFactory<T>, CallbackHolder {
    public BaseRequest(int method, String url, Object body, Class<? extends T> clazz, Map<String, String> headers, p_2.b_2<T> listener, p_2.a_2 errorListener) {
        super(method, url, body, clazz, headers, listener, errorListener);
    }

    public BaseRequest(Object body, String url, Class<T> clazz, Map<String, String> headers, p_2.b_2<T> listener, p_2.a_2 errorListener) {
        super(body, url, clazz, headers, listener, errorListener);
    }

    public BaseRequest(String url, Class<? extends T> clazz, Map<String, String> headers, p_2.b_2<T> listener, p_2.a_2 errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    /**
     * The request's own error listener takes precedence over the argument. If both are null and
     * the response listener also implements p_2.a_2, it handles errors too.
     */
    @Override
    public BaseRequest<T> buildResponse(p_2.a_2 errorListener) {
        p_2.a_2 err = getErrorListener();
        if (err != null) errorListener = err;
        p_2.b_2<T> resp = getListener();
        BaseRequest<T> request =  withListeners(resp, errorListener == null && resp instanceof p_2.a_2 ? (p_2.a_2)resp : errorListener);
        // Args are carried over so the copy deserializes the same way as the original.
        request.setArgs(args);
        return request;
    }

    /**
     * Subclasses must return their own type, otherwise copies lose the interfaces they implement.
     */
    public abstract BaseRequest<T> withListeners(p_2.b_2<T> listener, p_2.a_2 errorListener);

    @Override
    public void setHeaderListener(HeaderListener headerListener) {
        headerListener.onHeaders(getHeaders());
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
