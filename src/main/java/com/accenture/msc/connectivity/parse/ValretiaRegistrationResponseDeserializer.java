/*
 * Reads a registration reply into LoginResponse.ValretiaRegistrationResponse, whose single flag
 * comes from the "created" field.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.login.LoginResponse;
import com.google.gson.JsonElement;

public class ValretiaRegistrationResponseDeserializer extends JsonDeserializerWithArguments {

    @Override
    public Object deserialize(JsonElement json, Object[] args) {
        return parseValretiaRegistrationResponse(json, args);
    }

    public LoginResponse.ValretiaRegistrationResponse parseValretiaRegistrationResponse(JsonElement json, Object[] args) {
        // Only the exact, case-sensitive string "Y" gives true; "y", "N" or any other text gives
        // false.
        boolean isCreated = JsonUtils.getString(json, "created").equals("Y");
        return new LoginResponse.ValretiaRegistrationResponse(isCreated);
    }
}
