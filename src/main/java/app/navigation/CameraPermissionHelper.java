/*
 * Requests the camera permission for a fragment, optionally after the audio recording permission,
 * and reports the outcome to the caller's PermissionCallback. Both public methods go through
 * requestCameraPermissionWithAudio. That method wraps the caller's callback so that a permanent
 * refusal shows a dialog offering the app's settings screen. When audio is requested, the camera
 * is asked for only after audio is granted, and an audio refusal is passed on as a camera refusal.
 */
package app.navigation;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.accenture.base.util.Logger2;
import com.msccruises.mscforme.R;

import app.common.BaseFragment;
import permissions.PermissionCallback;
import permissions.Permissions;

public class CameraPermissionHelper {


    private static void checkCameraPermission(final BaseFragment fragment,
                                              final PermissionCallback callback) {
        try {
            // A request that throws is reported as a denial, so the caller still gets an answer.
            Permissions.requestFromFragment(fragment, Manifest.permission.CAMERA, callback);
        } catch(Exception e) {
            Logger2.errorWithTag("CameraPermission", "Exception", e);
            callback.onPermissionDenied();
        }
    }

    public static void requestCameraPermission(final BaseFragment fragment,
                                               final PermissionCallback callback) {
        requestCameraPermissionWithAudio(fragment, callback, false);
    }

    public static void requestCameraPermissionWithAudio(final BaseFragment fragment,
                                                        final PermissionCallback callback,
                                                        final boolean withAudio) {

        PermissionCallback cameraCallback = new PermissionCallback() {

            @Override
            public void onPermissionDenied() {
                callback.onPermissionDenied();
            }

            @Override
            public void onPermissionGranted() {
                callback.onPermissionGranted();
            }

            @Override
            public void onPermissionNeverShowAgain() {
                // Offer to open the app settings so the permission can be granted there
                DialogHelper.createBuilder(fragment.getContext())
                        .setMessage(R.string.no_camera_authorization)
                        .setPositiveButton(fragment.getString(R.string.txt_settings), (dialog, which) -> {
                            // The settings screen needs the package URI to know which app to show;
                            // with no attached activity, nothing is started.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            if (fragment.getActivity() != null) {
                                Uri uri = Uri.parse("package:" + fragment.getActivity().getApplicationContext().getPackageName());
                                intent.setData(uri);
                                // Choosing settings reports nothing to the callback; only
                                // cancelling the dialog reports a denial.
                                fragment.startActivity(intent);
                            }
                        })
                        .setCancelListener((dialog, which) -> {
                            callback.onPermissionDenied();
                        })
                        .show();
            }
        };

        if (withAudio) {
            Permissions.requestFromFragment(
                    fragment,
                    Manifest.permission.RECORD_AUDIO,
                    new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            // The camera request is made only after audio is granted, and it uses
                            // the same wrapped callback.
                            checkCameraPermission(fragment, cameraCallback);
                        }

                        @Override
                        public void onPermissionDenied() {
                            cameraCallback.onPermissionDenied();
                        }

                        @Override
                        public void onPermissionNeverShowAgain() {
                            // A permanent audio refusal also shows the camera settings dialog.
                            cameraCallback.onPermissionNeverShowAgain();
                        }
                    });
        } else {
            checkCameraPermission(fragment, cameraCallback);
        }
    }

}
