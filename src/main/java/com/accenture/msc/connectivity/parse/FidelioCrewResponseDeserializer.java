/*
 * Reads the crew login username, token and refresh token from a response, unwrapping optional
 * "result" and "data" envelopes, into a FidelioCrewResponse.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.login.FidelioCrewResponse;
import com.google.gson.JsonElement;

public class FidelioCrewResponseDeserializer extends JsonDeserializerWithArguments<FidelioCrewResponse> {

    @Override
    public FidelioCrewResponse deserialize(JsonElement json, Object[] args) {
        JsonElement result = JsonUtils.getElement(json, "result", json);
        JsonElement data = JsonUtils.getElement(result, "data", result);
        // Each field defaults to null when absent, so a partial response still builds an object,
        // with null in place of the missing values.
        String usernameFidelio = JsonUtils.getStringOrDefault(data, "username", null);
        String tokenFidelio = JsonUtils.getStringOrDefault(data, "token", null);
        String tokenRefreshFidelio = JsonUtils.getStringOrDefault(data, "refreshToken", null);
        return new FidelioCrewResponse(usernameFidelio, tokenFidelio, tokenRefreshFidelio);
    }
}
