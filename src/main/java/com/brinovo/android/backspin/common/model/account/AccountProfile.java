/*
 * Deprecated model of an account's profile: the account and profile config IDs plus the profile
 * field definitions. After Gson fills an instance, onDeserialized passes it to
 * BaseEntityKt.resolveBackLinks.
 */
package com.brinovo.android.backspin.common.model.account;

import com.brinovo.android.backspin.common.model.BaseEntityKt;
import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.network.gson.OnGsonDeserialization;

import java.util.ArrayList;
import java.util.Collection;

@Deprecated
public class AccountProfile extends BaseModel implements OnGsonDeserialization {

    private int accountId;
    private int profileConfigId;
    private Collection<ProfileFieldDefinition> profileFields;

    public int getAccountId() {
        return accountId;
    }

    public int getProfileConfigId() {
        return profileConfigId;
    }

    public Collection<ProfileFieldDefinition> getProfileFieldDefinitions() {
        // Creates an empty list when needed so callers never get null and can add to the returned
        // collection directly.
        if (profileFields == null) {
            profileFields = new ArrayList<ProfileFieldDefinition>();
        }
        return profileFields;
    }

    @Override
    public void onDeserialized() {
        BaseEntityKt.resolveBackLinks(this);
    }

    public void setAccountId(final int accountId) {
        this.accountId = accountId;
    }

    public void setProfileConfigId(final int profileConfigId) {
        this.profileConfigId = profileConfigId;
    }

    /**
     * Stores the given collection itself; if it is null, the next getter call replaces it with an
     * empty list.
     */
    public void setProfileFieldDefinitions(final Collection<ProfileFieldDefinition> profileFieldDefinitions) {
        this.profileFields = profileFieldDefinitions;
    }

    /**
     * Prints only the two IDs, not the field definitions.
     */
    @Override
    public String toString() {
        return "AccountProfile{" +
                "accountId=" + accountId +
                ", profileConfigId=" + profileConfigId +
                '}';
    }
}
