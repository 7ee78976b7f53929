/*
 * Builds a UrlValretiaMap from a top-level JSON array whose entries pair a "url" with a "key". The
 * key may be a single string or an array of strings, and each key is registered with putUrl
 * against the same url. Entries without a key are skipped.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.url.UrlValretiaHelper;
import com.google.gson.JsonElement;

public class UrlValretiaHelperDeserializer extends JsonDeserializerWithArguments<UrlValretiaHelper.UrlValretiaMap> {

    @Override
    public UrlValretiaHelper.UrlValretiaMap deserialize(JsonElement json, Object[] arguments) {
        UrlValretiaHelper.UrlValretiaMap helper = new UrlValretiaHelper.UrlValretiaMap();

        // The root must be a JSON array; getAsJsonArray throws for any other shape.
        for (JsonElement jObject : json.getAsJsonArray()) {
            String url = JsonUtils.getStringIfPrimitive(jObject, "url");
            JsonElement element = JsonUtils.getElement(jObject, "key", null);
            if (element == null) {
                continue;
            }

            if (element.isJsonArray()) {
                for (JsonElement childIEl : element.getAsJsonArray()) {
                    // Each member of a key array must be a primitive; getAsString throws for
                    // objects and arrays.
                    helper.putUrl(childIEl.getAsString(), url);
                }
            } else {
                helper.putUrl(element.getAsString(), url);
            }
        }
        return helper;
    }

}
