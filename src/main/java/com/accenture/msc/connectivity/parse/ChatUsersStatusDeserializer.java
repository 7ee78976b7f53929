/*
 * Parses the disembarkation status of chat users into a ChatUsersStatus list, with one entry per
 * element of the "users" array. Each entry holds the passenger chat id, the passenger id and the
 * disembarked flag.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.instantMessaging.ChatUserStatus;
import com.accenture.msc.model.instantMessaging.ChatUsersStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class ChatUsersStatusDeserializer extends JsonDeserializerWithArguments<ChatUsersStatus> {
    @Override
    public ChatUsersStatus deserialize(JsonElement object, Object[] args) {
        // The full raw response is logged at warning level on every call.
        Logger2.warnWithTag("ChatUsersStatus","Response -> " + object.toString());
        ChatUsersStatus chatUsersStatus = new ChatUsersStatus();

        // Falls back to the root element when there is no "data" wrapper.
        JsonElement element = JsonUtils.getElement(object, "data", object);
        JsonArray usersList = JsonUtils.getArray(element, "users");

        // Entries are added in array order, so the result keeps the order the server sent.
        for (JsonElement user : usersList) {
            boolean isDisembarked = JsonUtils.getBoolean(user, "isDisembarked");
            String passengerChatId = JsonUtils.getStringIfPrimitive(user, "passengerChatId");
            String passengerId = JsonUtils.getStringIfPrimitive(user, "passengerId");

            ChatUserStatus chatUserStatus = new ChatUserStatus(passengerChatId,isDisembarked, passengerId);
            chatUsersStatus.add(chatUserStatus);
        }

        return chatUsersStatus;
    }
}
