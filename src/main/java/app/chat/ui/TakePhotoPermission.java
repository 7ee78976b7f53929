/*
 * Camera permission callback for the photo item of the chat media chooser: once permission is
 * granted it starts photo capture on the picker, and on denial or never-ask-again it dismisses the
 * chooser dialog if one was given.
 */
package app.chat.ui;

import permissions.PermissionCallback;

import android.content.DialogInterface;

class TakePhotoPermission implements PermissionCallback {
    final ChatMediaPicker picker;

    final DialogInterface dialog;

    TakePhotoPermission(ChatMediaPicker picker, DialogInterface dialog) {
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public void onPermissionGranted()
    {
        // The dialog is not dismissed on grant.
        picker.takePhoto();
    }

    @Override
    public void onPermissionDenied() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPermissionNeverShowAgain() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
