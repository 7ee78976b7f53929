/*
 * Camera-with-audio permission callback for the capture item when video is allowed: once
 * permission is granted it opens the picker's media source choice, and on denial or
 * never-ask-again it dismisses the chooser dialog if one was given.
 */
package app.chat.ui;

import permissions.PermissionCallback;

import android.content.DialogInterface;

class TakeVideoPermission implements PermissionCallback {
    final ChatMediaPicker picker;

    final DialogInterface dialog;

    TakeVideoPermission(ChatMediaPicker picker, DialogInterface dialog) {
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public void onPermissionGranted()
    {
        // The dialog is not dismissed on grant.
        picker.takeVideo();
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
