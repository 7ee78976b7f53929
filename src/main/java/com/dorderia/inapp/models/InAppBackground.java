/*
 * Reads a message background from JSON once in the constructor, filling missing keys with
 * defaults, and then exposes the values only through getters.
 */
package com.dorderia.inapp.models;

import org.json.JSONObject;

/**
 * Background of an in-app message: a colour with rounded corners and a border, or an image.
 */
public class InAppBackground {
    private final String color;
    private final int radius;
    private final int borderWidth;
    private final String borderColor;
    private final String url;
    private final String action;

    InAppBackground(JSONObject json) {
        // Missing keys fall back to white, radius 0 and border width 0; e.g. {"color":"#336699"}
        // gives that colour with square corners and no border.
        color = json.optString("color", "#FFFFFF");
        radius = json.optInt("radius", 0);
        borderWidth = json.optInt("borderWidth", 0);
        // Eight-digit default with a zero alpha byte, so a border with no colour given draws
        // nothing visible.
        borderColor = json.optString("borderColor", "#00000000");
        // Goes through InAppMessage.optString, not JSONObject.optString, whose one-argument form
        // returns an empty string for a missing key.
        url = InAppMessage.optString(json, "url");
        action = InAppMessage.optString(json, "action");
    }

    public String getColor() {
        return color;
    }

    public int getRadius() {
        return radius;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getUrl() {
        return url;
    }

    public String getAction() {
        return action;
    }
}
