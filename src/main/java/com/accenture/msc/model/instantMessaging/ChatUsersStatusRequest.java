/*
 * Request body wrapping the list of chat users whose status is asked for. The list is stored as
 * given, without copying.
 */
package com.accenture.msc.model.instantMessaging;

import java.util.List;

public class ChatUsersStatusRequest {
    private final List<MscChatUserWrapper> usersList;

    public ChatUsersStatusRequest(List<MscChatUserWrapper> usersList) {
        this.usersList = usersList;
    }

    public List<MscChatUserWrapper> getUsersList() {
        return usersList;
    }

}
