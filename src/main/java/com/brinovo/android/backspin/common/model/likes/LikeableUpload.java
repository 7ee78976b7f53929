package com.brinovo.android.backspin.common.model.likes;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the model of the {@link Likeable} object.
 * <p>
 * Used to upload it to a server
 */
public class LikeableUpload {

    @SerializedName("link")
    private Link mLink;

    public LikeableUpload() {
        // getLink returns null for instances built this way.
        mLink = null;
    }

    public LikeableUpload(int id, String type) {
        // The enclosing class may assign Link's private fields directly.
        mLink = new Link();
        mLink.mId = id;
        mLink.mType = type;
    }

    public Link getLink() {
        return mLink;
    }

    public class Link {

        @SerializedName("id")
        private int mId;
        @SerializedName("type")
        private String mType;
        /**
         * Always true; no constructor or setter changes it.
         */
        @SerializedName("@link")
        private boolean mIsLink = true;
    }
}
