/*
 * Holds one text of an in-app message, parsed once from its JSON object with a default for every
 * style field and exposed through getters.
 */
package com.dorderia.inapp.models;

import org.json.JSONObject;

/**
 * A text of an in-app message with its style and, optionally, the action a tap on it performs.
 */
public class InAppText {
    private final String text;
    private final String alignment;
    private final int size;
    private final String color;
    private final boolean bold;
    private final boolean italic;
    private final boolean underline;
    private final String action;

    InAppText(JSONObject json) {
        // A missing text gives an empty string rather than null, so callers can use it without a
        // null check.
        text = json.optString("text", "");
        alignment = json.optString("alignment", "center");
        // optInt also accepts a numeric string such as "18"; a missing or non-numeric value gives
        // 16.
        size = json.optInt("size", 16);
        color = json.optString("color", "#000000");
        bold = json.optBoolean("bold", false);
        italic = json.optBoolean("italic", false);
        underline = json.optBoolean("underline", false);
        // Unlike the style fields, action has no default: a missing key or JSON null leaves null,
        // which is how a text without an action shows.
        action = InAppMessage.optString(json, "action");
    }

    public String getText() {
        return text;
    }

    public String getAlignment() {
        return alignment;
    }

    public int getSize() {
        return size;
    }

    public String getColor() {
        return color;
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

    public String getAction() {
        return action;
    }
}
