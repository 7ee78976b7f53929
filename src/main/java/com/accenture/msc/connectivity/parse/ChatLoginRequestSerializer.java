/*
 * Builds chat login, registration and find-me requests, choosing the endpoint from the request
 * type; only the find-me request puts a field in its body.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.instantMessaging.LoginChatRequest;
import com.google.gson.JsonObject;

public class ChatLoginRequestSerializer extends BaseWizardSerializer<LoginChatRequest> {

    @Override
    protected String getEndpoint(LoginChatRequest object, Object[] args) {
        switch (object.getType()) {
            case LOGIN:
                return "chat-login";
            case REGISTER:
                return "chat-register";
            case FINDME:
                return "find-me";
            // A type not matched above yields an empty endpoint string.
            default:
                return "";
        }
    }

    @Override
    protected JsonObject buildBody(LoginChatRequest object, Object[] args) {
        JsonObject obj = new JsonObject();
        // Login and register requests send an empty JSON object, while find-me sends the requested
        // state as "enabled".
        if(object.getType().equals(LoginChatRequest.ChatLoginType.FINDME)){
            obj.addProperty("enabled", object.isFindMe());
        }
        return obj;
    }
}
