/*
 * Permission callback that opens the camera on the given scan tutorial fragment once access is
 * granted; denial and never-ask-again do nothing.
 */
package checkin;

import permissions.PermissionCallback;

class ScanPermissionCallback implements PermissionCallback {

    final ScanTutorialFragment fragment;

    ScanPermissionCallback(ScanTutorialFragment fragment)
    {

        this.fragment = fragment;
    }

    @Override
    public void onPermissionNeverShowAgain() {

    }

    @Override
    public void onPermissionDenied() {

    }

    @Override
    public void onPermissionGranted() {
        fragment.openCamera();
    }
}
