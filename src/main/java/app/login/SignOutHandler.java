/*
 * Continues MSC sign-in after a sign-out attempt: whether sign-out succeeds or fails, it calls
 * acquireMsalToken on the stored fragment with the same client application.
 */
package app.login;

import androidx.annotation.NonNull;

import com.accenture.base.util.Logger2;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

class SignOutHandler implements ISingleAccountPublicClientApplication.SignOutCallback {

	final PrebookingLoginFragment fragment;
	final ISingleAccountPublicClientApplication app;

	SignOutHandler(PrebookingLoginFragment fragment, ISingleAccountPublicClientApplication a) {
		this.fragment = fragment;
		app = a;
	}

	@Override public void onSignOut() {
		fragment.acquireMsalToken(app);
	}

	/**
	 * A failed sign-out is only logged and does not stop the login.
	 */
	@Override public void onError(@NonNull MsalException exception) {
		Logger2.logException(exception);
		fragment.acquireMsalToken(app);
	}
}
