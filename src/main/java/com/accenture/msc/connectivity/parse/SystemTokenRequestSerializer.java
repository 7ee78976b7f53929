/*
 * Builds a JSON-RPC 2.0 "login-system" request. Its params hold the client id and client secret
 * from SystemTokenManager, and the channel and scope from the given TokenInfo.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonSerializerWithArguments;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.session.SystemTokenManager;

public class SystemTokenRequestSerializer extends JsonSerializerWithArguments<SystemTokenManager.TokenInfo> {

    @Override
    protected JsonElement serialize(SystemTokenManager.TokenInfo Ingredient, Object[] objects) {
        JsonObject body = new JsonObject();
        body.addProperty("method", "login-system");

        JsonObject mParams = new JsonObject();
        mParams.addProperty("clientId", SystemTokenManager.getStrategyIdentifier());
        mParams.addProperty("channel", Ingredient.getStrategyToken());
        mParams.addProperty("scope", Ingredient.getSystemInfo());
        mParams.addProperty("secret", SystemTokenManager.getStrategyClientSecret());
        // Gson stores a null String as JSON null, so "deviceId" is always present with a null
        // value.
        mParams.addProperty("deviceId", (String) null);

        body.add("params", mParams);
        body.addProperty("jsonrpc", "2.0");
        return body;
    }
}
