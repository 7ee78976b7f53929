/*
 * Turns a chat login reply into values ready to use. The constructor maps the status text to
 * ChatResponseType, splits the Base64 token into a username and password, and keeps the QR code,
 * minimum age and flags. The query methods derive decisions from the status: only EXISTS counts as
 * registered, any other status is a notification-only login, and only NOTALLOWED blocks opening
 * the chat. setPushTokenRegistered calls into ChatManager, starting the chat when a push token is
 * registered for a notification-only login.
 */
package com.accenture.msc.model.instantMessaging;

import android.text.Spanned;
import android.util.Base64;

import com.accenture.base.util.Logger2;
import com.accenture.msc.model.GraphicContext;

import app.session.ChatManager;

/**
 * This is a wrapper model for basic info.
 */
public class LoginChatResponse {

    private final Spanned termsAndConditions;

    private final ChatResponseType status;

    /**
     * Username and password stay null when the token is null or does not decode to exactly two
     * colon-separated parts.
     */
    private String password;

    private String username;

    private boolean isPushTokenRegistered;

    private final GraphicContext userQRCode;

    private final int minChatAge;

    private final boolean canAddPassengers;

    private boolean findMe;

    public LoginChatResponse(Spanned termsAndConditions, String token, String status,
                             GraphicContext userQRCode, int minChatAge, boolean canAddPassengers,
                             boolean findMe) {
        this.termsAndConditions = termsAndConditions;

        ChatResponseType responseType;
        // Matching ignores case, so "Locked" maps to BLOCKED, and an unlisted value such as
        // "pending" maps to OTHER.
        switch (status.toLowerCase()) {
            case "exists":
                responseType = ChatResponseType.EXISTS;
                break;
            case "notexists":
                responseType = ChatResponseType.NO_EXISTS;
                break;
            case "locked":
                responseType = ChatResponseType.BLOCKED;
                break;
            case "notallowed":
                responseType = ChatResponseType.NOTALLOWED;
                break;
            default:
                responseType = ChatResponseType.OTHER;
                break;
        }
        this.status = responseType;

        // With no token, both credentials keep their null defaults.
        if (token != null) {
            populateCredential(token);
        }

        this.userQRCode = userQRCode;

        this.minChatAge = minChatAge;
        this.canAddPassengers = canAddPassengers;

        this.findMe = findMe;
    }

    // The token is Base64 of "user@host:password"
    private void populateCredential(String token) {
        // Starts empty so that a decoding failure reaches the else branch below: an empty string
        // splits into one part, which clears both credentials.
        byte[] data = new byte[0];
        try {
            data = Base64.decode(token.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Exception ex) {
            Logger2.errorWithTag("ChatResponse", "Log decompile token error: ", ex);
        }

        String decoded = new String(data);
        String[] users = decoded.split(":");
        // Exactly two parts are required, so a decoded value with a second colon gives three parts
        // and null credentials. The username keeps only the text before the first @, so
        // "alice@host:pw" gives the username alice and the password pw.
        if (users.length == 2) {
            String[] usernameCsplit = users[0].split("@");
            username = usernameCsplit[0];
            password = users[1];
        } else {
            username = null;
            password = null;
        }
    }

    public boolean canFindMe() {
        return this.findMe;
    }

    public boolean canOpenChat() {
        return !this.status.equals(ChatResponseType.NOTALLOWED);
    }

    public int getMinChatAge() {
        return minChatAge;
    }

    public String getPassword() {
        return password;
    }

    public ChatResponseType getStatus() {
        return this.status;
    }

    public Spanned getTermsAndConditions() {
        return termsAndConditions;
    }

    public GraphicContext getUserQRCode() {
        return userQRCode;
    }

    public String getUserQRCodeUrl() {
        // Falls back to the placeholder "defaultUrl" when there is no valid QR code. Otherwise
        // every "svg" in the thumbnail URL becomes "png", so a URL ending in code.svg ends in
        // code.png.
        if (userQRCode == null || !userQRCode.isValid()) {
            return "defaultUrl";
        }

        return userQRCode.getThumbnail().getUrl().replace("svg", "png");
    }

    public String getUsername() {
        return username;
    }

    public boolean isCanAddPassengers() {
        return canAddPassengers;
    }

    /**
     * True for every status except EXISTS, including OTHER and BLOCKED.
     */
    public boolean isOnlyNotificationLogin() {
        return !ChatResponseType.EXISTS.equals(status);
    }

    public boolean isPushTokenRegistered() {
        return isPushTokenRegistered;
    }

    /**
     * Same test as isOnlyNotificationLogin, inverted, plus a guard against a null status.
     */
    public boolean registered() {
        return this.status != null && this.status.equals(ChatResponseType.EXISTS);
    }

    public void setFindMe(boolean findMe) {
        this.findMe = findMe;
    }

    public void setPushTokenRegistered(boolean pushTokenRegistered) {
        Logger2.warn("Is Push Token send: " + pushTokenRegistered);
        // Registering false never starts the chat. The chat is started before the flag is stored,
        // so a read of isPushTokenRegistered during startChat returns the previous value.
        if (pushTokenRegistered && isOnlyNotificationLogin()) {
            ChatManager.startChat(false);
        }

        isPushTokenRegistered = pushTokenRegistered;
    }

    public enum ChatResponseType {
        EXISTS,
        NO_EXISTS,
        BLOCKED,
        NOTALLOWED,
        ERROR,
        OTHER
    }
}
