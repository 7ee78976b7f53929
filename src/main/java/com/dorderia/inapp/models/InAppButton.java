/*
 * Reads one button of an in-app message from JSON in its constructor, filling every missing key
 * with a default, and exposes the values only through getters for the layouts to apply.
 */
package com.dorderia.inapp.models;

import org.json.JSONObject;

/**
 * A button of an in-app message: its text and style, a colour (optionally with a border and a
 * gradient) or a background image, and the action a tap performs.
 */
public class InAppButton {
    /**
     * Parsed from the style key by InAppMessage.optEnum, with STYLE1 as the fallback.
     */
    public enum Style {
        STYLE1,
        STYLE2,
        STYLE3,
    }

    private final String text;
    private final int size;
    private final String textColor;
    private final String color;
    private final String url;
    private final String action;
    private final boolean bold;
    private final boolean italic;
    private final boolean underline;
    private final boolean border;
    private final boolean gradient;
    private final Style style;

    InAppButton(JSONObject json) {
        // Defaults: empty text, size 16, white text on black, no bold, italic, underline, border
        // or gradient; e.g. {"text":"OK"} gives a plain size-16 white OK on black.
        text = json.optString("text", "");
        size = json.optInt("size", 16);
        textColor = json.optString("textColor", "#FFFFFF");
        color = json.optString("color", "#000000");
        // Uses InAppMessage.optString, like the background, for the two keys that may be absent.
        url = InAppMessage.optString(json, "url");
        action = InAppMessage.optString(json, "action");
        bold = json.optBoolean("bold", false);
        italic = json.optBoolean("italic", false);
        underline = json.optBoolean("underline", false);
        border = json.optBoolean("border", false);
        gradient = json.optBoolean("gradient", false);
        // Any absent style key gives STYLE1.
        style = InAppMessage.optEnum(json, "style", Style.STYLE1);
    }

    public String getText() {
        return text;
    }

    public int getSize() {
        return size;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getColor() {
        return color;
    }

    public String getUrl() {
        return url;
    }

    public String getAction() {
        return action;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public boolean isBorder() {
        return border;
    }

    public boolean isGradient() {
        return gradient;
    }

    public Style getStyle() {
        return style;
    }
}
