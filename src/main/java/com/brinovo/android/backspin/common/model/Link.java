package com.brinovo.android.backspin.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * Link from a parent entity to a related child entity.
 *
 * @param <TParent> type of the parent entity
 * @param <TChild>  type of the related/associated entity
 */
public abstract class Link<TParent extends Scoped, TChild extends Scoped> extends BaseEntity implements Scoped {

    /**
     * The identifier of this link.
     */
    protected int mId;

    /**
     * The identifier of the child.
     */
    @SerializedName("id")
    protected String mChildId;

    /**
     * The type of the child.
     */
    @SerializedName("type")
    protected String mChildType;

    /**
     * The identifier of the scope of this link object.
     */
    @SerializedName("scopeId")
    protected int mScopeId;

    /**
     * Reference to the child.
     */
    protected TChild mChild;

    /**
     * Constructor
     */
    public Link() {
    }

    /**
     * Constructs a new link
     *
     * @param childId   The id of the child
     * @param childType The type of the child
     * @param scopeId   The identifier of the scope
     */
    public Link(String childId, String childType, int scopeId) {
        mChildId = childId;
        mChildType = childType;
        mScopeId = scopeId;
    }

    /**
     * @return the object related to this link
     */
    public TChild getChild() {
        return mChild;
    }

    /**
     * @return the raw identifier of the target object
     */
    public String getChildId() {
        return mChildId;
    }

    /**
     * @return the type of the child
     */
    public String getChildType() {
        return mChildType;
    }

    public int getId() {
        return mId;
    }

    /**
     * @return the parent of the link
     */
    public abstract TParent getParent();

    @Override
    public int getScopeId() {
        return mScopeId;
    }

    /**
     * The server id is the child's id, not this link's own mId.
     */
    @Override
    public String getServerId() {
        return mChildId;
    }

    /**
     * Sets the child relation
     *
     * @param child the child object
     */
    public void setChild(TChild child) {
        mChild = child;
    }

    /**
     * Takes over the scope identifier of the parent object
     *
     * @param parent The parent object
     */
    public void setParent(TParent parent) {
        // Only the parent's scope id is copied; the parent itself is not stored. getParent is left
        // to subclasses.
        mScopeId = parent.getScopeId();
    }

    /**
     * Sets the scope identifier
     *
     * @param scopeId The scope identifier
     */
    @Override
    public void setScopeId(int scopeId) {
        mScopeId = scopeId;
    }
}
