/*
 * Model of a free-text profile value that Gson maps to the names modifiedAt, id, type and value.
 * It has two IDs: the serialized server ID, which can be null, and a transient local ID that no
 * method in this class sets.
 */
package com.brinovo.android.backspin.common.model.account;

import com.brinovo.android.backspin.common.model.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class ProfileFreeTextValue extends BaseEntity {
    @SerializedName("modifiedAt")
    protected String mModifiedAt;
    @SerializedName("id")
    protected Integer mServerId;
    @SerializedName("type")
    protected String mType;

    protected transient int mId;
    /**
     * Transient, so the parent link is left out of the JSON.
     */
    private transient ProfileFieldInput parentFieldInput;

    @SerializedName("value")
    private String mValue;

    public ProfileFreeTextValue() {
        super();
    }

    /**
     * Sets only the value; server ID, type and modification date stay null until deserialization
     * fills them.
     */
    public ProfileFreeTextValue(final String value) {
        this();
        this.mValue = value;
    }

    public int getId() {
        return mId;
    }

    public String getModifiedAt() {
        return mModifiedAt;
    }

    public ProfileFieldInput getParentFieldInput() {
        return parentFieldInput;
    }

    /**
     * Unlike {@link #getId()} this returns the serialized "id" value.
     */
    public Integer getServerId() {
        return mServerId;
    }

    public String getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }

    public void setParentFieldInput(final ProfileFieldInput parentFieldInput) {
        this.parentFieldInput = parentFieldInput;
    }

    public void setValue(final String value) {
        this.mValue = value;
    }
}
