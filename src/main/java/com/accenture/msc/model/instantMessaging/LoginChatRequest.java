/*
 * Login request that names the kind of login. findMe defaults to false, and setFindMe returns this
 * so calls can chain, as in new LoginChatRequest(ChatLoginType.FINDME).setFindMe(true).
 */
package com.accenture.msc.model.instantMessaging;

/**
 * Request model for chat login, registration or find-me.
 */
public class LoginChatRequest {

    private boolean findMe;

    private final ChatLoginType type;

    public LoginChatRequest(ChatLoginType type) {
        this.type = type;
    }

    public ChatLoginType getType() {
        return type;
    }

    public boolean isFindMe() {
        return findMe;
    }

    public LoginChatRequest setFindMe(boolean findMe) {
        this.findMe = findMe;
        return this;
    }

    public enum ChatLoginType {
        LOGIN,
        REGISTER,
        FINDME
    }
}
