package app.http;

import android.text.TextUtils;

import j4.m_2;
import j4.r_2;
import j4.u_2;

/**
 * A {@link j4.r_2} implementation that wraps another {@link
 * j4.r_2} instance: a redirect to a new location is retried, while a
 * redirect to the same location as the last one is passed on to the wrapped policy.
 */
public final class RedirectGuardPolicy implements r_2 {


    private final r_2 delegate;

    private String lastLocation;

    public RedirectGuardPolicy(r_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public int b() {
        return delegate.b();
    }

    @Override
    public int c() {
        return delegate.c();
    }

    @Override
    public void e(u_2 error) throws u_2 {
        if (error instanceof m_2) {
            u_2 redirectError = error;
            // TextUtils.equals treats two nulls as equal. So a redirect without Location, while
            // none is stored, goes straight to the delegate.
            String redirectContinuation = redirectError.d.k.get("Location");
            // Only the last location is kept, so targets A, B, A are each retried. The same target
            // twice in a row goes to the delegate.
            if (!TextUtils.equals(redirectContinuation, lastLocation)) {
                // a new redirection target: remember it and retry.
                lastLocation = redirectContinuation;
                return;
            }
        }
        delegate.e(error);
    }
}
