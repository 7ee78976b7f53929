/*
 * Turns the payload's "item" array into a LanguageList, creating one Language per element from its
 * "languageCode" field and keeping the array order.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.language.LanguageList;
import com.google.gson.JsonElement;

public class LanguageListDeserializer extends JsonDeserializerWithArguments<LanguageList> {

    @Override
    public LanguageList deserialize(JsonElement json, Object[] contentTreeArgs) {
        LanguageList list = new LanguageList();

        Iterable<JsonElement> elemArray = JsonUtils.getArray(json, "item");
        Language language;

        for (JsonElement item : elemArray) {

            // An element without a primitive languageCode still adds a Language, built from
            // whatever getStringIfPrimitive returns for it.
            String code = JsonUtils.getStringIfPrimitive(item, "languageCode");
            language = new Language(code);

            list.add(language);
        }

        return list;
    }
}
