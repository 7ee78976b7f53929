/*
 * Serializes a passenger language change for the "update-passenger-language" endpoint as a body
 * with a single "langCode" field.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.language.Language;
import com.google.gson.JsonObject;

import app.session.LocaleManager;

public class LanguageChangeSerializer extends BaseWizardSerializer<Language> {

    @Override
    protected String getEndpoint(Language language, Object[] args) {
        return "update-passenger-language";
    }

    @Override
    protected JsonObject buildBody(Language src, Object[] args) {
        JsonObject body = new JsonObject();
        // A null language code falls back to the language of LocaleManager's default locale, so a
        // missing code on the Language object does not leave the field empty.
        body.addProperty("langCode",
                src.getLanguageCode() != null ?
                        src.getLanguageCode() :
                        LocaleManager.getDefaultLocale().getLanguage());
        return body;
    }
}
