/*
 * Model entity recording when objects of one reference type last changed within a scope, with the
 * date kept as a string. The three-argument constructor fills scope, type and date but not id,
 * which stays 0 until setId is called.
 */
package com.brinovo.android.backspin.common.model;

/**
 * Model entity storing the last change date for an object type relative to a reference scope.
 */
public class ModificationDate extends BaseEntity {

    private int id;
    /**
     * Boxed, so it can be null after the no-argument constructor or setScopeId(null), although the
     * constructor takes a plain int.
     */
    private Integer scopeId;
    private String referenceType;
    protected String modifiedAt;

    public ModificationDate() {

    }

    public ModificationDate(int scopeId, String referenceType, String modifiedAt) {
        this.scopeId = scopeId;
        this.referenceType = referenceType;
        this.modifiedAt = modifiedAt;
    }

    public int getId() {
        return id;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public String getReferenceType() {
        return referenceType;
    }

    public Integer getScopeId() {
        return scopeId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    public void setScopeId(Integer scopeId) {
        this.scopeId = scopeId;
    }
}
