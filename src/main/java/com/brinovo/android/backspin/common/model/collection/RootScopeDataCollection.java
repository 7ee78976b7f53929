/*
 * Gson-mapped envelope for a downloaded list of entities: the JSON "dtos" array fills the item
 * list, next to a modification stamp and a type string. After parsing, only the stamp can be
 * changed.
 */
package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.BaseEntity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represent the top level entity for a list of {@link BaseEntity}s.
 */
public class RootScopeDataCollection<T extends BaseEntity> {

    @SerializedName("dtos")
    private List<T> mItems = new ArrayList<>();
    @SerializedName("modifiedAt")
    private String mModifiedAt;
    @SerializedName("type")
    private String mType;

    /**
     * Returns the live list. It stays an empty list, not null, when the JSON has no "dtos" key.
     */
    public List<T> getItems() {
        return mItems;
    }

    public String getModifiedAt() {
        return mModifiedAt;
    }

    public String getType() {
        return mType;
    }

    public void setModifiedAt(String modifiedAt) {
        mModifiedAt = modifiedAt;
    }
}
