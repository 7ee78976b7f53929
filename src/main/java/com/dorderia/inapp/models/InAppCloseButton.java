package com.dorderia.inapp.models;

import org.json.JSONObject;

/**
 * The close button of an in-app message: its look, colour, corner ("start" or "end") and action,
 * "close" unless the campaign says otherwise.
 */
public class InAppCloseButton {
    /**
     * STYLE1 a plain cross, STYLE2 a cross in a ring, STYLE3 a cross on a filled disc, STYLE4 a cross
     * in a square, STYLE5 a plain cross pinned to the content's corner.
     */
    public enum Style {
        STYLE1,
        STYLE2,
        STYLE3,
        STYLE4,
        STYLE5,
    }

    private final Style style;
    private final String color;
    private final String layoutAlignment;
    private final String action;

    InAppCloseButton(JSONObject json) {
        style = InAppMessage.optEnum(json, "style", Style.STYLE1);
        color = json.optString("color", "#000000");
        layoutAlignment = json.optString("layoutAlignment", "end");
        action = json.optString("action", "close");
    }

    public Style getStyle() {
        return style;
    }

    public String getColor() {
        return color;
    }

    public String getLayoutAlignment() {
        return layoutAlignment;
    }

    public String getAction() {
        return action;
    }
}
