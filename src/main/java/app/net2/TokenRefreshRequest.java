/*
 * Acts both as the retry policy of a request and as the listener of a token refresh call. Timeout
 * and retry count come from the wrapped policy; only the retry decision changes. On a 401, retry
 * captures the original request's error listener, asks the subclass to start a refresh and aborts
 * the original. When the refresh succeeds, onResponse rebuilds the original through its factory
 * with that listener and enqueues it on the presenter.
 */
package app.net2;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;

import app.network2.BaseRequest;
import app.network.Presenter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public abstract class TokenRefreshRequest<T> extends ErrorAwareListener<T> implements RetryPolicy {

    public static final class TokenRefreshException extends VolleyError {}

    private final RetryPolicy delegate;
    protected final RequestFactory request;
    private final Presenter listener;
    protected Response.ErrorListener requestParams;

    public TokenRefreshRequest(RetryPolicy delegate, RequestFactory request, Presenter listener) {
        super(TokenRefreshRequest.class);
        this.delegate = delegate;
        this.request = request;
        this.listener = listener;

        // Copies the error manager from the wrapped request's listener when that listener is an
        // ErrorAwareListener.
        if (request instanceof BaseRequest<?>) {
            if (((BaseRequest<?>)request).getListener() instanceof ErrorAwareListener<?>) {
                errorManager = ((ErrorAwareListener<?>)((BaseRequest<?>)request).getListener()).getErrorManager();
            }
        }
    }

    @Override
    public final int getCurrentTimeout() {
        return delegate.getCurrentTimeout();
    }

    @Override
    public final int getCurrentRetryCount() {
        return delegate.getCurrentRetryCount();
    }

    /**
     * On a 401 response, asks for a token refresh and throws a
     * TokenRefreshException so the original request is not retried.
     * Any other error is reported and rethrown.
     */
    @Override
    public final void retry(VolleyError error) throws VolleyError {
        // A missing network response counts as status 0, so timeouts and connection errors take
        // this path; they are reported and rethrown, which stops further attempts.
        if ((error.networkResponse == null ? 0 : error.networkResponse.statusCode) != 401) {
            Logger2.warnWithTag("RefreshToken", "Not code 401, on error...");
            onErrorResponse(error);
            throw error;
        }

        Logger2.warnWithTag("RefreshToken", "OAuth2 token expired, renewing it...");
        if (request instanceof Request) {
            // requestParams stays null when the factory is not a Request, or when onResponse runs
            // before any 401.
            requestParams = ((Request)request).getErrorListener();
        }
        onTokenRefreshRequired();
        throw new TokenRefreshException();
    }

    protected abstract void onAuthFailure(VolleyError error);
    protected abstract void onTokenRefreshRequired();

    @Override
    public final void onErrorResponse(VolleyError error) {

        super.onErrorResponse(error);
        onAuthFailure(error);
    }

    @Override
    public final void onResponse(T response) {

        try {
            Logger2.warnWithTag("RefreshToken", "OAuth2 token renewed. Restoring old request...");
            listener.enqueue(request.buildResponse(requestParams));
        } catch (CloneNotSupportedException ex) {
            // A rebuild failure is reported through onErrorResponse, which also calls
            // onAuthFailure.
            onErrorResponse(new VolleyError(ex));
        }
    }
}
