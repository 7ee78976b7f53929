/*
 * Decides whether fingerprint sign-in can be offered and answers through FingerprintCallback:
 * onSuccess with the FingerprintManager once hardware, permission, enrolled fingerprints and a
 * secure lock screen are confirmed, onFallback when a device, setting or configuration check
 * fails. The synchronous checks run first; the runtime permission request comes next, and its
 * grant callback finishes the enrolment and lock-screen checks later.
 */
package app.session;

import android.Manifest;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.config.ShipConfiguration;

import com.accenture.base.util.Logger2;

import app.common.BaseFragment;
import permissions.PermissionCallback;
import permissions.Permissions;

public class FingerprintAuthenticator {

    public static void authenticate(final FingerprintCallback callback, BaseFragment fragment, boolean checkMode) {
        // With checkMode false the ship configuration flag is skipped and the device checks always
        // run; with it true, a disabled flag goes straight to onFallback.
        if (!checkMode || ShipConfiguration.isActiveTouchIdPinCode()) {
            if (Build.VERSION.SDK_INT >= 23) {
                // The literal service names are the values of the platform's keyguard and
                // fingerprint service constants; both services come from the application instance,
                // not from the fragment.
                final KeyguardManager keyguardManager = ((KeyguardManager) MscApplication.getInstance().getSystemService("keyguard"));
                final FingerprintManager fingerprintManager = ((FingerprintManager) MscApplication.getInstance().getSystemService("fingerprint"));
                if (fingerprintManager != null) {
                    if (!fingerprintManager.isHardwareDetected()) {
                        Logger2.warnWithTag("KidPassCode","Your device doesn't support fingerprint authentication");
                        callback.onFallback();
                        return;
                    }

                    // Enrolment and lock-screen checks wait until the permission is granted, so
                    // onSuccess is never reached synchronously from authenticate.
                    Permissions.requestFromFragment(fragment,
                            Manifest.permission.USE_FINGERPRINT,
                            new PermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        if (!fingerprintManager.hasEnrolledFingerprints()) {
                                            Logger2.warnWithTag("KidPassCode","No fingerprint configured. Please register at least one fingerprint in your device's Settings");
                                            callback.onFallback();
                                            return;
                                        }

                                        // A null keyguard manager or an insecure lock screen both
                                        // fall through to the onFallback below; only a secure lock
                                        // screen returns early with onSuccess.
                                        if (keyguardManager != null) {
                                            if (!keyguardManager.isKeyguardSecure()) {
                                                Logger2.warnWithTag("KidPassCode","Please enable lockscreen security in your device's Settings");
                                            } else {
                                                callback.onSuccess(fingerprintManager);
                                                return;
                                            }
                                        }
                                    }
                                    callback.onFallback();
                                }

                                @Override
                                public void onPermissionDenied() {
                                    Logger2.warnWithTag("KidPassCode","Please enable the fingerprint permission");
                                }

                                @Override
                                public void onPermissionNeverShowAgain() {

                                }
                            }
                    );

                } else {
                    callback.onFallback();
                }
            } else {
                callback.onFallback();
            }
        } else {
            callback.onFallback();
        }
    }

    /**
     * onSuccess hands over the manager so the caller can start the scan itself; onFallback tells
     * the caller to take its alternative path instead.
     */
    public interface FingerprintCallback {
        void onSuccess(FingerprintManager fingerprintManager);

        void onFallback();
    }
}
