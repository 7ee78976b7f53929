package app.navigation;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class DefaultAppRating extends FeatureChecker {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/su", "/system/bin/.ext/su", "/system/usr/we-need-root/su", "/data/local/su",
            "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk"};

    /**
     * A device counts as compromised (rooted) when it runs a build signed with test keys or when an
     * su binary or the Superuser app is found in one of the usual places.
     */
    public boolean isDeviceCompromised(Context context) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
