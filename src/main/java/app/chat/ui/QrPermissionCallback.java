/*
 * Camera permission callback that AddChatContactFragment passes to CameraPermissionHelper before
 * opening the QR scanner. The fragment disables the QR button before the request, and each outcome
 * here turns it back on. On grant, after 250 ms, the keyboard is hidden and the QrCodeChatFragment
 * opens.
 */
package app.chat.ui;

import android.view.View;

import app.qrcode.QrCodeChatFragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;

import permissions.PermissionCallback;

/**
 * Permission callback used to navigate to the {@link app.qrcode.QrCodeChatFragment}.
 */
class QrPermissionCallback implements PermissionCallback {

    private final View rootView;
    private final View qrButton;
    private final AddChatContactFragment fragment;

    QrPermissionCallback(AddChatContactFragment addChatContactFragment, View view, View qrButton) {
        this.fragment = addChatContactFragment;
        this.rootView = view;
        this.qrButton = qrButton;
    }

    @Override
    public void onPermissionGranted() {
        try {
            // Opening is posted 250 ms later on the root view; an exception while posting is
            // logged under the Toolkit tag.
            rootView.postDelayed(() -> openQrScanner(rootView, qrButton), 250);
        } catch (Exception e) {
            Logger2.errorWithTag("Toolkit", "Exception", e);
        }
    }

    private void openQrScanner(View view, View qrButton) {
        KeyboardUtils.hideKeyboardForView(view);
        // The button is turned back on just before navigating, so it works again when the user
        // returns.
        qrButton.setClickable(true);
        FragmentUtils.navigateWithResultSimple(fragment, QrCodeChatFragment.newInstance());
    }

    @Override
    public void onPermissionDenied() {
        // A denial turns the button back on without navigating.
        qrButton.setClickable(true);
    }

    @Override
    public void onPermissionNeverShowAgain() {
        qrButton.setClickable(true);
    }
}
