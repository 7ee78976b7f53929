/*
 * Builds shortcut entries from JSON. Each entry pairs a QrCodeLink action, parsed from the JSON
 * action or deepLink string, with a title and a drawable resource id looked up by name. QuickLinks
 * collects the entries and records the position of a WEATHER entry as entries are added. The
 * setters for image and iconIndex report whether the value actually changed.
 */
package com.accenture.msc.model.qrCode;

import androidx.annotation.DrawableRes;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.google.gson.JsonElement;

import app.navigation.TextViewUtils;

import java.util.Locale;

public class QuickLink implements Aggregation.Element {

    protected final QrCodeLink action;
    protected final String name;
    @DrawableRes
    protected int image;
    protected String iconIndex;

    public QuickLink(QrCodeLink action, String name, int image) {
        this.action = action;
        this.name = name;
        this.image = image;
    }

    /**
     * Prefers "action" over "deepLink". Returns null when neither gives text that parseString
     * accepts, so callers receive null for unusable entries.
     */
    public static QuickLink parse(JsonElement input) {
        final String deepLink = JsonUtils.getStringIfPrimitive(input, "action");

        final String action = deepLink == null
                ? JsonUtils.getStringIfPrimitive(input, "deepLink")
                : deepLink;

        QrCodeLink qrCodeLink = QrCodeLink.parseString(action);

        if(qrCodeLink == null) return null;

        final String name = JsonUtils.getStringIfPrimitive(input, "title");

        final String image = JsonUtils.getStringOrDefault(input, "idImg", null);

        // The image name is lower-cased and resolved as a drawable in the app package.
        // getIdentifier returns 0 when no such drawable exists, the same value used when idImg is
        // absent.
        int idImg = image == null ? 0 : MscApplication.getInstance().getResources().getIdentifier(image.toLowerCase(Locale.ROOT), "drawable", MscApplication.getInstance().getPackageName());

        return new QuickLink(qrCodeLink, name, idImg);
    }

    public QrCodeLink getAction() {
        return action;
    }

    public String getIconIndex() {
        return iconIndex;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns false and leaves the field unchanged when TextViewUtils.equalsIgnoreEmpty reports
     * the old and new values as equal.
     */
    public boolean setIconIndex(String iconIndex) {
        if(TextViewUtils.equalsIgnoreEmpty(this.iconIndex, iconIndex))
            return false;

        this.iconIndex = iconIndex;

        return true;
    }

    public boolean setImage(int image) {
        if(this.image != image) {
            this.image = image;
            return true;
        }

        return false;
    }

       public static class QuickLinks extends Aggregation<QuickLink> {
           /**
            * -1 until a WEATHER link is added, so isWeather is false for a list without one.
            */
           private int weatherPosition = -1;

           public int getWeatherPosition() {
               return weatherPosition;
           }

           public boolean isWeather() {
               return weatherPosition >= 0;
           }

           @Override
           public void postAdd(QuickLink value) {
               super.postAdd(value);

               // Stores size() - 1 as the weather entry's index, so a later WEATHER entry replaces
               // the position recorded for an earlier one.
               if(value.getAction().getQrCodeEnum().equals(QrCodeLink.QrCodeEnum.WEATHER))
                   weatherPosition = size() -1;
           }
       }
}
