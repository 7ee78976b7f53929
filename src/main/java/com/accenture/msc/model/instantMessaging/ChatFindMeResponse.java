/*
 * Immutable reply whose only content is whether find-me is enabled, fixed at construction.
 */
package com.accenture.msc.model.instantMessaging;

public class ChatFindMeResponse {

    private final boolean findMeEnable;

    public ChatFindMeResponse(boolean isFindMeEnable) {
        this.findMeEnable = isFindMeEnable;
    }

    public boolean isFindMeEnable() {
        return findMeEnable;
    }
}
