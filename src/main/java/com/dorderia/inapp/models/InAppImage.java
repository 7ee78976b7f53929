/*
 * Holds the image part of an in-app message, read once from its JSON object by the package-private
 * constructor and exposed through getters; every field is final, so an instance never changes
 * after parsing.
 */
package com.dorderia.inapp.models;

import android.widget.ImageView;

import org.json.JSONObject;

import java.util.Locale;

/**
 * The image of an in-app message, downloaded from its URL through the image cache.
 */
public class InAppImage {
    private final String url;
    private final int margin;
    private final ImageView.ScaleType scaleType;
    private final String borderColor;
    private final int borderWidth;
    private final int radius;
    private final String action;

    InAppImage(JSONObject json) {
        // url and action go through InAppMessage.optString, so a missing key and an explicit JSON
        // null both give null.
        url = InAppMessage.optString(json, "url");
        margin = json.optInt("margin", 0);
        String scale = InAppMessage.optString(json, "scaleType");
        // A missing scale type stays null; other text is upper-cased in the root locale and must
        // then match an ImageView.ScaleType name, so "center_crop" becomes CENTER_CROP, while an
        // unknown name makes valueOf throw IllegalArgumentException out of the constructor.
        scaleType = scale == null ? null : ImageView.ScaleType.valueOf(scale.toUpperCase(Locale.ROOT));
        borderColor = json.optString("borderColor", "#00000000");
        borderWidth = json.optInt("borderWidth", 0);
        radius = json.optInt("radius", 0);
        action = InAppMessage.optString(json, "action");
    }

    public String getUrl() {
        return url;
    }

    public int getMargin() {
        return margin;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getRadius() {
        return radius;
    }

    public String getAction() {
        return action;
    }
}
