/*
 * Describes the outcome of a request: a success flag, an optional QR-code deep link, a group id,
 * an unread-message count and an app-rating flag. @Keep keeps the class and its members from being
 * removed or renamed by code shrinking.
 */
package com.accenture.msc.model;

import androidx.annotation.Keep;

import com.accenture.msc.model.qrCode.QrCodeLink;

import java.io.Serializable;

@Keep
public class RequestResult implements Serializable {

    private final boolean bookingResult;
    private final String groupId;
    private final int unreadMessage;
    private final QrCodeLink discoverDeepLink;
    private final boolean appRating;

    public RequestResult(boolean bookingResult) {
        // Defaults: no deep link, no group id, unread count -1 and no app rating.
        this(bookingResult, null, null, -1, false);
    }

    public RequestResult(boolean bookingResult, QrCodeLink discoverDeepLink, String groupId, int unreadMessage, boolean appRating) {
        this.bookingResult = bookingResult;
        this.discoverDeepLink = discoverDeepLink;
        this.unreadMessage = unreadMessage;
        this.appRating = appRating;
        this.groupId = groupId;
    }

    public QrCodeLink getDiscoverDeepLink() {
        return discoverDeepLink;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getUnreadMessage() {
        return unreadMessage;
    }

    public boolean isAppRating() {
        return appRating;
    }

    /**
     * Reports the bookingResult flag given to the constructor.
     */
    public boolean isSuccessRequest() {
        return bookingResult;
    }
}
