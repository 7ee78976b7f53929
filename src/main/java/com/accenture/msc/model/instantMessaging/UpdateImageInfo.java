/*
 * Pairs a group ID with the value ChatGroupHelper.encodePathBase64 returns for a photo path.
 */
package com.accenture.msc.model.instantMessaging;

import app.chat.ChatGroupHelper;

public class UpdateImageInfo {
    private final String groupId;

    private final String photoBase64;

    public UpdateImageInfo(String thread, String photo) {
        this.groupId = thread;
        // The encoding happens once, at construction, from the given path.
        this.photoBase64 = ChatGroupHelper.encodePathBase64(photo);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getPhotoBase64() {
        return photoBase64;
    }
}
