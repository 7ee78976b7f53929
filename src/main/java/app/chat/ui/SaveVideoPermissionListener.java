/*
 * Saves the previewed video to the gallery once storage permission is granted. A denial or a
 * never-ask-again answer does nothing.
 */
package app.chat.ui;

import permissions.PermissionCallback;

class SaveVideoPermissionListener implements PermissionCallback {
    final VideoPreviewFragment fragment;

    SaveVideoPermissionListener(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionDenied() {
    }

    @Override
    public void onPermissionGranted() {
        fragment.saveVideoToGallery();
    }

    @Override
    public void onPermissionNeverShowAgain() {
    }
}
