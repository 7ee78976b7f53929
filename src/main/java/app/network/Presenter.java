package app.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.ImageLoader;

import app.net2.CachedRequest;
import app.net2.CallbackHolder;
import app.net2.HeaderListener;
import app.net2.TokenRefreshRequest;
import app.net2.TypedRequest;

/**
 * Sends requests on the component's queue on behalf of one owner: each request is tagged with the
 * owner, so Component.release(owner) cancels what is still pending, and is prepared (timeout,
 * token refresh handlers, header listener) before it is queued.
 */
public class Presenter {
    private final Component component;
    private final Object owner;

    public Presenter(Component component, Object owner) {
        this.component = component;
        this.owner = owner;
    }

    public final Object getOwner() {
        return owner;
    }

    public RequestQueue getRequestQueue() {
        return component.getRequestQueue();
    }

    /**
     * Sends the request. With cache false the response is neither read from nor written to the
     * cache; with true the request keeps its own setting (GET requests are cached).
     *
     * @return the request sent
     */
    @SuppressWarnings("unchecked")
    public <T, R extends Request<T>> R execute(Request<T> request, boolean cache) {
        if (!cache) {
            request.setShouldCache(false);
        }
        return (R) enqueue(request);
    }

    /**
     * Prepares the request and adds it to the queue at once.
     */
    public <T> Request<T> enqueue(Request<T> request) {
        RetryPolicy policy = request.getRetryPolicy();
        // A request still on Volley's default policy gets this presenter's timeout; a policy set by
        // the caller is kept.
        if (policy == null || (policy instanceof DefaultRetryPolicy
                && policy.getCurrentTimeout() == DefaultRetryPolicy.DEFAULT_TIMEOUT_MS
                && policy.getCurrentRetryCount() == 0)) {
            request.setRetryPolicy(new DefaultRetryPolicy(getTimeout(),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        prepareRequest(request);
        request.setTag(owner);
        return component.getRequestQueue().add(request);
    }

    /**
     * Loads an image through the component's image loader and its memory cache.
     */
    public void loadUrlAsync(String url, ImageLoader.ImageListener listener) {
        component.getImageLoader().get(url, listener);
    }

    protected int getTimeout() {
        return DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    }

    protected HeaderListener getHeaderListener() {
        return null;
    }

    /**
     * Handler refreshing the token of a typed request on a 401; null for none.
     */
    protected TokenRefreshRequest createRequest(RetryPolicy retryPolicy, TypedRequest originalRequest) {
        return null;
    }

    /**
     * Handler refreshing the token of a cached request on a 401; null for none.
     */
    protected TokenRefreshRequest createCachedHandler(RetryPolicy retryPolicy, CachedRequest originalRequest) {
        return null;
    }

    /**
     * Wraps the retry policy of typed and cached requests in their token refresh handlers and
     * gives header-aware requests this presenter's header listener.
     */
    protected void prepareRequest(Request<?> request) {
        if (request instanceof TypedRequest) {
            TokenRefreshRequest handler = createRequest(request.getRetryPolicy(), (TypedRequest) request);
            if (handler != null) {
                request.setRetryPolicy(handler);
            }
        }
        if (request instanceof CallbackHolder) {
            if (request instanceof CachedRequest) {
                TokenRefreshRequest handler = createCachedHandler(request.getRetryPolicy(), (CachedRequest) request);
                if (handler != null) {
                    request.setRetryPolicy(handler);
                }
            }
            ((CallbackHolder) request).setHeaderListener(getHeaderListener());
        }
    }
}
