/*
 * Parses a LoginTypeResponse from the payload's "data" object, or from the root when "data" is
 * missing. LoginErrorDeserializer parses error bodies the same way after unwrapping "result".
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.google.gson.JsonElement;

public class LoginTypeResponseDeserializer extends JsonDeserializerWithArguments<LoginTypeResponse> {
    public LoginTypeResponseDeserializer() {
        super();
    }

    @Override
    public LoginTypeResponse deserialize(JsonElement raw, Object[] params) {
        JsonElement data = JsonUtils.getElement(raw, "data",raw);
        return LoginTypeResponse.parse(data);
    }
}
