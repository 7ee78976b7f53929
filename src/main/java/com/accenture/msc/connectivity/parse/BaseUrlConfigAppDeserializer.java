/*
 * Turns each entry of the top-level "baseUrlApp" array into a BaseUrlConfigApp holding its name,
 * value and bootstrap flag, collected in array order into a BaseUrlList.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.config.BaseUrlConfigApp;
import com.google.gson.JsonElement;

/**
 * Deserializer of BaseURL APP
 */
public class BaseUrlConfigAppDeserializer extends JsonDeserializerWithArguments<BaseUrlConfigApp.BaseUrlList> {

    @Override
    public BaseUrlConfigApp.BaseUrlList deserialize(JsonElement json, Object[] arguments) {
        BaseUrlConfigApp.BaseUrlList result = new BaseUrlConfigApp.BaseUrlList();

        // Unlike the other deserializers here, entries are read from the document root, not from a
        // "data" wrapper.
        for (JsonElement programEl : JsonUtils.getArray(json, "baseUrlApp")) {
            String name = JsonUtils.getStringIfPrimitive(programEl, "name");
            String value = JsonUtils.getStringIfPrimitive(programEl, "value");
            // An entry without the flag is treated as using the bootstrap base URL.
            boolean useBootstrapUrl = JsonUtils.getBooleanOrDefault(programEl, "useBaseUrlFromBootstrap", true);
            BaseUrlConfigApp baseUrlConfigApp = new BaseUrlConfigApp(name, value, useBootstrapUrl);

            result.add(baseUrlConfigApp);
        }

        return result;
    }
}
