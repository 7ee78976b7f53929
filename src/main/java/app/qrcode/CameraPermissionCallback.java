/*
 * Reacts to the outcome of a camera permission request made from a CameraPermissionFragment. On a
 * grant, navigation to the QR toolkit screen is posted to the button's message queue. A denial or
 * a never-ask-again answer only hides the keyboard after 250 ms. Each step catches and logs its
 * own exceptions, so none of them propagates out of the posted callback.
 */
package app.qrcode;

import android.os.Handler;
import android.view.View;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;

import permissions.PermissionCallback;

class CameraPermissionCallback implements PermissionCallback {
    final CameraPermissionFragment fragment;
    final View button;

    CameraPermissionCallback(CameraPermissionFragment fragment, View button) {
        this.fragment = fragment;
        this.button = button;
    }

    private void retryCameraAfterDenied() {
        try {
            fragment.hideKeyboard();
        } catch (Exception e) {
            Logger2.errorWithTag("CameraPermission", "Exception", e);
        }
    }

    private void launchCameraAfterGrant() {
        try {
            FragmentUtils.navigateAnimated(fragment, QrToolkitFragment.newInstance());
        } catch (Exception e) {
            Logger2.errorWithTag("CameraPermission", "Exception", e);
        }
    }

    private void startCameraAfterNeverAgain() {
        try {
            fragment.hideKeyboard();
        } catch (Exception e) {
            Logger2.errorWithTag("CameraPermission", "Exception", e);
        }
    }

    @Override
    public void onPermissionDenied() {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(this::retryCameraAfterDenied, 250);
    }

    @Override
    public void onPermissionGranted() {
        // Posting through the button's view runs the navigation on the UI thread once the
        // permission result has been delivered.
        button.post(this::launchCameraAfterGrant);
    }

    @Override
    public void onPermissionNeverShowAgain() {
        new Handler().postDelayed(this::startCameraAfterNeverAgain, 250);
    }

}
