/*
 * Decides which locale the app should show and switches to it. Locale lookups read the tracked
 * activity when it is a LocalizedActivity and otherwise fall back to the bootstrap default. The
 * compatibility helpers compare language and, only when both sides name one, country. A switch
 * runs changeLanguage, then applyLocale, then loadLocalizedData, which sends three requests joined
 * by a TaskAggregator, then sets the activity locale and runs refreshAfterLocaleChange to clear
 * caches and reload dependent state. When a fragment is given, the locale is set only after all
 * three results have arrived.
 */
package app.session;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.base.util.TaskAggregator;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.accenture.msc.model.config.bootstrap.GenericBootstrap;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.thingstodo.MenuInfoResponse;

import app.locale.LanguageManager;
import app.locale.LocalizedActivity;

import app.common.BaseFragment;

import app.navigation.VideoTemplateCache;

import app.resources.RemoteResources;

import com.android.volley.Response;

import java.util.List;
import java.util.Locale;

public class LocaleManager extends ActivityTracker {

    /**
     * Uses the bootstrap default only when the real bootstrap is loaded (getBootstrapReal
     * non-null); before that it falls back to en_GB parsed by LanguageManager, so callers always
     * get a locale even before configuration arrives.
     */
    public static Locale getDefaultLocale() {
        if (MscApplication.getConfiguration() != null && MscApplication.getConfiguration().getBootstrapReal() != null) {
            return MscApplication.getConfiguration().getBootstrap().getDefaultLocale();
        } else {
            return LanguageManager.parseLocale("en_GB");
        }
    }

    /**
     * Compares against the current locale of the application-wide LocaleManager instance, which is
     * why this can be static.
     */
    public static boolean isCompatibleWithCurrent(Locale language) {
        return isCompatibleLocale(language, MscApplication.getLocaleManager().getCurrentLocale());
    }

    /**
     * Two locales are compatible when both have the same non-empty language and, if both specify a
     * country, the countries match; a missing country on either side acts as a wildcard. Example:
     * en against en_GB is compatible, en_US against en_GB is not.
     */
    public static boolean isCompatibleLocale(Locale language, Locale current) {
        boolean languageEquals = isSameLanguage(language, current);

        boolean bothSpecifyCountry = !language.getCountry().isEmpty() && !current.getCountry().isEmpty();

        boolean equalsCountry = bothSpecifyCountry && language.getCountry().equals(current.getCountry());

        return languageEquals && (!bothSpecifyCountry || equalsCountry);

    }

