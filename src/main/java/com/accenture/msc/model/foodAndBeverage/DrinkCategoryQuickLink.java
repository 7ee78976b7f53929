/*
 * Builds a quick link to a drink category from JSON: "name" becomes the title, "id" the category
 * code, "iconIndex" the optional icon, and the "deepLink" string is parsed into a QrCodeLink.
 * parse returns null for a null element, a missing name or a link that QrCodeLink.parseString does
 * not turn into a link.
 */
package com.accenture.msc.model.foodAndBeverage;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.google.gson.JsonElement;

public class DrinkCategoryQuickLink {

    private final String icon;
    private final String title;
    private final QrCodeLink link;
    private final String categoryCode;

    public DrinkCategoryQuickLink(String icon, String title, String categoryCode, QrCodeLink link) {
        this.icon = icon;
        this.title = title;
        this.categoryCode = categoryCode;
        this.link = link;
    }



    public static DrinkCategoryQuickLink parse(JsonElement value)
    {
        if(value==null) return null;
        String title=JsonUtils.getStringIfPrimitive(value, "name");
        // The icon may be null, and its absence does not reject the link.
        String icon=JsonUtils.getStringOrDefault(value, "iconIndex", null);
        String categoryCode=JsonUtils.getStringIfPrimitive(value, "id");

        QrCodeLink link=QrCodeLink.parseString(JsonUtils.getStringIfPrimitive(value, "deepLink"));
        // Title and link are required; the category code and icon may be null.
        return title != null && link != null ? new DrinkCategoryQuickLink(icon, title, categoryCode, link) : null;
    }



    public String getCategoryCode() {
        return categoryCode;
    }

    public String getIcon() {
        return icon;
    }

    public QrCodeLink getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
