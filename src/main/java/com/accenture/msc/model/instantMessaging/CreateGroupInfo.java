/*
 * Data for creating a group. The name and member list are kept as given, and the photo is turned
 * into a Base64 string once, at construction.
 */
package com.accenture.msc.model.instantMessaging;

import co.weldania.core.dao.User;

import app.chat.ChatGroupHelper;

import java.util.List;

/**
 * Model for group creation.
 */
public class CreateGroupInfo {

    private final String groupName;

    private String photoBase64;

    private final List<User> membersList;

    public CreateGroupInfo(String groupName, String photoPath, List<User> membersList) {
        this.groupName = groupName;
        this.membersList = membersList;

        // The photo path is encoded once, here, so later changes to that file do not reach
        // getPhotoBase64.
        this.photoBase64 = ChatGroupHelper.encodePathBase64(photoPath);
    }

    public String getGroupName() {
        return groupName;
    }

    public List<User> getMembersList() {
        return membersList;
    }

    public String getPhotoBase64() {
        return photoBase64;
    }

}
