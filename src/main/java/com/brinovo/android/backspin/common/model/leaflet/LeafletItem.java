package com.brinovo.android.backspin.common.model.leaflet;

import com.brinovo.android.backspin.common.model.BaseEntity;

/**
 * This class represents a simple model of an item inside the leaflet.
 * <p>
 * It describes which scope the leaflet item belongs to and holds the identifier and
 * the type of the referenced item.
 */
public class LeafletItem extends BaseEntity {

    /**
     * Neither constructor sets mId, so getId returns 0 for instances built here.
     */
    private int mId;
    private int mScopeId;
    private int mItemId;
    private String mItemType;

    public LeafletItem() {

        /* Nop */
    }

    /**
     * The scope, item id and type are fixed at construction; no setters exist.
     */
    public LeafletItem(int scopeId, int itemId, String itemType) {
        mScopeId = scopeId;
        mItemId = itemId;
        mItemType = itemType;
    }

    public int getId() {
        return mId;
    }

    public int getItemId() {
        return mItemId;
    }

    public String getItemType() {
        return mItemType;
    }

    public int getScopeId() {
        return mScopeId;
    }
}
