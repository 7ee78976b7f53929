/*
 * Common base for the asset domain models, holding the id, type, scope id and modification time
 * that Gson maps by name. Equality and hashing use the runtime class, id, type and scope id, and
 * ignore the modification time. fillFrom lets a child model copy its parent's identity.
 */
package com.brinovo.android.backspin.assets.model;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.brinovo.android.backspin.common.model.Scoped;

import com.google.gson.annotations.SerializedName;

public class AssetsModel extends BaseEntity implements Scoped {

    /* /////////////////////////////////// CONSTANTS ///////////////////////////////////////////// */

    public static final String Id = "id";
    public static final String Type = "type";
    public static final String ScopeId = "scopeId";
    public static final String ModifiedAt = "modifiedAt";
    
    /* /////////////////////////////////// FIELDS ///////////////////////////////////////////////// */

    @SerializedName(Id)
    protected String mId;
    @SerializedName(ModifiedAt)
    protected String mModifiedAt;
    @SerializedName(ScopeId)
    protected int mScopeId;
    @SerializedName(Type)
    protected String mType;

    /* //////////////////////////////////// PUBLIC //////////////////////////////////////////////// */

    @Override
    public boolean equals(final Object other) {
        // Two objects are equal only when they have the same runtime class, scope id, id and type;
        // two null ids or two null types count as equal. A model filled through fillFrom therefore
        // compares on its parent's id.
        boolean equals;
        if (this == other) {
            equals = true;
        } else if (other == null || getClass() != other.getClass()) {
            equals = false;
        } else {
            final AssetsModel that = (AssetsModel) other;
            if (mScopeId != that.mScopeId) {
                equals = false;
            } else {
                if (mId != null ? !mId.equals(that.mId) : that.mId != null) {
                    equals = false;
                } else {
                    equals = !(mType != null ? !mType.equals(that.mType) : that.mType != null);
                }
            }
        }
        return equals;
    }
    
    /**
     * Copies id, scope id and modification time from other and replaces this object's type, so the
     * previous identity is lost. other must be non-null.
     */
    protected void fillFrom(AssetsModel other, String newType) {
        this.mType = newType;
        this.mId = other.mId;
        this.mScopeId = other.mScopeId;
        this.mModifiedAt = other.mModifiedAt;
    }
    
    public String getId() {
        return this.mId;
    }

    public String getModifiedAt() {
        return mModifiedAt;
    }

    public int getScopeId() {
        return this.mScopeId;
    }

    /**
     * Returns the same value as getId.
     */
    public String getServerId() {
        return this.mId;
    }

    public String getType() {
        return this.mType;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal objects hash alike. For example,
        // a null id, a null type and scope 3 give 31*(31*0+0)+3 = 3.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        result = 31 * result + mScopeId;
        return result;
    }

    public void setId(final String id) {
        this.mId = id;
    }
    
    public void setScopeId(final int scopeId) {
        this.mScopeId = scopeId;
    }
}
