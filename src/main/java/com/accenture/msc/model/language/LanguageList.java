/*
 * Holds the languages the app offers and picks the one to use. Entries come either from a fixed
 * default set of six codes or from JSON through parseLanguage. getLanguage resolves in a fixed
 * order: the requested code, then the logged-in account's language, then any English entry, then a
 * fresh en_GB language. The date-format and other-name lookups go through that same resolution, so
 * they follow the current country code and account.
 */
package com.accenture.msc.model.language;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.security.LoggedAccount;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.locale.LanguageManager;

import java.util.HashMap;
import java.util.Locale;

public class LanguageList extends Aggregation<Language> {

    /**
     * The defaults carry only codes, so their descriptions come from locale names and they have no
     * date formats.
     */
    public static LanguageList newLanguageList(){
        LanguageList toReturn=new LanguageList();

        toReturn.add(new Language("en_GB"));
        toReturn.add(new Language("it_IT"));
        toReturn.add(new Language("fr_FR"));
        toReturn.add(new Language("de_DE"));
        toReturn.add(new Language("es_ES"));
        toReturn.add(new Language("pt_BR"));

        return toReturn;

    }

    /**
     * Returns null unless both code and description are present, so callers must allow for a
     * skipped entry. Any URL is relativized through the app configuration before it is stored.
     */
    public static Language parseLanguage(JsonElement element) {
        String lCode = JsonUtils.getStringIfPrimitive(element, "code");
        String lDescr = JsonUtils.getStringIfPrimitive(element, "description");
        String url = JsonUtils.getStringIfPrimitive(element, "url");
        String baseUrlContent=JsonUtils.getStringIfPrimitive(element,"baseUrlContent");
        boolean supporstOtherName = JsonUtils.getBooleanOrDefault(element,"supportsOtherName",false);
        HashMap<String, String> dateFormat = new HashMap<>();

        if (url != null) {
            url = MscApplication.getConfiguration().relativizeUrl(url);
        }

        // the date formats are either given directly or nested under "android"
        JsonElement d = JsonUtils.getElement(element, "dateFormat", new JsonArray());
        // When "dateFormat" is an object rather than an array, its "android" array is used
        // instead.
        if (!d.isJsonArray()) {
            d = JsonUtils.getArray(d, "android");
        }
        // When neither form yields an array, the map stays empty. Each entry maps its "id" to its
        // "format", and a repeated id keeps the last format.
        if (d.isJsonArray()) {
            for (JsonElement e : d.getAsJsonArray()) {
                dateFormat.put(
                        JsonUtils.getStringIfPrimitive(e, "id"),
                        JsonUtils.getStringIfPrimitive(e, "format")
                );
            }
        }
        if(lCode!=null && lDescr!=null){
            return new Language(lCode, lDescr, url, dateFormat,baseUrlContent,supporstOtherName);
        }
        return  null;

    }

    public Language getLanguage(){
        return getLanguage(MscApplication.getCountryCode());
    }

    /**
     * Only the language part is compared, so "it_CH" matches an "it_IT" entry, and the first match
     * in list order wins.
     */
    public Language getLanguage(String lCode){

        if(lCode!=null) {
            Locale preferred = LanguageManager.parseLocale(lCode);
            for (Language l : getChildren()) {
                if (l.getLocale().getLanguage().equals(preferred.getLanguage())) {
                    return l;
                }
            }
        }

        // This is reached when lCode is null or matched nothing, and the account's language code
        // is tried next.
        LoggedAccount account = MscApplication.getLoggedAccount();
        if(account!=null && account.identity!=null && account.identity.getLanguageCode()!=null) {
            Locale preferred = LanguageManager.parseLocale(account.identity.getLanguageCode());
            for (Language l : getChildren()) {
                if (l.getLocale().getLanguage().equals(preferred.getLanguage()))
                    return l;
            }
        }

        // When neither the code nor the account matches, the first English entry is taken.
        Locale english = LanguageManager.parseLocale("en");
        for (Language l : getChildren()) {
            if (l.getLocale().getLanguage().equals(english.getLanguage())) {
                return l;
            }
        }


        // When there is no English entry, a code-only en_GB language is created on each call and
        // never added to the list, so this method never returns null.
        return new Language("en_GB");
    }

    /**
     * Uses the language that getLanguage() picks for the current country code, and returns null
     * when that language has no format for id, as happens with the code-only en_GB fallback.
     */
    public String getLanguageDataFormat(String id){
        Language l = getLanguage();
        return l!=null ? l.getDataFormat(id) : null;
    }

    /**
     * Follows the same resolution, so the code-only en_GB fallback reports false.
     */
    public boolean supportsOtherName(){
        Language l = getLanguage();
        return l!=null  ? l.isSupportsOtherName():false;
    }
}
