/*
 * Represents one embarkation tip read from JSON, with a localized title, a deep link, an icon
 * index and a progress state. The state returned to callers can be overridden when it is read: the
 * boarding-pass tip reports COMPLETE as soon as any check-in ticket exists.
 */
package com.accenture.msc.model.embarkationTips;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.homePage.ActivitiesState;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.google.gson.JsonElement;

import app.navigation.TextViewUtils;

import app.onboard2.CheckinRequests;

public class EmbarkationTip {
    /**
     * Compared case-insensitively with the tip id in getState.
     */
    public static final String BOARDING_PASS_ID =  "BOARDING_PASS";

    private String id;

    private String title;

    private QrCodeLink deepLink;

    private String iconIndex;

    private ActivitiesState state;

    /**
     * The title is localized once here, so later language changes do not reach it. A missing
     * status defaults to OPEN. Because valueOf is case-sensitive, it throws
     * IllegalArgumentException for any text that does not exactly name an ActivitiesState
     * constant.
     */
    public static EmbarkationTip parseEmbarkationTip(JsonElement jsonObject) {
        EmbarkationTip embarkationTip = new EmbarkationTip();
        embarkationTip.setId(JsonUtils.getStringIfPrimitive(jsonObject, "id"));
        String title = JsonUtils.getStringIfPrimitive(jsonObject, "titleKey");
        embarkationTip.setTitle(TextViewUtils.getLocalizedString(title, title));
        embarkationTip.setDeepLink(QrCodeLink.parseString(JsonUtils.getStringIfPrimitive(jsonObject, "deepLink")));
        embarkationTip.setIconIndex(JsonUtils.getStringIfPrimitive(jsonObject, "iconIndex"));
        String status = JsonUtils.getStringOrDefault(jsonObject, "status", ActivitiesState.OPEN.name());
        embarkationTip.setState(ActivitiesState.valueOf(status));
        return embarkationTip;
    }

    public QrCodeLink getDeepLink() {
        return deepLink;
    }

    public String getIconIndex() {
        return iconIndex;
    }

    public String getId() {
        return id;
    }

    /**
     * Checks the ticket list on every call, so the override follows check-in as soon as tickets
     * appear. isLocked goes through this method and therefore sees the override too.
     */
    public ActivitiesState getState() {
        if(BOARDING_PASS_ID.equalsIgnoreCase(id) && !CheckinRequests.getTickets().isEmpty()) {
            return ActivitiesState.COMPLETE;
        }
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setDeepLink(QrCodeLink deepLink) {
        this.deepLink = deepLink;
    }

    public void setIconIndex(String iconIndex) {
        this.iconIndex = iconIndex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setState(ActivitiesState state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLocked() {
        return ActivitiesState.LOCK.equals(getState());
    }
}
