/*
 * Applies the stored locale to the fragment's resources and to the JVM default locale before the
 * fragment is created. On each resume it applies the stored locale again if the app's current
 * language has changed since it was last applied. Configuration changes are overridden so that
 * they keep the app's current locale.
 */
package app.locale;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Locale;

public class LocalizedFragment extends Fragment {

    /**
     * Holds the language applied most recently by applyStoredLanguage, and is compared on every
     * resume.
     */
    private String savedLanguage = LanguageManager.getDefaultLanguage();

    private void checkLanguageOnResume() {
        // The comparison ignores case, so "EN" and "en" count as the same language.
        if (!LanguageManager.getCurrentLanguage().toLowerCase(Locale.getDefault())
                .equals(savedLanguage.toLowerCase(Locale.getDefault()))) {
            applyStoredLanguage();
        }
    }

    private void updateResources(Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.locale = locale;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

    }

    public void applyStoredLanguage() {
        Locale locale = LanguageManager.getStoredLocale(getContext());
        updateResources(locale);
        savedLanguage = locale.getLanguage();
        // Writing the locale back updates the current language, so the next resume check matches
        // unless the language changes again.
        LanguageManager.saveLocale(getContext(), locale);
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Locale.setDefault(LanguageManager.getCurrentLocale());
        newConfig.locale = LanguageManager.getCurrentLocale();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so that resources are localized before the fragment builds
        // anything.
        applyStoredLanguage();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so the fragment's resume logic sees the updated resources.
        checkLanguageOnResume();
        super.onResume();
    }
}
