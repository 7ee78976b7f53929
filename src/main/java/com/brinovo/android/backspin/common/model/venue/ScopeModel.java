package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.model.Scoped;

import com.google.gson.annotations.SerializedName;

/**
 * A model that belongs to a scope; its server id is its numeric id.
 */
public abstract class ScopeModel extends BaseModel implements Scoped {
    @SerializedName("scopeId")
    protected int scopeId;

    @Override
    public int getScopeId() {
        return scopeId;
    }

    @Override
    public void setScopeId(int scopeId) {
        this.scopeId = scopeId;
    }

    @Override
    public String getServerId() {
        return String.valueOf(id);
    }
}