    /**
     * Reads the language of the tracked activity when it is a LocalizedActivity; otherwise,
     * including when no activity is tracked, returns the default locale's language code.
     */
    public String getCurrentLanguage() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof LocalizedActivity) {
            return ((LocalizedActivity)getCurrentActivity()).getLanguage();
        } else {
            return getDefaultLocale().getLanguage();
        }
    }

    public String getDeviceLanguageCode() {
        return LanguageManager.getCurrentLocaleString();
    }

    public Locale getCurrentLocale() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof LocalizedActivity) {
            return ((LocalizedActivity)getCurrentActivity()).getLocale();
        } else {
            return getDefaultLocale();
        }
    }

    /**
     * Matches any code containing zh after lowercasing, so zh, zh_CN and ZH_TW all give true; the
     * code is logged at warn level first.
     */
    public boolean isChineseLanguage() {
        String languageCode = getDeviceLanguageCode();
        Logger2.warnWithTag("MainActivity", "the languageCode is: " + languageCode);
        return languageCode.toLowerCase().contains("zh");
    }

    /**
     * We need to update the language either if current locale is not compatible with the one of the passenger
     */
    public boolean needsLanguageUpdate() {
        // With an account language the target is chosen by language; without one, an update is
        // needed whenever the current language differs from the default locale's language.
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if (loggedAccount != null && loggedAccount.identity != null && loggedAccount.identity.getLanguageCode() != null) {
            final String loggedAccountLanguage = loggedAccount.identity.getLanguageCode();
            final Locale currentLocale = getCurrentLocale();
            final Locale loggedAccountLocale = LanguageManager.parseLocale(loggedAccountLanguage);
            // Keeping the current locale when the languages match lets a country variant already
            // in use survive, e.g. current en_US with account en still checks en_US against the
            // supported list.
            if (currentLocale.getLanguage().equalsIgnoreCase(loggedAccountLocale.getLanguage())) {
                return isLocaleChangeNeeded(currentLocale);
            } else {
                return isLocaleChangeNeeded(loggedAccountLocale);
            }
        } else {
            final String currentLanguage = getCurrentLanguage();
            return !currentLanguage.equals(getDefaultLocale().getLanguage());
        }
    }

    /**
     * Takes the supported list from the real bootstrap, else the generic bootstrap, else
     * getBootstrap, then finds the first supported entry for the requested locale and reports
     * whether the current locale differs from it. A language-plus-country match is tried before a
     * language-only match; a null locale or no match compares the current locale with the default
     * instead.
     */
    public boolean isLocaleChangeNeeded(Locale locale) {
        BootstrapConfig bootstrap = MscApplication.getConfiguration().getBootstrapReal();
        Aggregation languageList = null;
        if (bootstrap == null) {
            GenericBootstrap genericBootstrap = MscApplication.getConfiguration().getRealGenericBootstrap();
            if (genericBootstrap != null) {
                languageList = genericBootstrap.getLanguageList();
            } else {
                bootstrap = MscApplication.getConfiguration().getBootstrap();
                languageList = bootstrap.getLanguageList();
            }
        } else {
            languageList = bootstrap.getLanguageList();
        }
        List<Language> list = languageList.getChildren();
        Locale current = getCurrentLocale();

        // Example: requesting en_GB with the list [en_US, en_GB] skips en_US, stops at en_GB, and
        // returns true only if the current locale is not compatible with en_GB.
        if (locale != null) {
            for (Language language : list) {
                if (isCompatibleLocale(locale, language.getLocale())) {
                    return !isCompatibleLocale(current, language.getLocale());
                }
            }
            // This pass compares languages only, so a requested de_AT still matches a supported
            // de_DE entry and the current locale is checked against de_DE's language.
            for (Language language : list) {
                if (isSameLanguage(locale, language.getLocale())) {
                    return !isSameLanguage(current, language.getLocale());
                }
            }

        }
        return !isCompatibleLocale(current, getDefaultLocale());

    }

    /**
     * Same choice as needsLanguageUpdate, driven by the given passenger's language code instead of
     * the logged account; the passenger must be non-null.
     */
    public boolean isPassengerLocaleChangeNeeded(Passenger passenger) {
        Locale passengerLocale = LanguageManager.parseLocale(passenger.getLanguageCode());
        Locale current = getCurrentLocale();
        if (current.getLanguage().equalsIgnoreCase(passengerLocale.getLanguage())) {
            return isLocaleChangeNeeded(current);
        } else {
            return isLocaleChangeNeeded(passengerLocale);
        }
    }

    /**
     * Case-sensitive comparison that rejects empty language codes, so two locales without a
     * language are never the same.
     */
    public static boolean isSameLanguage(Locale a, Locale b) {
        return !a.getLanguage().isEmpty() && !b.getLanguage().isEmpty() && a.getLanguage().equals(b.getLanguage());
    }

    public LocaleManager(MscApplication application) {
        super(application);
    }

    /**
     * onLocaleSelected fires before the localized data requests are sent; onFinished fires at the
     * end of refreshAfterLocaleChange.
     */
    public interface LocaleListener {
        void onLocaleSelected(Locale locale);

        void onFinished();
    }

    /**
     * Passes no listener, so the caller gets no selection or completion callback.
     */
    public static void selectLanguage(final Locale locale, LocalizedActivity callingActivity, final BaseFragment fragment) {
        changeLanguage(locale, callingActivity, fragment, null);
    }

    /**
     * Maps the requested locale to the first supported bootstrap entry with the same language and
     * uses that entry's full locale, e.g. de becomes de_DE if listed; an unsupported language
     * switches to the default locale instead.
     */
    public static void changeLanguage(final Locale locale, final LocalizedActivity callingActivity, final BaseFragment context, final LocaleListener listener) {
        Locale realLocale = getDefaultLocale();
        List<Language> children = MscApplication.getConfiguration().getBootstrap().getLanguageList().getChildren();
        for (Language language : children) {
            if (locale.getLanguage().equals(language.getLocale().getLanguage())) {
                realLocale = language.getLocale();
                break;
            }
        }
        applyLocale(realLocale, callingActivity, context, listener);
    }

    /**
     * Without a fragment the data requests are sent and the locale is applied at once, without
     * waiting for them; with a fragment a SpinnerRequestListener wraps the load and applies the
     * locale and refresh only when the aggregator calls its onResponse. callingActivity must be
     * non-null on both paths.
     */
    public static void applyLocale(final Locale locale, final LocalizedActivity callingActivity, final BaseFragment context, final LocaleListener listener) {
        if (context == null) {
            loadLocalizedData(locale, null, listener);
            callingActivity.setLocale(locale);
            refreshAfterLocaleChange(listener);
        } else {
            new SpinnerRequestListener<Boolean>(context) {
                @Override
                protected boolean submit() {
                    loadLocalizedData(locale, this, listener);
                    return true;
                }

                @Override
                public void onResponse(Boolean response) {
                    // The base response handling runs before the locale is applied.
                    super.onResponse(response);
                    callingActivity.setLocale(locale);
                    refreshAfterLocaleChange(listener);
                }
            }.start();
        }
    }

    /**
     * Applies the locale and refreshes dependent state without loading tutorial, menu info or
     * localized resources, and notifies no listener.
     */
    public static void setLocaleLocally(final Locale locale, final LocalizedActivity callingActivity) {
        callingActivity.setLocale(locale);
        refreshAfterLocaleChange(null);
    }

    /**
     * Uses the same bootstrap fallback chain as isLocaleChangeNeeded; a null preference yields the
     * default locale without reading any list.
     */
    public static Locale resolveSupportedLocale(Locale preferredLocale) {
        if (preferredLocale != null) {
            BootstrapConfig bootstrap = MscApplication.getConfiguration().getBootstrapReal();
            Aggregation languageList = null;
            if (bootstrap == null) {
                GenericBootstrap genericBootstrap = MscApplication.getConfiguration().getRealGenericBootstrap();
                if (genericBootstrap != null) {
                    languageList = genericBootstrap.getLanguageList();
                } else {
                    bootstrap = MscApplication.getConfiguration().getBootstrap();
                    languageList = bootstrap.getLanguageList();
                }
            } else {
                languageList = bootstrap.getLanguageList();
            }
            return findMatchingLocale(preferredLocale, languageList.getChildren());
        } else {
            return getDefaultLocale();
        }
    }

    /**
     * Language-only match returning the supported entry's full locale: preferred it with supported
     * [en_GB, it_IT] gives it_IT, and an unmatched language gives the default locale.
     */
    public static Locale findMatchingLocale(Locale preferred, List<Language> supported) {
        for (Language language : supported) {
            if (preferred.getLanguage().equals(language.getLocale().getLanguage())) {
                return language.getLocale();
            }
        }
        return getDefaultLocale();
    }

    /**
     * Clears locale-dependent caches (video template, deep links, event bus), reloads media and
     * account data, updates the strategy from the legacy config, restarts the session backspin
     * only when the strategy requires a refresh and a session is active, refreshes the web view
     * clock when the ship clock is enabled, and calls onFinished last.
     */
    public static void refreshAfterLocaleChange(LocaleListener listener) {
        VideoTemplateCache.clearCachedTemplate();
        MscApplication.getDeepLinkManager().clear();
        MscApplication.getEventBus().clear();
        MscApplication.getMediaManager().updateFromPrograms(null);
        MscApplication.getAccountManager().refresh();

        // Runs before the refresh check so that isRefreshRequired is read from the updated
        // strategy.
        MscApplication.getConfiguration().getStrategy().updateLegacy(MscApplication.getLegacyConfig());
        if (MscApplication.getConfiguration().getStrategy().isRefreshRequired() && MscApplication.isSessionActive()) {
            MscApplication.getSessionManager().initBackspin();
        }
        if (MscApplication.getConfiguration().isShipClockEnabled()) {
            MscApplication.getWebViewManager().refreshClock();
        }
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Calls onLocaleSelected synchronously before any request is sent, then sends the three
     * requests without waiting between them; each success stores its result in its own aggregator
     * slot 0, 1 or 2.
     */
    public static void loadLocalizedData(final Locale locale, final Response.Listener<Boolean> callback, LocaleListener listener) {
        // Notifies the callback once tutorial, menu info and resources have all arrived
        final TaskAggregator aggregator = new TaskAggregator(3) {
            @Override
            protected void onAllCompleted() {
                if (callback != null) {
                    callback.onResponse(true);
                }
            }
        };

        if (listener != null) {
            listener.onLocaleSelected(locale);
        }

        // Only the success path calls setResult; errors go to ErrorAwareListener's own handling.
        MscApplication.getImageLoader().fetchTutorialFor(locale, new ErrorAwareListener<Tutorial>(Tutorial.class) {
            @Override
            public void onResponse(Tutorial response) {
                aggregator.setResult(0, response);
            }
        });

        BootstrapLoader.loadMenuInfo(MscApplication.getLegacyConfig(), MscApplication.getConfiguration(), new ErrorAwareListener<MenuInfoResponse>(MenuInfoResponse.class) {
            @Override
            public void onResponse(MenuInfoResponse response) {
                aggregator.setResult(1, response);
            }
        }, locale);
        // The resources request receives the bootstrap Language entry looked up by the locale's
        // language code only, so the country part is not passed on.
        MscApplication.getConfiguration().getStrategy().loadLocalized(MscApplication.getLegacyConfig(), MscApplication.getConfiguration().getBootstrap().getLanguage(locale.getLanguage()), new ErrorAwareListener<RemoteResources>(RemoteResources.class) {
            @Override
            public void onResponse(RemoteResources response) {
                aggregator.setResult(2, response);
            }
        });
    }
}
