/*
 * Immutable pair of a message id and the operation an inbox POST applies to it; MARK_AS_READ is
 * the only mode defined.
 */
package com.accenture.msc.model.notifications;

/**
 * Encapsulates data to be informed in a inbox POST operation.
 *
 */
public class InboxPostModel {
    private final String messageId;
    private final InBoxPostMode mode;

    public InboxPostModel(String messageId, InBoxPostMode mode) {
        this.messageId = messageId;
        this.mode = mode;

    }

    public String getMessageId() {
        return messageId;
    }

    public InBoxPostMode getMode() {
        return mode;
    }

    public enum InBoxPostMode{
        MARK_AS_READ
    }
}
