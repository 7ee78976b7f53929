/*
 * Routes the outcome of the fingerprint availability check after a new kids PIN is created. On
 * fallback the flow goes straight to onPasscodeVerified. On success the user is offered
 * fingerprint login for the PIN held by the SetPasscodeCallback.
 */
package app.passcode;

import android.hardware.fingerprint.FingerprintManager;

import com.accenture.msc.model.brinovo.CheckPinStatus;

import app.session.FingerprintAuthenticator;

class FingerprintSetCallback implements FingerprintAuthenticator.FingerprintCallback {

    final SetPasscodeCallback callback;
    final CheckPinStatus.ServiceResult result;

    FingerprintSetCallback(SetPasscodeCallback callback, CheckPinStatus.ServiceResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onFallback() {
        callback.fragment.onPasscodeVerified(result);
    }

    @Override
    public void onSuccess(FingerprintManager manager) {
        callback.fragment.offerTouchIdActivation(callback.pin, result);
    }
}
