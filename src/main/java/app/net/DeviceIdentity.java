/*
 * Keeps two device identifiers in static fields so each is worked out at most once per process,
 * and persists them through SdkUtils stored values so they survive restarts. getDeviceId builds a
 * throwaway instance whose constructor fills the shared uuid from memory, then from the
 * "mkto.uuid" stored value, and otherwise from a new random UUID that it saves. getTestDeviceId
 * checks memory and then its own stored key the same way. If both are empty it tries the system
 * serial property, the Android ID and Build.SERIAL in that order, each filtered by isPlausibleId
 * and passed through SdkUtils.hashValue. A random UUID is the last fallback, and whichever value
 * wins is stored.
 */
package app.net;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceIdentity {

    private static String uuid;
    private static String testDeviceUuid;

    /**
     * The constructor exists only for its side effect on the static uuid. Every instance reads the
     * same field, so building a new one per call costs at most one storage read.
     */
    private DeviceIdentity(Context context) {
        boolean uuidExists = !TextUtils.isEmpty(uuid);
        if (uuidExists) { // return from cache
            return;
        } else {
            uuid = SdkUtils.getStoredValue(context, "mkto.uuid");
            if (!TextUtils.isEmpty(uuid)) { // return the stored value
                return;
            }

            // generate new uuid, save and return it
            if (TextUtils.isEmpty(uuid)) {
                uuid = generateUuid();
                // Saving the generated value means a later process loads it from storage instead
                // of producing a different random id.
                SdkUtils.putStoredValue(context, "mkto.uuid", uuid);
            }
        }
    }

    /**
     * Rejects null values, values under four characters, the literal "unknown" in any case, and
     * one fixed shared value. It also rejects values made of a single repeated character, so
     * "0000" fails and "0001" passes.
     */
    private static boolean isPlausibleId(String value) {
        if (value == null || value.length() < 4) { // strings that are too short for a unique id
            return false;
        } else if (value.equalsIgnoreCase("unknown")) { // fail on invalid strings
            return false;
        } else if (value.equalsIgnoreCase("9774d56d682e549c")) { // fail on a known shared id
            return false;
        } else {
            int codePoint = 0;
            int matches = 0;
            // The loop counts positions holding the same code point as the first one. "aaaa" gives
            // matches 4, equal to its length, so it fails. "aaab" gives 3, so it passes.
            for (int i = 0; i < value.length(); i++) {
                final int cp = value.codePointAt(i);

                if (i == 0) {
                    codePoint = cp;
                }
                // check if all characters are the same
                if (codePoint == cp) {
                    matches++;
                }
            }
            // success if we have a different char
            return matches != value.length();
        }
    }

    private static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * Reads the static Build.SERIAL field by reflection. That is why field.get takes null. Any
     * exception, such as a missing field or a non-String value, is swallowed and yields null.
     */
    private static String getBuildSerial(Context context) {
        try {
            Class<?> cls = Class.forName("android.os.Build");
            Field field = cls.getDeclaredField("SERIAL");
            String value = (String) field.get(null);
            if (isPlausibleId(value)) {
                return SdkUtils.hashValue(value);
            }
        } catch (Exception e) {
        }

        return null;
    }

    private static String getAndroidId(Context context) {
        if (context != null) {
            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // skip ids that cannot be unique
            if (isPlausibleId(androidId)) {
                return SdkUtils.hashValue(androidId);
            }
        }
        return null;
    }

    /**
     * Calls SystemProperties.get("ro.serialno") reflectively. The method is static, so the target
     * argument passed to invoke is ignored. A lookup or invocation failure returns null, and so
     * does an implausible value.
     */
    private static String getSystemSerial() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String value = (String) get.invoke(c, "ro.serialno");
            if (isPlausibleId(value)) {
                return SdkUtils.hashValue(value);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Logs the id at debug level before returning it. The id never comes back empty, because the
     * constructor generates one when nothing is cached or stored.
     */
    public static String getDeviceId(Context context) {
        DeviceIdentity deviceIdentity = new DeviceIdentity(context);
        SdkUtils.logDebug(deviceIdentity.getUuid());
        return deviceIdentity.getUuid();
    }

    public static String getTestDeviceId(Context context) {
        if (!TextUtils.isEmpty(testDeviceUuid)) {
            return testDeviceUuid;
        } else {
            // The stored value is checked before any hardware source, so once an id is saved, the
            // serials and Android ID are no longer consulted.
            testDeviceUuid = SdkUtils.getStoredValue(context, "mkto.test_device_uuid");
            if (!TextUtils.isEmpty(testDeviceUuid)) {
                return testDeviceUuid;
            } else {
                // try the other ids
                testDeviceUuid = getSystemSerial();
                if (TextUtils.isEmpty(testDeviceUuid)) {
                    testDeviceUuid = getAndroidId(context);
                }

                if (TextUtils.isEmpty(testDeviceUuid)) {
                    testDeviceUuid = getBuildSerial(context);
                }

                // generate id and save
                if (TextUtils.isEmpty(testDeviceUuid)) {
                    testDeviceUuid = generateUuid();
                }

                // Whichever source produced the id is stored, including a random fallback, so
                // later calls return the same value.
                SdkUtils.putStoredValue(context, "mkto.test_device_uuid", testDeviceUuid);
                return testDeviceUuid;
            }
        }
    }

    /**
     * Returns the static field, so every instance reports the same id.
     */
    public String getUuid() {
        return uuid;
    }

}
