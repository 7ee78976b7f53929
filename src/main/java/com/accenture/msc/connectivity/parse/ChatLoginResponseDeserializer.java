/*
 * Parses the chat login response into terms, access token, status, QR code graphic, minimum chat
 * age and the canAddPassengers and findMe flags.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.instantMessaging.LoginChatResponse;
import com.google.gson.JsonElement;

public class ChatLoginResponseDeserializer extends JsonDeserializerWithArguments<LoginChatResponse> {

    @Override
    public LoginChatResponse deserialize(JsonElement object, Object[] args) {
        // Each unwrap falls back to the current element, so a payload nested as result.data,
        // placed only under data, or sitting at the root is read the same way.
        object = JsonUtils.getElement(object, "result", object);
        object = JsonUtils.getElement(object, "data", object);
        Spanned privacyPolicies = JsonUtils.getHtml(object, "terms");
        String tokenId = JsonUtils.getStringIfPrimitive(object, "accessToken");
        String status = JsonUtils.getStringIfPrimitive(object, "status");
        String qrCodeUrl =JsonUtils.getStringIfPrimitive(object, "qrCodeUrl");
        // A missing "minChatAge" becomes -1, and missing "canAddPassengers" and "findMe" both
        // become true.
        int minChatAge = JsonUtils.getIntOrDefault(object, "minChatAge", -1);
        boolean canAddPassengers = JsonUtils.getBooleanOrDefault(object, "canAddPassengers", true);
        boolean findMe = JsonUtils.getBooleanOrDefault(object, "findMe", true);
        return new LoginChatResponse(privacyPolicies, tokenId, status, new GraphicContext(qrCodeUrl), minChatAge, canAddPassengers, findMe);
    }
}
