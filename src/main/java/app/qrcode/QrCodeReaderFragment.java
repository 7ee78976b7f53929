/*
 * Hosts the QR reader tab and picks its first child from a stored first-open flag. On the first
 * open it pushes the camera permission start screen. On later opens it requests the permission at
 * once, and a grant pushes the QR toolkit screen after 250 ms. The flag is kept in the app's
 * shared preferences under a fixed key and defaults to true; CameraPermissionFragment also clears
 * it. onResume turns on all flags, the back status and the header.
 */
package app.qrcode;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.base.util.Logger2;
import com.accenture.msc.fragment.crewFragment.CrewFragment;

import app.common.BaseApplication;
import app.fragment.BaseMasterFragment;
import app.navigation.CameraPermissionHelper;
import app.navigation.FragmentHelper;
import app.postbooking.PostBookingMainFragment;

import permissions.PermissionCallback;

public class QrCodeReaderFragment extends BaseMasterFragment {

    /**
     * Defaults to true, so with no stored value the permission screen is shown first.
     */
    public static boolean isFirstOpen() {
        return BaseApplication.getPreferences().getBoolean(
                "com.accenture.msc.fragment.qrCode.QRFIRSTOPEN",
                true);
    }


    public static QrCodeReaderFragment newInstance() {
        return new QrCodeReaderFragment();
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        // Returns no post-booking section; only the QRCODEREADER tab section identifies this
        // screen.
        return null;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.QRCODEREADER;
    }

    /**
     * apply() writes to disk asynchronously, but the in-memory preferences hold the new value at
     * once, so isFirstOpen sees it straight after.
     */
    public static void setFirstOpen(boolean b) {
        BaseApplication.getPreferences().edit().putBoolean("com.accenture.msc.fragment.qrCode.QRFIRSTOPEN",
                b).apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setAllFlags(true,this);
        FragmentHelper.setBackStatus(true,this);
        setHeaderVisible(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A child is pushed only when isStopped() is true at view creation.
        if (isStopped()) {
            if (isFirstOpen()) {
                pushRootFragment(CameraPermissionFragment.newInstance());
            } else {
                CameraPermissionHelper.requestCameraPermission(this, new PermissionCallback() {
                    private void retryCameraAfterDenied() {
                        try {
                            hideKeyboard();
                        } catch (Exception e) {
                            Logger2.errorWithTag("CameraPermission", "Exception", e);
                        }
                    }

                    private void launchCameraAfterGrant() {
                        try {
                            // Runs 250 ms after the grant, from the handler posted in
                            // onPermissionGranted, and any exception is only logged.
                            pushRootFragment(QrToolkitFragment.newInstance());
                            setFirstOpen(false);
                        } catch (Exception e) {
                            Logger2.errorWithTag("CameraPermission", "Exception", e);
                        }
                    }

                    private void startCameraAfterNeverAgain() {
                        try {
                            hideKeyboard();
                        } catch (Exception e) {
                            Logger2.errorWithTag("CameraPermission", "Exception", e);
                        }
                    }

                    // Denial and never-ask-again only hide the keyboard, so no child is pushed in
                    // those cases.
                    @Override
                    public void onPermissionDenied() {
                        new Handler().postDelayed(this::retryCameraAfterDenied, 250);
                    }

                    @Override
                    public void onPermissionGranted() {
                        // Unlike CameraPermissionCallback, which posts at once, this delays the
                        // grant by 250 ms before pushing the toolkit.
                        new Handler().postDelayed(this::launchCameraAfterGrant, 250);
                    }

                    @Override
                    public void onPermissionNeverShowAgain() {
                        new Handler().postDelayed(this::startCameraAfterNeverAgain, 250);
                    }

                });
            }
        }
    }
}
