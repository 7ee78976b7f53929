package app.locale;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.accenture.base.util.Logger2;
import com.accenture.msc.activity.BlankActivity;

import java.util.Locale;

/**
 * Applies the stored locale on creation and recreates itself when the app language differs from
 * the one it loaded.
 */
public class LocalizedActivity extends AppCompatActivity {

    private boolean localeChangedFlag = false;
    private boolean languageMismatch = false;
    private String savedLanguage = LanguageManager.getDefaultLanguage();

    private void applyLocale(Locale locale) {
        // The default locale and the resources both get the given locale.
        Locale.setDefault(locale);
        updateResources(getApplicationContext(), locale);
        // Both the application and activity resources are updated so lookups through either
        // context agree.
        updateResources(this, locale);
    }

    private void updateResources(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    private void applyPendingChanges() {
        // The flag is consumed once so onLanguageChanged fires a single time per change.
        if (localeChangedFlag) {
            onLanguageChanged();
            localeChangedFlag = false;
        }
        // onLocaleApplied is skipped on a mismatch, because the activity is about to be recreated.
        if (!languageMismatch) {
            onLocaleApplied();
        }
    }

    private void checkLocaleChangedExtra() {
        boolean extra = getIntent().getBooleanExtra("activity_locale_changed", false);
        if (extra) {
            localeChangedFlag = true;
            // The extra is removed so a later recreate without a locale change does not fire
            // onLanguageChanged again.
            getIntent().removeExtra("activity_locale_changed");
        }
    }

    private void checkLanguageChanged() {
        // The comparison ignores case, between the current language and the one this instance
        // loaded.
        languageMismatch = !LanguageManager.getCurrentLanguage().toLowerCase(Locale.getDefault())
                .equals(savedLanguage.toLowerCase(Locale.getDefault()));
        if (languageMismatch) {
            restartWithDummy();
            recreate();
        }
    }

    /**
     * Called after the activity was recreated because of a language change
     */
    public void onLanguageChanged() {

    }

    /**
     * Called before the current activity gets recreated
     */

    public void onBeforeRestart() {

    }
    /**
     * Callback when locale is applied. This method will be triggered at {@link #onResume()}
     */
    public void onLocaleApplied() {

    }
    /**
     * Set the locale of the Activity
     *
     * @param locale user locale
     */
    public final boolean setLocale(@NonNull Locale locale) {
        // Locales are compared by toString against the current locale string. An equal locale
        // saves nothing and returns false.
        if (!isCurrentLocale(locale)) {
            LanguageManager.saveLocale(this, locale);
            restartActivity();
            return true;
        }
        return false;
    }

    private boolean isCurrentLocale(Locale locale) {
        return locale.toString().equals(LanguageManager.getCurrentLocaleString());
    }

    /**
     * Loads the stored locale and applies it to the resources.
     */
    protected void loadLocale() {
        Locale locale = LanguageManager.getStoredLocale(this);
        applyLocale(locale);
        // This value is what the resume check compares against.
        savedLanguage = locale.getLanguage();
        // Writing the stored locale back makes it the current locale as well.
        LanguageManager.saveLocale(this, locale);
    }

    /**
     * Restart the Activity with dummy activity
     * Use this method to refresh the app after language changed
     */
    protected void restartWithDummy() {
        startActivity(new Intent(this, BlankActivity.class));
    }

    /**
     * Restart the current Activity with the saved locale
     * Use this method to refresh the visible language
     */
    protected void restartActivity() {
        onBeforeRestart();
        Logger2.warn( "Restart activity to set new language");
        // The extra is set on the intent, which survives recreate, so the new instance reads it in
        // onCreate.
        getIntent().putExtra("activity_locale_changed", true);
        runOnUiThread(this::recreate);
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The app locale is reapplied over the incoming configuration, otherwise the system locale
        // would replace it.
        Locale.setDefault(LanguageManager.getCurrentLocale());
        newConfig.locale = LanguageManager.getCurrentLocale();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The locale is applied before super.onCreate, so resources are configured before this
        // activity inflates anything.
        loadLocale();
        checkLocaleChangedExtra();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting runs the language check after onResume has returned.
        new Handler().post(() -> refreshLocale());
    }

    private void refreshLocale() {
        checkLanguageChanged();
        applyPendingChanges();
    }

    /**
     * Get the application language
     *
     * @return Default language by Android if no locale is set
     * otherwise by previous locale set by user
     */
    public final String getLanguage() {
        return LanguageManager.getCurrentLanguage();
    }

    /**
     * Get the application locale
     *
     * @return Default locale by Android if no locale is set
     * otherwise by previous locale set by user
     */
    public final Locale getLocale() {
        return LanguageManager.getStoredLocale(this);
    }
}
