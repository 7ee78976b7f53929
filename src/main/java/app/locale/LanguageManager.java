/*
 * Tracks the app's chosen language and full locale string in static fields and stores them in a
 * private preferences file under two keys. Both fields start from the JVM default locale at class
 * load and change only through saveLanguage and saveLocale. The stored values are read back only
 * by getStoredLocale, and parseLocale turns any stored or current code into a Locale.
 */
package app.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public class LanguageManager {

    /**
     * Captured once, when the class loads. A later Locale.setDefault does not change these
     * defaults.
     */
    private static String defaultLanguage = Locale.getDefault().getLanguage();
    private static String defaultLocaleString = Locale.getDefault().toString();

    private static String currentLanguage = defaultLanguage;
    private static String currentLocaleString = defaultLocaleString;

    @NonNull
    public static Locale parseLocale(@Nullable String code) {
        // An empty or null code is treated as "en_GB", so parseLocale(null) yields English with
        // country GB.
        String locale = TextUtils.isEmpty(code) ? "en_GB" : code;
        String countryCode;

        // A three-character code is upper-cased and looked up among the upper-case language keys.
        // "ENG" and "eng" both match.
        if (locale.length() == 3) {
            Locale found = LocaleLookup.getLanguageMap().get(locale.toUpperCase(Locale.ROOT));
            if (found != null) {
                return found;
            }
            // A three-character code with no entry in the language map falls back to "en_GB".
            countryCode = "en_GB";
        } else {
            countryCode = locale;
        }

        if (countryCode.contains("_") || countryCode.contains("-")) {
            // Underscores become hyphens before the split, so "pt_BR" and "pt-BR" both give
            // language "pt" and country "BR".
            String[] parts = countryCode.replaceAll("_", "-").split("-");
            return new Locale(parts[0], parts[1]);
        } else {
            // A code without a separator is used as a language only, so "IT" becomes a Locale with
            // language "it".
            return new Locale(countryCode.toLowerCase(Locale.ROOT));
        }
    }

    public static String getDefaultLanguage() {
        return defaultLanguage;
    }

    public static String getCurrentLanguage() {
        return currentLanguage;
    }

    private static String readLanguage(Context context) {
        return getPreferences(context).getString("key_language", defaultLanguage);
    }

    public static String getCurrentLocaleString() {
        return currentLocaleString;
    }

    private static String readLocaleCode(Context context) {
        return getPreferences(context).getString("key_language_code", defaultLocaleString);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
    }

    public static Locale getCurrentLocale() {
        // Prefers the full current locale string, such as "de_DE", and falls back to the bare
        // language.
        return toLocale(getCurrentLocaleString() != null ? getCurrentLocaleString() : getCurrentLanguage());
    }

    public static Locale getStoredLocale(Context context) {
        // Reads the stored locale code first, and its default is the JVM default locale string
        // captured at class load.
        return toLocale(readLocaleCode(context) != null ? readLocaleCode(context) : readLanguage(context));
    }

    public static Locale toLocale(String locale) {
        return parseLocale(locale);
    }

    public static void saveLanguage(Context context, String language) {
        currentLanguage = language;

        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("key_language", language);
        editor.apply();
    }

    public static void saveLocale(Context context, Locale locale) {
        // The language part is saved first, so both in-memory fields and both preference keys
        // describe the same locale.
        saveLanguage(context, locale.getLanguage());
        currentLocaleString = locale.toString();

        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("key_language_code", locale.toString());
        editor.apply();
    }

}
