package com.brinovo.android.backspin.common.model.account;

import com.brinovo.android.backspin.common.model.BaseEntity;

import java.util.Collection;

/**
 * What the user entered for a profile field: a domain range or domain values, or a free text range
 * or free text values. The ranges and value lists may each be null.
 */
public class ProfileFieldInput extends BaseEntity {
    private int fieldConfigId;
    private ProfileDomainValue domainRangeFrom;
    private ProfileDomainValue domainRangeTo;
    private Collection<ProfileDomainValue> domainValues;
    private ProfileFreeTextValue freeTextRangeFrom;
    private ProfileFreeTextValue freeTextRangeTo;
    private Collection<ProfileFreeTextValue> freeTextValues;

    public ProfileFieldInput() {
    }

    public int getFieldConfigId() {
        return fieldConfigId;
    }

    public ProfileDomainValue getDomainRangeFrom() {
        return domainRangeFrom;
    }

    public ProfileDomainValue getDomainRangeTo() {
        return domainRangeTo;
    }

    public Collection<ProfileDomainValue> getDomainValues() {
        return domainValues;
    }

    public ProfileFreeTextValue getFreeTextRangeFrom() {
        return freeTextRangeFrom;
    }

    public ProfileFreeTextValue getFreeTextRangeTo() {
        return freeTextRangeTo;
    }

    public Collection<ProfileFreeTextValue> getFreeTextValues() {
        return freeTextValues;
    }
}
