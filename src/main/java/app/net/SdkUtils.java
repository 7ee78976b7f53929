package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.net.ssl.HttpsURLConnection;

/**
 * Helpers of the in-app marketing SDK: logging, the SDK's stored values, ids and connection setup.
 */
public final class SdkUtils {
    private static final String TAG = "MKTO";
    private static final String PREFERENCES = "mkto_preferences";

    private SdkUtils() {
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logWarning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logDebug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Returns null without a context or when nothing is stored under the key.
     */
    public static String getStoredValue(Context context, String key) {
        if (context == null) {
            return null;
        }
        return getPreferences(context).getString(key, null);
    }

    public static void putStoredValue(Context context, String key, String value) {
        if (context != null) {
            getPreferences(context).edit().putString(key, value).apply();
        }
    }

    /**
     * SHA-256 of the value as lower-case hex; null when hashing fails.
     */
    public static String hashValue(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest(value.getBytes(StandardCharsets.UTF_8))) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            logError(e.getMessage());
            return null;
        }
    }

    /**
     * Sets the SDK's identification headers; with authenticate the stored munchkin id and secret
     * key go along so the backend can tell which account the device belongs to.
     */
    public static void configureConnection(Context context, boolean authenticate, HttpsURLConnection connection) {
        connection.setRequestProperty("X-Mkto-Device-Id", DeviceIdentity.getDeviceId(context));
        if (authenticate) {
            String munchkinId = getStoredValue(context, "mkto.munchkinid");
            String secretKey = getStoredValue(context, "mkto.secretkey");
            if (!TextUtils.isEmpty(munchkinId)) {
                connection.setRequestProperty("X-Mkto-Munchkin-Id", munchkinId);
            }
            if (!TextUtils.isEmpty(secretKey)) {
                connection.setRequestProperty("X-Mkto-Secret-Key", secretKey);
            }
        }
    }
}
