package com.brinovo.android.backspin.api.account.fields;

import com.brinovo.android.backspin.common.model.account.ProfileDomainValue;

/**
 * Wraps a profile domain value; two items are equal when their domain values share the same id.
 */
public class AccountInputItem
{
    ProfileDomainValue domainValue;

    public ProfileDomainValue getDomainValue()
    {
        return domainValue;
    }

    @Override
    public boolean equals( Object oth )
    {
        // Rejects null and other types before the cast below, which would otherwise throw
        // ClassCastException.
        if ( oth == null || ! ( oth instanceof AccountInputItem  ))
        {
            return false;
        }
        return ((AccountInputItem)oth).getDomainValue().getId() == domainValue.getId();
    }

    public String toString()
    {
        // The label is the display text, so list views show items by label.
        return domainValue.getLabel();
    }
}
