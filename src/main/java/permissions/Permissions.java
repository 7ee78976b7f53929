package permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicInteger;

import app.common.BaseActivity;
import app.common.BaseApplication;

/**
 * Helper class for dangerous permission management (Android 23+)
 */
public final class Permissions {

    /**
     * Each request gets a fresh code, starting at 1, so requests in flight at the same time keep
     * separate callbacks.
     */
    private static final AtomicInteger requestCodeCounter = new AtomicInteger();

    /**
     * Holds callbacks by request code until their result arrives. SparseArrayCompat is not
     * synchronized, so requests and results must use the same thread.
     */
    private static final SparseArrayCompat<PermissionCallback> pendingCallbacks = new SparseArrayCompat<>();

    /**
     * Check and request permission if the context is a {@link BaseActivity}
     */
    public static void checkAndRequest(Context context, String permission, PermissionCallback
            callback) {
        // Any other context is ignored, and the callback is never called.
        if (context instanceof BaseActivity) {
            requestPermissionCompat((BaseActivity) context, permission, callback);
        }
    }

    public static void requestFromFragment(Fragment fragment, String permission,
                                           PermissionCallback callback) {
        // Throws ClassCastException if the host activity is not a BaseActivity. A detached
        // fragment passes null.
        requestPermissionCompat((BaseActivity) fragment.getActivity(), permission, callback);

    }

    public static void requestPermissionCompat(BaseActivity activity, String
            permission, PermissionCallback callback) {
        // Below API 23 permissions are granted at install time, so the callback fires at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionGranted();
            return;
        }
        requestPermission(activity, permission, callback);
    }

    /**
     * Request permission to user.
     *
     * @param activity   Activity within callback is handled
     * @param permission string containing permission to be checked
     */
    public static void requestPermission(BaseActivity activity, @NonNull String permission,
                                         @NonNull PermissionCallback callback) {
        //if permission is already granted
        if (ContextCompat.checkSelfPermission(
                BaseApplication.getInstance(),
                permission) == PackageManager.PERMISSION_GRANTED) {
            // An already granted permission calls back synchronously, before this method returns,
            // and uses no request code.
            callback.onPermissionGranted();
            return;
        }
        int requestCode = requestCodeCounter.incrementAndGet();
        // The callback is stored before the request so the result handler can find it.
        pendingCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Shortcut method for {@link Activity#onRequestPermissionsResult(int, String[], int[])}.
     *
     * @param requestCode  int containing the request code from requestPermissions
     * @param permissions  permissions list
     * @param grantResults grantResults list
     * @param activity     activity context
     * @return true if request handled otherwise false
     */
    public static boolean handleRequestResult(int requestCode,
                                              @NonNull String[] permissions,
                                              @NonNull int[] grantResults,
                                              BaseActivity activity) {
        // Empty arrays return false and leave the callback stored.
        if (permissions.length == 0 || grantResults.length == 0)
            return false;

        PermissionCallback callback = pendingCallbacks.get(requestCode);
        // Removed before dispatch so each callback runs at most once.
        pendingCallbacks.remove(requestCode);

        if (callback == null)
            return false;

        // search first not granted permission and respond
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // After a denial, a false rationale result is treated as "Never ask again".
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    callback.onPermissionDenied();
                } else {
                    callback.onPermissionNeverShowAgain();
                }
                // Only the first denied permission decides which callback runs.
                return true;
            }
        }

        callback.onPermissionGranted();
        return true;
    }

}
