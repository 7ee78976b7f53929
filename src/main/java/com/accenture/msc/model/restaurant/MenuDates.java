/*
 * Builds and indexes the dated menu entries of a restaurant from JSON. parse accepts either an
 * array of entries or one entry object. It turns each entry into a MenuDate through menuDateParse
 * and adds only those with a valid media gallery. Each added entry that has a date is also
 * recorded in menuByDate by postAdd. getSelectedDate reads that map to find the stored entry for a
 * given day, falling back to the first entry.
 */
package com.accenture.msc.model.restaurant;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MenuDates extends Aggregation<MenuDates.MenuDate> {

    private Locale language;
    /**
     * Maps each entry date to its entry; when two entries share a date, the one indexed later
     * replaces the earlier.
     */
    private HashMap<Date, MenuDate> menuByDate = new HashMap<>();

    public static class MenuDate implements Element {
        private final String extra;
        private final Date date;
        private final GraphicContext graphicContext;

        public MenuDate(String extra, Date date, GraphicContext graphicContext) {
            this.extra = extra;
            this.date = date;
            this.graphicContext = graphicContext;
        }

        public Date getDate() {
            return date;
        }

        public String getExtra() {
            return extra;
        }

        public GraphicContext getGraphicContext() {
            return graphicContext;
        }
    }

    /**
     * Returns null when the parsed media gallery is not valid, so callers must drop null results;
     * the JSON title becomes the extra text and the date is parsed with the given format.
     */
    public static MenuDate menuDateParse(JsonElement obj, SimpleDateFormat simpleDateFormat) {
        Date date = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(obj, "date"), simpleDateFormat);
        String extra = JsonUtils.getStringIfPrimitive(obj, "title");
        GraphicContext graphicContext = GraphicContext.parse(JsonUtils.getElement(obj, "mediaGallery", null));
        return graphicContext.isValid() ? new MenuDate(extra, date, graphicContext) : null;
    }

    public static MenuDates parse(JsonElement json, Locale language) {
        MenuDates menuDates = new MenuDates();
        // The language is resolved before the null-json check, so even an empty result carries a
        // locale.
        if (language == null) {
            language = MscApplication.getLocaleManager().getCurrentLocale();
        }
        menuDates.setLanguage(language);
        if (json == null) {
            return menuDates;
        }
        SimpleDateFormat simpleDateFormat = DateUtils.getDateTimeFormatUtc();
        // A non-array element is treated as a single entry, so an object and a one-element array
        // give the same result.
        if (json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) {
                MenuDate menuDate = menuDateParse(e, simpleDateFormat);
                if (menuDate != null) {
                    menuDates.add(menuDate);
                }
            }
        } else {
            MenuDate menuDate = menuDateParse(json, simpleDateFormat);
            if (menuDate != null) {
                menuDates.add(menuDate);
            }
        }
        return menuDates;
    }

    public Locale getLanguage() {
        return language;
    }

    /**
     * Looks up by the argument's date only; if no entry has that date, it returns the first entry,
     * or null when there are none.
     */
    public MenuDate getSelectedDate(MenuDate menuDate) {
        MenuDate md = menuByDate.get(menuDate.getDate());
        if (md == null) {
            if (isEmpty()) {
                return null;
            }
            return get(0);
        } else {
            return md;
        }
    }

    @Override
    public void postAdd(MenuDate toAdd) {
        super.postAdd(toAdd);
        if (toAdd.getDate() != null) {
            menuByDate.put(toAdd.getDate(), toAdd);
        }
    }

    public void setLanguage(Locale language) {
        this.language = language;
    }
}
