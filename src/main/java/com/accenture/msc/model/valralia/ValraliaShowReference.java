/*
 * Lightweight pointer to a show and its venue by name, id and title. It is built either from a
 * bare show id or by parseReference from a JSON element, and getTitle joins the venue and show
 * names for display.
 */
package com.accenture.msc.model.valralia;

import android.text.TextUtils;

import com.accenture.base.util.JsonUtils;
import com.google.gson.JsonElement;

public class ValraliaShowReference {
    private final String valraliaName;
    private final String showName;

    private final String showId;
    private final String showTitle;
    private final String valraliaId;
    /**
     * No code in this class assigns this field after its initializer, so isOnlyShow returns true
     * for every instance.
     */
    private boolean onlyShow = true;

    /**
     * Leaves every field except showId null, so getTitle returns an empty string.
     */
    public ValraliaShowReference(String showId) {
        this(null, null, showId, null, null);
    }

    public ValraliaShowReference(String valraliaName, String showName, String showId, String showTitle, String valraliaId) {
        this.valraliaName = valraliaName;
        this.showName = showName;
        this.showId = showId;
        this.showTitle = showTitle;
        this.valraliaId = valraliaId;
    }

    public String getValraliaId() {
        return valraliaId;
    }

    public String getValraliaName() {
        return valraliaName;
    }

    /**
     * Reads the venue name and id from the top level and the name, id and title from the nested
     * "show" element. It returns null when the input is null or getElement yields null for "show".
     */
    public static ValraliaShowReference parseReference(JsonElement reference) {
        if (reference == null) return null;

        final JsonElement show = JsonUtils.getElement(reference, "show", null);
        if (show == null) return null;

        final String valraliaName = JsonUtils.getStringIfPrimitive(reference, "name");
        final String valraliaId = JsonUtils.getStringIfPrimitive(reference, "id");

        final String showName = JsonUtils.getStringIfPrimitive(show, "name");
        final String showId = JsonUtils.getStringIfPrimitive(show, "id");
        final String showTitle = JsonUtils.getStringIfPrimitive(show, "title");

        ValraliaShowReference valraliaShowReference = new ValraliaShowReference(valraliaName, showName, showId, showTitle, valraliaId);

        return valraliaShowReference;
    }

    public String getShowId() {
        return showId;
    }

    public String getShowName() {
        return showName;
    }

    public String getShowTitle() {
        return showTitle;
    }

    /**
     * For example, valraliaName "A" and showName "B" give "A B". Only "A" gives "A " with a trailing
     * space, and neither gives "".
     */
    public String getTitle() {
        final StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(valraliaName))
            sb
                    .append(valraliaName)
                    .append(' ');

        if (!TextUtils.isEmpty(showName))
            sb.append(showName);

        return sb.toString();
    }

    public boolean isOnlyShow() {
        return onlyShow;
    }

}
