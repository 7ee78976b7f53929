/*
 * Writes string values under a given key into the ChatSDK shared preferences.
 */
package co.weldania.xmpp.utils;

import android.content.SharedPreferences;

import co.weldania.core.session.ChatSDK;

import java.util.HashMap;

public class KeyStorage {

    public static String userKey = "user";
    public static String passwordKey = "password";

    HashMap<String, String> valueMap = new HashMap<>();

    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = ChatSDK.shared().getPreferences().edit();
        editor.putString(key, value);
        // apply writes asynchronously and returns before the value reaches disk.
        editor.apply();
    }
}
