package app.http;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * A {@link com.android.volley.RetryPolicy} implementation that wraps another {@link
 * com.android.volley.RetryPolicy} instance: a redirect to a new location is retried, while a
 * redirect to a location already seen is passed on to the wrapped policy.
 */
public final class RedirectGuardPolicy implements RetryPolicy {


    private final RetryPolicy delegate;

    private String lastLocation;

    private final Set<String> seenLocations = new HashSet<>();

    public RedirectGuardPolicy(RetryPolicy delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCurrentTimeout() {
        return delegate.getCurrentTimeout();
    }

    @Override
    public int getCurrentRetryCount() {
        return delegate.getCurrentRetryCount();
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        if (error.networkResponse != null && (error.networkResponse.statusCode == 301 || error.networkResponse.statusCode == 302)) {
            VolleyError redirectError = error;
            // TextUtils.equals treats two nulls as equal. So a redirect without Location, while
            // none is stored, goes straight to the delegate.
            String redirectContinuation = redirectError.networkResponse.headers.get("Location");
            // Every location seen is kept, so a target that was already retried (A, B, A) goes to
            // the delegate.
            if (!TextUtils.equals(redirectContinuation, lastLocation)
                    && seenLocations.add(redirectContinuation)) {
                // a new redirection target: remember it and retry.
                lastLocation = redirectContinuation;
                return;
            }
        }
        delegate.retry(error);
    }
}
