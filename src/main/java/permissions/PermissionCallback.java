package permissions;

/**
 * Permissions callback for
 * {@link Permissions#requestPermission(BaseActivity, String, PermissionCallback)}
 */
public interface PermissionCallback {

    /**
     * called after permission is granted by user
     */
    void onPermissionGranted();

    /**
     * called after permission is denied, but user did NOT click on "Never ask again" checkbox
     */
    void onPermissionDenied();

    /**
     * called after permission is denied and user clicked on "Never ask again" checkbox
     */
    void onPermissionNeverShowAgain();
}
