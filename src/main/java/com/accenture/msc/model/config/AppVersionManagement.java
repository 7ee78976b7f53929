/*
 * Describes the app update state read from a Gson JSON element. It covers the store id, a
 * changelog, whether an update is available or required, whether this version is unsupported, and
 * a polling interval. All values are fixed at construction except the date the new-version notice
 * was shown, which the caller sets later.
 */
package com.accenture.msc.model.config;

import androidx.annotation.Nullable;
import android.text.Spanned;

import com.accenture.base.util.JsonUtils;
import com.google.gson.JsonElement;

import java.util.Date;

public class AppVersionManagement {

    private final String appPackageId;
    private final Spanned changeLog;
    private final boolean updateAvailable;
    private final boolean updateRequired;
    private final int pollingTime;

    private Date newVersionShowDate;

    private final boolean isUnsupported;

    /**
     * Default state used when no JSON arrives: no update, polling time 0, and null package id and
     * changelog.
     */
    public AppVersionManagement() {
        this(null, null, false, false, 0, false);
    }

    public AppVersionManagement(String appPackageId, Spanned changeLog, boolean updateAvailable, boolean updateRequired, int pollingTime, boolean isUnsupported) {
        this.appPackageId = appPackageId;
        this.changeLog = changeLog;
        this.updateAvailable = updateAvailable;
        this.updateRequired = updateRequired;
        this.pollingTime = pollingTime;
        this.newVersionShowDate = null;
        this.isUnsupported = isUnsupported;
    }

    /**
     * Each flag comes from the single "update" string, matched case-sensitively. "required" gives
     * available and required true. "unsupported" gives available and unsupported true. An absent
     * key or "none" gives all three false. Any other value, such as "optional", sets only
     * available.
     */
    public static AppVersionManagement parseAppVersionManagement(JsonElement json, int currentPollingTime) {
        if (json == null) {
            return new AppVersionManagement();
        }
        // The package id is read from the "appStoreUrl" key, not from a key named after the field.
        String appPackageId = JsonUtils.getString(json, "appStoreUrl");
        Spanned changeLog = JsonUtils.getHtml(json, "changeLog");
        String updateType = JsonUtils.getStringOrDefault(json, "update", "none");
        boolean updateAvailable = !"none".equals(updateType);
        boolean updateRequired = "required".equals(updateType);
        boolean isUnsupported = "unsupported".equals(updateType);
        // A missing pollingTime keeps the caller's current value. A null json instead yields 0
        // through the default constructor.
        int pollingTime = JsonUtils.getIntOrDefault(json, "pollingTime", currentPollingTime);

        return new AppVersionManagement(appPackageId, changeLog, updateAvailable, updateRequired, pollingTime, isUnsupported);
    }

    public String getAppPackageId() {
        return appPackageId;
    }

    public Spanned getChangeLog() {
        return changeLog;
    }

    /**
     * Null until setNewVersionShowDate is called; both constructors start it at null.
     */
    @Nullable
    public Date getNewVersionShowDate() {
        return newVersionShowDate;
    }

    public int getPollingTime() {
        return pollingTime;
    }

    public boolean isUnsupported() {
        return isUnsupported;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public void setNewVersionShowDate(Date newVersionShowDate) {
        this.newVersionShowDate = newVersionShowDate;
    }
}
