/*
 * Parses a login result after unwrapping an optional "result" object. The LoginResponse factory is
 * chosen from the runtime type of the second call argument.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.login.CrewLoginData;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.login.MscAzureAccount;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.security.LoginData;
import com.google.gson.JsonElement;

public class LoginResponseDeserializer extends JsonDeserializerWithArguments<LoginResponse> {

    public LoginResponseDeserializer() {
        super();
    }

    @Override
    public LoginResponse deserialize(JsonElement raw, Object[] params) {
        JsonElement actualRoot = JsonUtils.getElement(raw, "result",raw);

        // params must have at least two elements. params[1] picks the flow, and params[0] is read
        // only for crew logins.
        Object loginParam = params[1];
        if (loginParam instanceof LoginData) {
            return LoginResponse.deserializeLogin(actualRoot, (LoginData) loginParam);
        }

        if (loginParam instanceof CrewLoginData) {
            // Crew logins also need params[0] to be a LoggedAccount. Any other type there makes
            // the cast fail.
            return LoginResponse.deserializeLoginCrew(actualRoot, (CrewLoginData) loginParam, (LoggedAccount) params[0]);
        }

        if (loginParam instanceof MscAzureAccount) {
            return LoginResponse.deserializeLoginAzure(actualRoot, (MscAzureAccount) loginParam);
        }

        // Any other argument type, including null, gives null.
        return null;
    }
}
