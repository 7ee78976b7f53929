package app.net2;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;

import app.network2.BaseRequest;
import app.presenter.Presenter;
import j4.n_2;
import j4.p_2;
import j4.r_2;
import j4.u_2;

public abstract class TokenRefreshRequest<T> extends ErrorAwareListener<T> implements r_2 {

    public static final class TokenRefreshException extends u_2 {}

    private final r_2 delegate;
    protected final RequestFactory request;
    private final Presenter listener;
    private p_2.a_2 requestParams;

    public TokenRefreshRequest(r_2 delegate, RequestFactory request, Presenter listener) {
        super(TokenRefreshRequest.class);
        this.delegate = delegate;
        this.request = request;
        this.listener = listener;

        if (request instanceof BaseRequest<?>) {
            if (((BaseRequest<?>)request).getListener() instanceof ErrorAwareListener<?>) {
                errorManager = ((ErrorAwareListener<?>)((BaseRequest<?>)request).getListener()).getErrorManager();
            }
        }
    }

    @Override
    public final int b() {
        return delegate.b();
    }

    @Override
    public final int c() {
        return delegate.c();
    }

    /**
     * On a 401 response, asks for a token refresh and throws a
     * TokenRefreshException so the original request is not retried.
     * Any other error is reported and rethrown.
     */
    @Override
    public final void e(u_2 error) throws u_2 {
        if ((error.d == null ? 0 : error.d.d) != 401) {
            Logger2.warnWithTag("RefreshToken", "Not code 401, on error...");
            onErrorResponse(error);
            throw error;
        }

        Logger2.warnWithTag("RefreshToken", "OAuth2 token expired, renewing it...");
        if (request instanceof n_2) {
            requestParams = ((n_2)request).A();
        }
        onTokenRefreshRequired();
        throw new TokenRefreshException();
    }

    protected abstract void onAuthFailure(u_2 error);
    protected abstract void onTokenRefreshRequired();

    @Override
    public final void onErrorResponse(u_2 error) {

        super.onErrorResponse(error);
        onAuthFailure(error);
    }

    @Override
    public final void onResponse(T response) {

        try {
            Logger2.warnWithTag("RefreshToken", "OAuth2 token renewed. Restoring old request...");
            listener.enqueue(request.buildResponse(requestParams));
        } catch (CloneNotSupportedException ex) {
            onErrorResponse(new u_2(ex));
        }
    }
}
