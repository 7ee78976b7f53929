/*
 * Runs one fingerprint authentication session. startAuthentication asks for the fingerprint
 * permission and, once it is granted, passes a crypto object and a fresh cancellation signal to
 * the system manager, with this object as the receiver of results. The system then drives the
 * overridden callbacks. Each callback relays to the optional AuthCallback and writes a debug log
 * line. Errors and help messages both map to onError, an unrecognised finger maps to
 * onAttemptFailed, and a match maps to onSuccess.
 */
package app.fingerprint;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.accenture.base.util.Logger2;

import permissions.PermissionCallback;
import permissions.Permissions;

/**
 * Starts fingerprint authentication and forwards its results to an {@link AuthCallback}.
 */
@TargetApi( Build.VERSION_CODES.M )
public class FingerprintAuthHandler extends FingerprintManager.AuthenticationCallback {

	private static String TAG = "FingerPrintHandler";

	private Context               context;
	private AuthCallback          callback;
	private CancellationSignal    cancellationSignal;


	public FingerprintAuthHandler( final Context context, final AuthCallback callback ) {
		this.context = context;
		this.callback = callback;
	}


	/**
	 * Starts fingerprint authentication with the given crypto object once the fingerprint permission is granted.
	 */
	public void startAuthentication( final FingerprintManager manager,
									 final FingerprintManager.CryptoObject cryptoObject ) {

		// A new signal is created on every call, so the field always holds the one given to the
		// most recent authenticate call.
		this.cancellationSignal = new CancellationSignal();

		// Authentication starts only from the granted branch; the denied and never-ask-again
		// branches do nothing, so no AuthCallback method fires in those cases.
		Permissions.checkAndRequest( context, Manifest.permission.USE_FINGERPRINT, new PermissionCallback() {
			@Override
			public void onPermissionDenied() {
			}

			@Override
			public void onPermissionNeverShowAgain() {
			}

			@Override
			public void onPermissionGranted() {
				// Passes flags 0 and no Handler; this object receives the outcome callbacks.
				manager.authenticate( cryptoObject, cancellationSignal, 0, FingerprintAuthHandler.this, null );
			}
		} );
	}


	@Override
	public void onAuthenticationError( final int errMsgId, final CharSequence errString ) {
		// The callback may be null, in which case the event is only logged.
		if ( null != callback ) {
			callback.onError();
		}

		Logger2.debugWithTag( TAG, "Authentication error: " + errString );
	}


	@Override
	public void onAuthenticationFailed() {
		if ( null != callback ) {
			callback.onAttemptFailed();
		}

		Logger2.debugWithTag( TAG, "Authentication failed" );
	}


	@Override
	public void onAuthenticationHelp( final int helpMsgId, final CharSequence helpString ) {
		// Help hints reach the callback through the same onError as fatal errors; the help id and
		// text go only to the log.
		if ( null != callback ) {
			callback.onError();
		}

		Logger2.debugWithTag( TAG, "Authentication help: " + helpString );
	}


	@Override
	public void onAuthenticationSucceeded( final FingerprintManager.AuthenticationResult result ) {
		if ( null != callback ) {
			callback.onSuccess();
		}

		Logger2.debugWithTag( TAG, "Success!" );
	}

	/**
	 * Outcome receiver for a session: onError covers both errors and help messages, and
	 * onAttemptFailed reports an unrecognised finger, after which the system keeps the session
	 * running.
	 */
	public interface AuthCallback {
		void onError();


		void onAttemptFailed();


		void onSuccess();
	}
}
