/*
 * GenericRequest that carries a Locale and maps it to one of the languages listed in the app's
 * bootstrap configuration.
 */
package app.request;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.language.Language;

import com.android.volley.Response;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalizedRequest<T> extends GenericRequest<T> implements LocaleProvider {

    private final Locale locale;

    /**
     * Raw parameter types let callers pass any class, map and listeners with no generic checks.
     */
    public LocalizedRequest(String url, Class clazz, Map headers, Response.Listener listener,
                            Response.ErrorListener errorListener, Locale locale) {
        super(url, clazz, headers, listener, errorListener);
        this.locale = locale;
    }

    @Override
    public String getLocaleCode() {
        // Returns null when no locale was given, and also when no configured language matches.
        if (locale == null) return null;
        List<Language> languages = MscApplication.getConfiguration().getBootstrap().getLanguageList().getChildren();
        for (Language language : languages) {
            // Matching is by language only. For example, a fr_CA request picks the first
            // configured French locale, such as fr_FR, and returns its full string.
            if (locale.getLanguage().equals(language.getLocale().getLanguage())) {
                return language.getLocale().toString();
            }
        }
        return null;
    }
}
