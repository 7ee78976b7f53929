/*
 * Represents a titled group of section items with its own banner, description and media. parseItem
 * reads the group's header fields, then parses each element of "items" through
 * NewMscSectionItem.parseItem, passing the group banner as the fallback. This means items without
 * a banner, and their descendants, show the group's banner. The two constructors either start
 * empty or hand a prepared item list to the Aggregation base.
 */
package com.accenture.msc.model.NewMscSection;

import android.text.Spanned;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.google.gson.JsonElement;

import java.util.List;

public class NewMscSectionItemAggregator extends Aggregation<NewMscSectionItem> {
    public static NewMscSectionItemAggregator parseItem(JsonElement jsonObject) {
        Spanned banner = JsonUtils.getHtml(jsonObject, "banner");
        // The group description is taken from "subTitle", unlike the per-item groups built in
        // NewMscSectionItem, which reuse the item's "description".
        Spanned description = JsonUtils.getHtml(jsonObject, "subTitle");
        String title = JsonUtils.getStringIfPrimitive(jsonObject, "title");
        GraphicContext graphicContext = GraphicContext.parseTotal(jsonObject);
        NewMscSectionItemAggregator aggregator = new NewMscSectionItemAggregator(banner, description, title, graphicContext);

        for(JsonElement item : JsonUtils.getArray(jsonObject, "items")) {
            // Passing the group banner here makes it the default for the whole subtree below this
            // group.
            NewMscSectionItem newMscSectionItem = NewMscSectionItem.parseItem(item, banner);
            if(newMscSectionItem != null) {
                aggregator.add(newMscSectionItem);
            }
        }

        return aggregator;
    }

    private final Spanned banner;

    private final Spanned description;

    private final GraphicContext graphicContext;

    private final String title;

    public NewMscSectionItemAggregator(Spanned banner, Spanned description, String title, GraphicContext graphicContext) {
        super();
        this.banner = banner;
        this.description = description;
        this.title = title;
        this.graphicContext = graphicContext;
    }

    /**
     * Seeds the aggregation with an existing list through the Aggregation constructor, without
     * reparsing JSON.
     */
    public NewMscSectionItemAggregator(List<NewMscSectionItem> items, Spanned banner, Spanned description, String title, GraphicContext graphicContext) {
        super(items);
        this.banner = banner;
        this.description = description;
        this.title = title;
        this.graphicContext = graphicContext;
    }

    public Spanned getBanner() {
        return banner;
    }

    public Spanned getDescription() {
        return description;
    }

    public GraphicContext getGraphicContext() {
        return graphicContext;
    }

    public String getTitle() {
        return title;
    }

}
