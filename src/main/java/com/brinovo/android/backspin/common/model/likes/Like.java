package com.brinovo.android.backspin.common.model.likes;

import com.brinovo.android.backspin.common.model.BaseEntity;

/**
 * This class represents the model of a {@link Like}, what means, this entity represents "which scope"
 * the {@link Like} belongs to and "which object" is liked.
 */
public class Like extends BaseEntity {

    private int mId;
    private int mLikedId;
    private String mLikedType;
    private int mScopeId;

    /**
     * Leaves every field at its default: ids 0, type null.
     */
    public Like() {

        /* Nop */
    }

    /**
     * Creates an instance of {@link Like}
     *
     * @param venueId     the identifier of the scope where the liked object is located
     * @param likedId     the identifier of the liked object
     * @param likedObject the type of the liked object
     */
    public Like(int venueId, int likedId, String likedObject) {
        // The venue id becomes the scope id; getScopeId returns it.
        mScopeId = venueId;
        mLikedId = likedId;
        mLikedType = likedObject;
    }

    /**
     * No constructor here sets mId, so it is 0 unless populated elsewhere.
     */
    public int getId() {
        return mId;
    }

    public int getLikedId() {
        return mLikedId;
    }

    public String getLikedType() {
        return mLikedType;
    }

    public int getScopeId() {
        return mScopeId;
    }
}
