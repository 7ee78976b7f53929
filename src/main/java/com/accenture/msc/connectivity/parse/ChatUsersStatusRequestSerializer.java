/*
 * Builds the request for the "get-disembarked-users" endpoint, sending the entity ids of the
 * request's chat users under "chatIds".
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.instantMessaging.ChatUsersStatusRequest;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ChatUsersStatusRequestSerializer extends BaseWizardSerializer<ChatUsersStatusRequest> {

    @Override
    protected String getEndpoint(ChatUsersStatusRequest object, Object[] args) {
        return "get-disembarked-users";
    }

    @Override
    protected JsonObject buildBody(ChatUsersStatusRequest object, Object[] args) {
        JsonObject obj = new JsonObject();
        JsonArray chatIds = new JsonArray();
        // One id is added per user in list order; an empty list still sends an empty "chatIds"
        // array.
        for(MscChatUserWrapper user : object.getUsersList()) {
            chatIds.add("\"" + user.getEntityID() + "\"");
        }
        obj.add("chatIds", chatIds);
        return obj;
    }
}
