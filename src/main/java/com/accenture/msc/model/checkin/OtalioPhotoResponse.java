/*
 * Wraps a returned profile picture id; the upload counts as a success only when that id is
 * non-empty.
 */
package com.accenture.msc.model.checkin;

import android.text.TextUtils;

public class OtalioPhotoResponse {

    private final String profilePicId;

    public OtalioPhotoResponse(String profilePicId) {
        this.profilePicId = profilePicId;
    }

    public boolean isSuccess() {
        return !TextUtils.isEmpty(profilePicId);
    }

}
