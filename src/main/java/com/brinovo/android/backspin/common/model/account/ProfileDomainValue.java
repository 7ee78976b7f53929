/*
 * Model of one selectable value in a profile domain: a label plus assignment and configuration
 * IDs, with links to the parent domain and field input that are left out of the serialized form.
 */
package com.brinovo.android.backspin.common.model.account;

import com.brinovo.android.backspin.common.model.BaseModel;

public class ProfileDomainValue extends BaseModel {

    private String label;
    private int domainValueAssignmentId;
    private int domainValueConfigId;

    /**
     * Transient, so these are not serialized and have to be set through the setters below.
     */
    private transient ProfileDomain parentDomain;
    private transient ProfileFieldInput parentFieldInput;

    public ProfileDomainValue() {
        super();
    }

    /**
     * Leaves domainValueAssignmentId at 0.
     */
    public ProfileDomainValue(final String label, final int profileDomainConfigurationId) {
        this();
        this.label = label;
        this.domainValueConfigId = profileDomainConfigurationId;
    }

    @Override
    public boolean equals(final Object o) {
        // Compares only getId(), so two values with the same ID but different labels are equal.
        return o instanceof ProfileDomainValue && ((ProfileDomainValue) o).getId() == getId();
    }

    public int getDomainValueAssignmentId() {
        return domainValueAssignmentId;
    }

    public int getDomainValueConfigId() {
        return domainValueConfigId;
    }

    public String getLabel() {
        return label;
    }

    public ProfileDomain getParentDomain() {
        return parentDomain;
    }

    public ProfileFieldInput getParentFieldInput() {
        return parentFieldInput;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setParentDomain(final ProfileDomain parentDomain) {
        this.parentDomain = parentDomain;
    }

    public void setParentFieldInput(final ProfileFieldInput parentFieldInput) {
        this.parentFieldInput = parentFieldInput;
    }
}
