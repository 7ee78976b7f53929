/*
 * Passes the "data" element, or the whole document when it is missing, to
 * AppVersionInfo.parseAppVersionManagement and returns the parsed version info unchanged.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.config.AppVersionInfo;
import com.google.gson.JsonElement;

public class AppVersionManagementDeserializer extends JsonDeserializerWithArguments<AppVersionInfo> {

    @Override
    public AppVersionInfo deserialize(JsonElement json, Object[] arguments) {
        return AppVersionInfo.parseAppVersionManagement(JsonUtils.getElement(json, "data", json));
    }
}
