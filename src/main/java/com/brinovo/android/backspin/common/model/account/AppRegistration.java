package com.brinovo.android.backspin.common.model.account;

import com.brinovo.android.backspin.common.model.BaseEntity;

import com.google.gson.annotations.SerializedName;

/**
 * This class is a data wrapper for an app registration request.
 *
 * It stores the android deviceID and a cloud registrationId.
 *
 */
public class AppRegistration extends BaseEntity {
    /**
     * Gson keys are "registrationId" and "deviceId". With no setters, both values are fixed at
     * construction.
     */
    @SerializedName("registrationId")
    private String mCloudRegistrationId;
    @SerializedName("deviceId")
    private String mAndroidDeviceID;

    public AppRegistration(String cloudRegistrationId, String androidDeviceID) {
        mCloudRegistrationId = cloudRegistrationId;
        mAndroidDeviceID = androidDeviceID;
    }

    public String getAndroidDeviceID() {
        return mAndroidDeviceID;
    }

    public String getCloudRegistrationId() {
        return mCloudRegistrationId;
    }
}
