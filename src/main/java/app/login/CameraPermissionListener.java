/*
 * Turns the camera-permission result into navigation to the cruise-card login flow.
 * StartLoginFragment builds it with itself and its root view. On grant, the opening step is posted
 * to that view, so it runs from the view's message queue after the permission callback returns.
 * The two denial callbacks are empty, so the user stays on the current screen.
 */
package app.login;

import android.view.View;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;

import permissions.PermissionCallback;

class CameraPermissionListener implements PermissionCallback {

    final StartLoginFragment fragment;
    final View view;

    //constructor
    CameraPermissionListener(StartLoginFragment fragment, View v) {
        this.fragment = fragment;
        this.view = v;
    }

    @Override
    public void onPermissionGranted() {
        view.post(this::openCruiseCardLogin);
    }

    @Override
    public void onPermissionDenied() {

    }

    @Override
    public void onPermissionNeverShowAgain() {
    }

    /**
     * Developer builds skip scanning and open the birth-date step with a fixed argument. Any
     * exception thrown while navigating is logged rather than rethrown.
     */
    private void openCruiseCardLogin() {
        try {
            if (MscApplication.getConfiguration().isDeveloperApp()) {
                BirthDateFragment birthDateFragment = BirthDateFragment.create("9830300022413500");
                FragmentUtils.navigateWithResultSimple(fragment, birthDateFragment);
            } else {
                BarcodeScanLoginFragment fragment = BarcodeScanLoginFragment.newInstance();
                FragmentUtils.navigateWithResultSimple(this.fragment, fragment);
            }
        } catch (Exception e) {
            Logger2.errorWithTag("CameraPermission", "Exception", e);
        }
    }

}
