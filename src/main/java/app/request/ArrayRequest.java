package app.request;

import j4.p_2;

import java.util.Map;

/**
 * Mapped request that is also HeaderAware. Copies must stay ArrayRequest to keep that.
 */
public class ArrayRequest<T> extends MappedRequest<T> implements HeaderAware {
    protected ArrayRequest(int method, String url, Object body, Class<? extends T> clazz, Map<String, String> headers, p_2.b_2<T> listener, p_2.a_2 errorListener) {
        super(method, url, body, clazz, headers, listener, errorListener);
    }

    public ArrayRequest(Object body, String url, Class<T> clazz, Map<String, String> headers, p_2.b_2<T> listener, p_2.a_2 errorListener) {
        super(body, url, clazz, headers, listener, errorListener);
    }

    public ArrayRequest(String url, Class<? extends T> clazz, Map<String, String> headers, p_2.b_2<T> listener, p_2.a_2 errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    @Override
    public BaseRequest<T> withListeners(p_2.b_2<T> listener, p_2.a_2 errorListener) {
        // Built as an ArrayRequest rather than a MappedRequest, so the copy keeps the HeaderAware
        // type.
        return new ArrayRequest<>(getMethod(), getUrl(), requestBody, clazz, getHeaders(), listener, errorListener);
    }
}
