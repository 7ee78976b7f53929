/*
 * A venue category read from JSON with a server id, scope id, name, description and relative image
 * and logo paths, plus a transient list of Venue objects that is not serialized. Identity rests on
 * the server id alone: equals and hashCode both use it, so two instances with the same id count as
 * the same category in sets and maps. getId and getServerId both expose that id as a string, and
 * image and logo URLs are built on demand from the server URL and the relative paths.
 */
package com.brinovo.android.backspin.common.model.venue;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.brinovo.android.backspin.common.model.ModelHelperKt;
import com.brinovo.android.backspin.common.model.Scoped;
import com.brinovo.android.backspin.common.utils.StringUtil;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class VenueCategory extends BaseEntity implements Scoped {
    public static final String Name = "name";
    public static final String Description = "description";
    public static final String RelativeImageUrl = "relativeImageUrl";
    public static final String RelativeLogoUrl = "relativeLogoUrl";
    /**
     * Starts empty in every instance and is returned directly by getVenues, so a caller that
     * changes the returned list changes this category.
     */
    protected transient List<Venue> mVenues = new ArrayList<>(); // not serialized
    @SerializedName("id")
    private int mServerId;
    @SerializedName("scopeId")
    private int mScopeId;
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("relativeImageUrl")
    private String mRelativeImageUrl;
    @SerializedName("relativeLogoUrl")
    private String mRelativeLogoUrl;

    private String mServerUrl;

    public VenueCategory() {
    }

    public VenueCategory(String serverUrl, int serverId, int scopeId, String name, String description, String relativeImageUrl, String relativeLogoUrl) {
        this();
        mServerUrl = serverUrl;
        mServerId = serverId;
        mScopeId = scopeId;
        mName = name;
        mDescription = description;
        mRelativeImageUrl = relativeImageUrl;
        mRelativeLogoUrl = relativeLogoUrl;
    }

    @Nullable
    public String buildImageUrlJpg(int size) {
        return ModelHelperKt.buildImageUrl(mServerUrl, mRelativeImageUrl, size, "jpg");
    }

    @Nullable
    public String buildImageUrlPng(int size) {
        return ModelHelperKt.buildImageUrl(mServerUrl, mRelativeImageUrl, size, "png");
    }

    @Nullable
    public String buildLogoUrlJpg(int size) {
        return ModelHelperKt.buildImageUrl(mServerUrl, mRelativeLogoUrl, size, "jpg");
    }

    @Nullable
    public String buildLogoUrlPng(int size) {
        return ModelHelperKt.buildImageUrl(mServerUrl, mRelativeLogoUrl, size, "png");
    }

    @Override
    public boolean equals(Object o) {
        // Compares classes exactly, so a subclass instance never equals a VenueCategory, even with
        // the same id.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VenueCategory that = (VenueCategory) o;

        return mServerId == that.mServerId;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Same value as getServerId: a server id of 42 returns "42".
     */
    public String getId() {
        return String.valueOf(mServerId);
    }

    public String getName() {
        return mName;
    }

    @Override
    public int getScopeId() {
        return mScopeId;
    }

    @Override
    public String getServerId() {
        return String.valueOf(mServerId);
    }

    public List<Venue> getVenues() {
        return mVenues;
    }

    public boolean hasImage() {
        return !StringUtil.isEmpty(mRelativeImageUrl);
    }

    public boolean hasLogo() {
        return !StringUtil.isEmpty(mRelativeLogoUrl);
    }

    /**
     * Returns the server id itself, which matches equals, so equal categories hash alike.
     */
    @Override
    public int hashCode() {
        return mServerId;
    }

    @Deprecated
    public void setId(String id) {
    }

    /**
     * Implements the Scoped setter; it changes only the scope id, which plays no part in equality.
     */
    @Override
    public void setScopeId(int scopeId) {
        mScopeId = scopeId;
    }

    public void setServerId(int serverId) {
        mServerId = serverId;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }
}
