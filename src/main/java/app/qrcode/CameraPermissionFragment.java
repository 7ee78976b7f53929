/*
 * Shows the first-time QR start screen, whose OK button requests the camera permission. A press
 * first records that the first open is over and then asks CameraPermissionHelper for the
 * permission, passing a CameraPermissionCallback that navigates on a grant.
 */
package app.qrcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.accenture.base.util.Logger2;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import app.navigation.CameraPermissionHelper;

public class CameraPermissionFragment extends FormFragment {


    private void startCamera() {
        try {
            hideKeyboard();
        } catch (Exception e) {
            Logger2.errorWithTag("CameraPermission", "Exception", e);
        }
    }

    private void requestCameraPermission(View button, View view1) {
        // Cleared before the request, so QrCodeReaderFragment skips this screen next time even if
        // the request is denied or fails.
        QrCodeReaderFragment.setFirstOpen(false);
        try {
            CameraPermissionHelper.requestCameraPermission(this, new CameraPermissionCallback(this, button));
        } catch (Exception e) {
            //fallback
            Logger2.errorWithTag("CameraPermission", "Exception", e);
            // If the request throws, only the keyboard is hidden after 250 ms; no navigation
            // happens on this path.
            button.postDelayed(this::startCamera, 250);
        }
    }

    public static CameraPermissionFragment newInstance() {
        return new CameraPermissionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qr_code_start_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View button = view.findViewById(R.id.ok_button);
        button.setOnClickListener(v -> requestCameraPermission(button, v));
    }

}
