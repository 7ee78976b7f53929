package com.dorderia.inapp.models;

import com.dorderia.inapp.controlers.InAppMessageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app campaign as the backend sends it: the layout to use, its parts, and its display state
 * (shown in the current session, acted on by the user). A message the user acted on does not show
 * again; any other shows once per session.
 */
public class InAppMessage {
    private final String campaignId;
    private final InAppMessageView.LayoutType type;
    private final InAppBackground background;
    private final InAppImage inAppImage;
    private final InAppText primaryText;
    private final InAppText secondaryText;
    private final InAppButton primaryButton;
    private final InAppButton secondaryButton;
    private final InAppCloseButton closeButton;
    private boolean shownInSession;
    private boolean actioned;

    private InAppMessage(JSONObject json) throws JSONException {
        campaignId = json.getString("campaignId");
        type = InAppMessageView.LayoutType.valueOf("LAYOUT_" + json.getInt("layout"));
        background = new InAppBackground(json.optJSONObject("background") == null ? new JSONObject() : json.optJSONObject("background"));
        inAppImage = json.has("image") ? new InAppImage(json.getJSONObject("image")) : null;
        primaryText = json.has("primaryText") ? new InAppText(json.getJSONObject("primaryText")) : null;
        secondaryText = json.has("secondaryText") ? new InAppText(json.getJSONObject("secondaryText")) : null;
        primaryButton = json.has("primaryButton") ? new InAppButton(json.getJSONObject("primaryButton")) : null;
        secondaryButton = json.has("secondaryButton") ? new InAppButton(json.getJSONObject("secondaryButton")) : null;
        closeButton = new InAppCloseButton(json.optJSONObject("closeButton") == null ? new JSONObject() : json.optJSONObject("closeButton"));
    }

    public static InAppMessage fromJson(JSONObject json) throws JSONException {
        return new InAppMessage(json);
    }

    static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    /** The enum member named by the key's text in any letter case; the fallback when the key is missing or names none. */
    static <E extends Enum<E>> E optEnum(JSONObject json, String key, E fallback) {
        try {
            return Enum.valueOf(fallback.getDeclaringClass(), json.optString(key, fallback.name()).toUpperCase());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public String getCampaignId() {
        return campaignId;
    }

    public InAppMessageView.LayoutType getType() {
        return type;
    }

    public InAppBackground getBackground() {
        return background;
    }

    public InAppImage getInAppImage() {
        return inAppImage;
    }

    public InAppText getPrimaryText() {
        return primaryText;
    }

    public InAppText getSecondaryText() {
        return secondaryText;
    }

    public InAppButton getPrimaryButton() {
        return primaryButton;
    }

    public InAppButton getSecondaryButton() {
        return secondaryButton;
    }

    public InAppCloseButton getCloseButton() {
        return closeButton;
    }

    /**
     * The user acted on the message (tapped one of its actions): it will not show again.
     */
    public synchronized void updateStateOnInAppAction() {
        actioned = true;
    }

    public synchronized boolean canShow() {
        return !actioned && !shownInSession;
    }

    public synchronized void onShown() {
        shownInSession = true;
    }

    public synchronized void startSession() {
        shownInSession = false;
    }

    public synchronized void copyStateFrom(InAppMessage other) {
        shownInSession = other.shownInSession;
        actioned = other.actioned;
    }
}
