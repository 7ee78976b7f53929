/*
 * Turns a connectivity-check response into an IsConnected value holding its single boolean flag.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.google.gson.JsonElement;

public class IsConnectedDeserializer extends JsonDeserializerWithArguments<LoginInternetPackage.IsConnected> {

    @Override
    public LoginInternetPackage.IsConnected deserialize(JsonElement element, Object[] args) {
        // The element itself is the fallback, so {"data":{"isConnected":...}} and a bare
        // {"isConnected":...} are read the same way.
        JsonElement dataEl = JsonUtils.getElement(element, "data", element);
        boolean isConnected = JsonUtils.getBoolean(dataEl, "isConnected");
        return new LoginInternetPackage.IsConnected(isConnected);
    }
}
