package com.brinovo.android.backspin.common.model.account;

import com.brinovo.android.backspin.common.model.BaseEntity;

import com.google.gson.annotations.SerializedName;

/**
 * This class contains the accountId and appId of an app registration result.
 *
 */
public class AppRegistrationResult extends BaseEntity {

    /**
     * No constructor or setters, so these are filled only from the Gson keys "accountId" and
     * "appId" and stay 0 otherwise.
     */
    @SerializedName("accountId")
    private int mAccountId;
    @SerializedName("appId")
    private int mAppId;

    public int getAccountId() {
        return mAccountId;
    }

    public int getAppId() {
        return mAppId;
    }
}
