package settings;

/**
 * Holds the settings flag that lives for one session; LoginService clears it when the session ends.
 */
public final class SettingsHelper {

    private static boolean flag;

    private SettingsHelper() {
    }

    public static void setFlag(boolean value) {
        flag = value;
    }
}
