/*
 * Prepares each outgoing Volley request before it is sent, choosing a token-refresh retry policy
 * and credentials by the request's type. prepareRequest checks SecureRequest, then TypedRequest,
 * then CallbackHolder, in that order. An account that applies itself to the request ends the
 * checks, so the later steps do not run for it.
 */
package app.account;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.security.LoggedAccount;

import app.network.Component;
import app.net2.CachedRequest;
import app.net2.CallbackHolder;
import app.net2.HeaderListener;
import app.net2.SecureRequest;
import app.net2.TokenRefreshRequest;
import app.net2.TypedRequest;

import auth.BearerAuthHeaderProvider;
import auth.RefreshPassengerTokenRequest;
import auth.RefreshSystemTokenRequest;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;

/**
 * Attaches token refresh handlers, credentials and header listeners to requests according to their type.
 *
 * @see SecureRequest
 * @see CallbackHolder
 */
public abstract class RequestDispatcher extends BaseApiRequest {

	/**
	 * One bearer-header provider shared by every dispatcher; getHeaderListener returns it and the
	 * last step of prepareRequest attaches it to CallbackHolder requests.
	 */
	private static final HeaderListener defaultHandler = new BearerAuthHeaderProvider();

	protected ShipApiClient owner;

	public RequestDispatcher(Component requestComponent, Object requestData, ShipApiClient shipApiClient) {
		super(requestComponent, requestData);
		this.owner = shipApiClient;
	}

	/**
	 * Executes the request through {@link #execute(Request, boolean)}, with the token checks and cache.
	 */
	protected <T> void dispatch(Request<T> request) {
		execute(request, true);
	}

	@Override
	protected HeaderListener getHeaderListener() {
		return defaultHandler;
	}

	@Override
	protected TokenRefreshRequest createCachedHandler(RetryPolicy component, CachedRequest serverRequest) {
		return new RefreshSystemTokenRequest(component, serverRequest, this);
	}

	/**
	 * Wraps the request's current retry policy in a passenger-token refresh, as
	 * createCachedHandler does with the system token for cached requests.
	 */
	protected TokenRefreshRequest createLoggedHandler(RetryPolicy component, SecureRequest serverRequest) {
		return new RefreshPassengerTokenRequest(component, serverRequest, this);
	}

	@Override
	protected final void prepareRequest(Request<?> request) {
		addCommonHeaders(request);

		if (request instanceof SecureRequest) {
			LoggedAccount account = MscApplication.getLoggedAccount();
			// The retry policy is replaced before any credentials are looked at, so it is set even
			// when nobody is logged in.
			request.setRetryPolicy(createLoggedHandler(request.getRetryPolicy(), (SecureRequest) request));
			// check if guardian angel is needed during request
			if (account != null && account.guardianAngel != null) {
				account.guardianAngel.apply(request);
				// Returning here skips the typed and callback steps, so the header listener below
				// is not attached to this request.
				return;
			}
		}

		if (request instanceof TypedRequest) {
			LoggedAccount account = MscApplication.getLoggedAccount();
			request.setRetryPolicy(createRequest(request.getRetryPolicy(), (TypedRequest) request));

			if (account != null) {
				// The strategy picks the credential: the MSC account when it uses one, the
				// guardian angel otherwise; when the chosen one is absent the request falls
				// through to the callback step.
				if (MscApplication.getConfiguration().getStrategy().usesMscAccount()) {
					if (account.mscAccount != null) {
						account.mscAccount.apply(request);
						return;
					}
				} else if (account.guardianAngel != null) {
					account.guardianAngel.apply(request);
					return;
				}
			}
		}

		if (request instanceof CallbackHolder) {
			if (request instanceof CachedRequest) {
				TokenRefreshRequest handler =
						createCachedHandler(request.getRetryPolicy(), (CachedRequest)request);
				// A null handler leaves the request's existing retry policy in place.
				if (handler != null) {
					request.setRetryPolicy(handler);
				}
			}
			((CallbackHolder) request).setHeaderListener(getHeaderListener());
		}
	}
}
