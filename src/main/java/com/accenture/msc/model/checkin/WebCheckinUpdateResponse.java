/*
 * Immutable result of a web check-in update: a success flag, a message text, and whether the he
 * discount was inserted.
 */
package com.accenture.msc.model.checkin;

public class WebCheckinUpdateResponse {
    private final boolean messageType;
    private final String messageText;

    private final boolean heDiscountHasBeenInserted;

    public WebCheckinUpdateResponse(boolean messageType, String messageText, boolean heDiscountHasBeenInserted) {
        this.messageType = messageType;
        this.messageText = messageText;
        this.heDiscountHasBeenInserted = heDiscountHasBeenInserted;
    }

    public String getMessageText() {
        return messageText;
    }

    public boolean isHeDiscountHasBeenInserted() {
        return heDiscountHasBeenInserted;
    }

    /**
     * Returns the messageType field unchanged; callers read this boolean as message success.
     */
    public boolean isMessageSuccess() {
        return messageType;
    }
}
