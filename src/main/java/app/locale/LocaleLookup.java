/*
 * Builds, on first use, two maps from the JDK's ISO country and language lists, keyed by
 * upper-case codes. It resolves codes to Locale objects through these maps and turns them into
 * display names in the app's current locale or into two-letter country codes.
 */
package app.locale;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;

public class LocaleLookup {

    /**
     * Built on demand by the getter, and rebuilt when the map is null or empty.
     */
    private static HashMap<String, Locale> countriesByCode;
    private static HashMap<String, Locale> languagesByCode;


    public static Locale findCountryLocale(String countryCode) {
        if (countryCode == null) {
            return null;
        }

        // The lookup is case-sensitive against upper-case keys, so a lower-case code is not found.
        Locale locale = getCountryMap().get(countryCode);
        if (locale != null) {
            return locale;
        } else if (countryCode.equals("SCG")) {
            return findCountryLocale("SRB");
        }
        return null;
    }

    public static HashMap<String, Locale> getCountryMap() {
        if (countriesByCode == null || countriesByCode.isEmpty()) {
            countriesByCode = buildCountryMap();
        }
        return countriesByCode;
    }

    public static Locale findLanguageLocale(String countryCode) {
        if (countryCode == null) {
            return null;
        }
        Locale locale = getLanguageMap().get(countryCode);
        if (locale != null) {
            return locale;
        } else if (countryCode.equals("SCG")) {
            return findCountryLocale("SRB");
        }
        return null;
    }

    public static HashMap<String, Locale> getLanguageMap() {
        if (languagesByCode == null || languagesByCode.isEmpty()) {
            languagesByCode = buildLanguageMap();
        }
        return languagesByCode;
    }

    public static HashMap<String, Locale> buildCountryMap() {
        String[] countries = Locale.getISOCountries();
        HashMap<String, Locale> countryMap = new HashMap<>();
        for (String country : countries) {
            Locale locale = new Locale("", country);
            try {
                // The country key is the three-letter ISO code, for example "DEU" for the country
                // "DE". A country with no three-letter code is stored under its two-letter code
                // instead.
                countryMap.put(locale.getISO3Country().toUpperCase(), locale);
            } catch (MissingResourceException e) {
                countryMap.put(locale.getCountry().toUpperCase(), locale);
            }
        }
        return countryMap;
    }

    public static HashMap<String, Locale> buildLanguageMap() {
        String[] languages = Locale.getISOLanguages();
        HashMap<String, Locale> languageMap = new HashMap<>();
        for (String language : languages) {
            Locale locale = new Locale(language);
            try {
                // Each language is stored under both codes, for example "DEU" and "DE" for "de",
                // so either form resolves to the same locale.
                languageMap.put(locale.getISO3Language().toUpperCase(Locale.ROOT), locale);
                languageMap.put(locale.getLanguage().toUpperCase(Locale.ROOT), locale);
            } catch (MissingResourceException e) {
                languageMap.put(locale.getLanguage().toUpperCase(Locale.ROOT), locale);
            }
        }
        return languageMap;
    }

    public static String getLanguageDisplayName(String isoCode) {
        Locale locale = findLanguageLocale(isoCode);
        // An unknown code is returned unchanged as its own display name.
        return (locale != null) ? locale.getDisplayLanguage(LanguageManager.getCurrentLocale()) : isoCode;
    }

    public static String getCountryDisplayName(String isoCode) {
        Locale locale = findCountryLocale(isoCode);
        return (locale != null) ? locale.getDisplayCountry(LanguageManager.getCurrentLocale()) : isoCode;
    }

    public static String getCountryCode(String code) {
        Locale locale = findCountryLocale(code);
        // A found locale gives its two-letter country, for example "DEU" gives "DE", and an
        // unknown code gives an empty string.
        return (locale != null) ? locale.getCountry() : "";
    }

}
