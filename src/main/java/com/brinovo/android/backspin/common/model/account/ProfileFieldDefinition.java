/*
 * Model of one field in an account profile: its label, input type and input data type, plus an
 * optional domain of allowed values and a field input.
 */
package com.brinovo.android.backspin.common.model.account;

import com.brinovo.android.backspin.common.model.BaseModel;

public class ProfileFieldDefinition extends BaseModel {

    private String inputDataType;
    private String inputType;
    private String label;

    /**
     * Unlike the parent link below, these are non-transient and serialized with the definition.
     */
    private ProfileDomain domain;
    private ProfileFieldInput fieldInput;

    /**
     * Transient back-reference to the owning profile; it is not part of the serialized form, so it
     * has to be set separately.
     */
    private transient AccountProfile parentAccountProfile;

    public ProfileDomain getDomain() {
        return domain;
    }

    public ProfileFieldInput getFieldInput() {
        return fieldInput;
    }

    public String getInputDataType() {
        return inputDataType;
    }

    public String getInputType() {
        return inputType;
    }

    public String getLabel() {
        return label;
    }

    public AccountProfile getParentAccountProfile() {
        return parentAccountProfile;
    }

    public void setDomain(final ProfileDomain domain) {
        this.domain = domain;
    }

    public void setFieldInput(final ProfileFieldInput fieldInput) {
        this.fieldInput = fieldInput;
    }

    public void setInputDataType(final String inputDataType) {
        this.inputDataType = inputDataType;
    }

    public void setInputType(final String inputType) {
        this.inputType = inputType;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setParentAccountProfile(final AccountProfile parentAccountProfile) {
        this.parentAccountProfile = parentAccountProfile;
    }
}
