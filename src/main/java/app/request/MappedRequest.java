package app.request;

import app.net2.TypedRequest;
import j4.p_2;

import java.util.Map;

/**
 * Typed request whose copies keep method, URL, body, type and headers.
 */
public class MappedRequest<T> extends BaseRequest<T> implements TypedRequest<T> {
    protected MappedRequest(int method, String url, Object body, Class<? extends T> clazz, Map<String, String> headers, p_2.b_2<T> listener, p_2.a_2 errorListener) {
        super(method, url, body, clazz, headers, listener, errorListener);
    }

    public MappedRequest(Object body, String url, Class<T> clazz, Map<String, String> headers, p_2.b_2<T> listener, p_2.a_2 errorListener) {
        super(body, url, clazz, headers, listener, errorListener);
    }

    public MappedRequest(String url, Class<? extends T> clazz, Map<String, String> headers, p_2.b_2<T> listener, p_2.a_2 errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    @Override
    public BaseRequest<T> withListeners(p_2.b_2<T> listener, p_2.a_2 errorListener) {
        // Only the listeners are replaced in the copy.
        return new MappedRequest<>(getMethod(), getUrl(), requestBody, clazz, getHeaders(), listener, errorListener);
    }
}
