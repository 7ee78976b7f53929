/*
 * Handles the camera permission result for the tutorial landing page. A grant opens the QR scanner
 * 250 ms later by posting on the landing view, while a denial or a never-ask-again answer only
 * hides the keyboard.
 */
package app.ixralor;

import android.view.View;

import app.qrcode.IxraLorQrFragment;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import permissions.PermissionCallback;

class TutorialPermissionCallback implements PermissionCallback {
    final TutorialLandingFragment fragment;
    final View                    view;


    TutorialPermissionCallback(TutorialLandingFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }


    private void navigateAfterPermission() {
        FragmentUtils.navigateWithResultSimple(fragment, IxraLorQrFragment.newInstance());
    }


    @Override
    public void onPermissionDenied() {
        fragment.hideKeyboard();
    }


    @Override
    public void onPermissionGranted() {
        try {
            // Posting on the view runs the navigation on its message queue after 250 ms; an
            // exception thrown while posting is logged rather than passed on.
            view.postDelayed(this::navigateAfterPermission, 250);
        } catch (Exception exception) {
            Logger2.errorWithTag("TutorialLanding", "Exception", exception);
        }
    }


    @Override
    public void onPermissionNeverShowAgain() {
        fragment.hideKeyboard();
    }
}
