package com.brinovo.android.backspin.common.model.likes;

import com.brinovo.android.backspin.common.model.venue.ScopeModel;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the model of the {@link Likeable} object.
 * <p>
 * Used to download it and get a specific {@link Likeable} only with the identification and type info
 */
public class LikeableDownload extends ScopeModel {

    /**
     * No default value, so getLink may return null.
     */
    @SerializedName("link")
    private Link mLink;

    /**
     * @return the {@link Link} of this object
     */
    public Link getLink() {
        return mLink;
    }

    /**
     * Inner (non-static) class, so each Link belongs to an enclosing LikeableDownload.
     */
    public class Link {

        @SerializedName("id")
        private int mId;
        @SerializedName("type")
        private String mType;

        public int getId() {
            return mId;
        }

        public String getType() {
            return mType;
        }
    }
}
