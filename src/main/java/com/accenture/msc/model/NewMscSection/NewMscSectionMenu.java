/*
 * Parses a menu-like section from JSON into a title, a description, a banner, a location, media
 * and a flat list of section items. The banner text is stored as usefulInfoDescription and also
 * serves as the default banner for every parsed item. The items sit in an aggregator whose own
 * header fields are all null, so it acts only as a list holder. Opening times come from the
 * location when one is present.
 */
package com.accenture.msc.model.NewMscSection;

import android.text.Spanned;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.TimeRange;
import com.accenture.msc.model.location.Location;
import com.google.gson.JsonElement;

import java.util.List;

public class NewMscSectionMenu {
    /**
     * Each "items" element becomes a NewMscSectionItem, which may carry its own nested aggregator.
     */
    public static NewMscSectionMenu parseColsuntant(JsonElement jsonObject) {
        String title = JsonUtils.getStringIfPrimitive(jsonObject, "title");
        // name is read from the same "title" key, so getName and getTitle return equal values for
        // parsed menus.
        String name = JsonUtils.getStringIfPrimitive(jsonObject, "title");
        Spanned description = JsonUtils.getHtml(jsonObject, "description");
        // For example, JSON with only "shortDescription" set uses it as the description; with
        // neither field present, description stays null.
        if(description == null) {
            description = JsonUtils.getHtml(jsonObject, "shortDescription");
        }
        // Used both as the useful-info text and as the default banner handed to parseItem for each
        // item.
        Spanned usefulInfoDescription = JsonUtils.getHtml(jsonObject, "banner");
        GraphicContext graphicContext = GraphicContext.parseTotal(jsonObject);
        Location location = Location.parse(JsonUtils.getElement(jsonObject, "location", null));
        // The aggregator is created before the check below, so parsed menus always have a non-null
        // aggregator, even when it holds no items.
        NewMscSectionItemAggregator itemAggregator = new NewMscSectionItemAggregator(null, null, null, null);
        // Items are parsed only when the "items" element exists and passes its isJsonArray() check.
        // Otherwise the menu keeps the empty aggregator.
        if(JsonUtils.getElement(jsonObject, "items", null) != null && JsonUtils.getElement(jsonObject, "items", null).isJsonArray()) {
            for(JsonElement item : JsonUtils.getArray(jsonObject, "items")) {
                itemAggregator.add(NewMscSectionItem.parseItem(item, usefulInfoDescription));
            }
        }

        return new NewMscSectionMenu(title, name, description, usefulInfoDescription, location, graphicContext, itemAggregator);
    }

    private String title;

    private String name;

    private Spanned description;

    private Spanned usefulInfoDescription;

    private Location location;

    private GraphicContext graphicContext;

    private NewMscSectionItemAggregator items;

    public NewMscSectionMenu(String title, String name, Spanned description, Spanned usefulInfoDescription, Location location, GraphicContext graphicContext, NewMscSectionItemAggregator items) {
        super();
        this.title = title;
        this.name = name;
        this.description = description;
        this.usefulInfoDescription = usefulInfoDescription;
        this.location = location;
        this.graphicContext = graphicContext;
        this.items = items;
    }

    public Spanned getDescription() {
        return description;
    }

    public GraphicContext getGraphicContext() {
        return graphicContext;
    }

    /**
     * Returns the aggregator's children, so for parsed menus this is the list filled in
     * parseColsuntant.
     */
    public List<NewMscSectionItem> getItems() {
        return items.getChildren();
    }

    /**
     * Returns null when the JSON had no location, which callers must handle.
     */
    public TimeRange.Ranges getListTime() {
        if (location == null)
            return null;
        return location.getOpeningTime();
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Spanned getUsefulInfoDescription() {
        return usefulInfoDescription;
    }
}
