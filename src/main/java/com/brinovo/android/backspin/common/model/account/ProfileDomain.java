package com.brinovo.android.backspin.common.model.account;

import com.brinovo.android.backspin.common.model.BaseEntity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The value domain of a profile field: its type and the values it may take.
 */
public class ProfileDomain extends BaseEntity {
    private String domainType;
    private Collection<ProfileDomainValue> domainValues = new ArrayList<>();

    public ProfileDomain() {
    }

    public String getDomainType() {
        return domainType;
    }

    public void setDomainType(String domainType) {
        this.domainType = domainType;
    }

    public Collection<ProfileDomainValue> getDomainValues() {
        if (domainValues == null) {
            domainValues = new ArrayList<>();
        }
        return domainValues;
    }
}
