/*
 * Builds a SystemToken from a response that may nest its fields under "result" and then "data",
 * with each level falling back to its parent when absent. The token and refresh token come from
 * the data node, and the access token and its expiry come from the optional "valretiaInfos"
 * object.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.security.SystemToken;
import com.google.gson.JsonElement;

public class SystemTokenDeserializer extends JsonDeserializerWithArguments<SystemToken> {
    @Override
    public SystemToken deserialize(JsonElement object, Object[] args) {
        JsonElement result = JsonUtils.getElement(object, "result", object);
        JsonElement data = JsonUtils.getElement(result, "data", result);
        String token = JsonUtils.getStringIfPrimitive(data, "token");
        String refreshToken = JsonUtils.getStringIfPrimitive(data, "refreshToken");
        JsonElement valretiaInfos = JsonUtils.getElement(data, "valretiaInfos", null);
        String accessToken = null;
        // Without "valretiaInfos" the access token stays null and expires stays -1. A missing
        // "expiresIn" also gives -1.
        int expires = -1;
        if (valretiaInfos != null) {
            accessToken = JsonUtils.getStringIfPrimitive(valretiaInfos, "accessToken");
            expires = JsonUtils.getIntOrDefault(valretiaInfos, "expiresIn", -1);
        }
        // The constructor takes the token and the expiry, while the refresh and access tokens are
        // set through chained setters and may be null.
        return new SystemToken(token, expires).setRefreshToken(refreshToken).setAccessToken(accessToken);
    }
}
