package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.login.RefreshTokenResponse;
import com.google.gson.JsonElement;

/**
 * Reads token data from "result.data". Each wrapper may be absent, in which case the enclosing
 * element is used.
 */
public class RefreshTokenResponseDeserializer extends
        JsonDeserializerWithArguments<RefreshTokenResponse> {

    @Override
    public RefreshTokenResponse deserialize(JsonElement je, Object[] extras) {
        JsonElement elem = JsonUtils.getElement(je, "result", je);
        JsonElement data = JsonUtils.getElement(elem, "data", elem);

        String token = JsonUtils.getStringIfPrimitive(data, "token");
        String refreshToken = JsonUtils.getStringIfPrimitive(data, "refreshToken");
        // -1 marks a missing expiry for both lifetimes.
        int expiresTime = JsonUtils.getIntOrDefault(data, "refreshTokenExpiresIn", -1);
        int tokenExpiresTime = JsonUtils.getIntOrDefault(data, "tokenExpiresIn", -1);

        // The valretia block is optional. Without it, the valretia token stays null and its expiry
        // stays -1.
        JsonElement valretia = JsonUtils.getElement(data, "valretiaInfos", null);
        String valretiaToken = null;
        int expiresIn = -1;
        if (valretia != null) {
            valretiaToken = JsonUtils.getStringIfPrimitive(valretia, "accessToken");
            expiresIn = JsonUtils.getIntOrDefault(valretia, "expiresIn", -1);
        }

        // The argument order differs from the reading order: the valretia token and its expiry come
        // before the refresh and token expiries.
        return new RefreshTokenResponse(token, refreshToken, valretiaToken, expiresIn, expiresTime,
                tokenExpiresTime);
    }
}
