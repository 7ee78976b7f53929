/*
 * Describes one app language: its code, an optional description, content URLs, a map of named date
 * formats and a flag for other-name support. The locale and any derived display name come from the
 * code through LanguageManager.parseLocale on each call, not from a stored field. LanguageList
 * builds instances either from JSON or from a bare code.
 */
package com.accenture.msc.model.language;

import com.accenture.msc.model.Aggregation;

import app.locale.LanguageManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

import app.session.LocaleManager;

public class Language implements Aggregation.Element, Serializable {

    private final String languageCode;
    private final String description;
    private final String url;
    private final HashMap<String, String> dateFormat;
    private final String baseUrlContent;
    private final boolean supportsOtherName;

    /**
     * A code-only language has no description or URLs and an empty date-format map, so
     * getDataFormat returns null rather than failing, and getDescription falls back to the
     * locale's display name.
     */
    public Language(String languageCode) {
        this(languageCode, null, null, new HashMap<String, String>(),null,false);
    }

    public Language(String languageCode, String description, String url, HashMap<String, String> dateFormat, String baseUrlContent,boolean supportsOtherName) {
        this.languageCode = languageCode;
        this.description = description;
        this.url = url;
        this.dateFormat = dateFormat;
        this.baseUrlContent = baseUrlContent;
        this.supportsOtherName = supportsOtherName;
    }

    public String getBaseUrlContent() {
        return baseUrlContent;
    }
    /**
     * Returns null for an id that is not in the map.
     */
    public String getDataFormat(String id) {
        return dateFormat.get(id);
    }

    /**
     * @param loc locale to translate language
     * @return language description translated into the specified language
     */
    public String getDescription(Locale loc) {
        // A stored description always wins. Otherwise the code is turned into a Locale and named
        // in loc, or in LocaleManager's default locale when loc is null; for example, code "it_IT"
        // with no description and an English loc yields that locale's name in English.
        return description != null ? description : loc != null ? LanguageManager.parseLocale(getLanguageCode()).getDisplayName(loc) : LanguageManager.parseLocale(getLanguageCode()).getDisplayName(LocaleManager.getDefaultLocale());
    }

    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * The locale is rebuilt from the code on each call; LanguageList compares only its language
     * part.
     */
    public Locale getLocale() {
        return LanguageManager.parseLocale(languageCode);

    }

    public String getUrl() {
        return url;
    }

    public boolean isSupportsOtherName() {
        return supportsOtherName;
    }
}
