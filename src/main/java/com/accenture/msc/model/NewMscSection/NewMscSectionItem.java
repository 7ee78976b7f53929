/*
 * Builds a tree of section items from JSON. parseItem reads one node's texts, id, deep link,
 * new-ship flag and media, then calls itself for each element of the node's "items" array. Each
 * child goes into an aggregator that carries this node's banner, description, title and media. A
 * node's banner falls back to the one handed down by its parent, so a missing banner takes the
 * nearest ancestor's value. The aggregator is attached only when at least one child was added, so
 * leaf items keep a null aggregator.
 */
package com.accenture.msc.model.NewMscSection;

import android.text.Spanned;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.google.gson.JsonElement;

public class NewMscSectionItem implements Aggregation.Element {
    /**
     * defaultBanner is the banner resolved for the parent; top-level callers choose their own
     * value, possibly null.
     */
    public static NewMscSectionItem parseItem(JsonElement jsonObject, Spanned defaultBanner) {
        Spanned description = JsonUtils.getHtml(jsonObject, "description");
        Spanned shortDescription = JsonUtils.getHtml(jsonObject, "shortDescription");
        Spanned banner = JsonUtils.getHtml(jsonObject, "banner");
        // For example, a child with no "banner" under a parent whose banner is B gets B, and its
        // own children then default to B as well.
        banner = banner == null ? defaultBanner : banner;

        String title = JsonUtils.getStringIfPrimitive(jsonObject, "title");
        String name = JsonUtils.getStringIfPrimitive(jsonObject, "name");
        Spanned subtitle = JsonUtils.getHtml(jsonObject, "subTitle");
        String id = JsonUtils.getStringIfPrimitive(jsonObject, "id");
        // The "deepLink" string is turned into a QrCodeLink through QrCodeLink.parseString.
        QrCodeLink link = QrCodeLink.parseString(JsonUtils.getStringIfPrimitive(jsonObject, "deepLink"));
        boolean isShip = JsonUtils.getBooleanOrDefault(jsonObject, "newShip", false);
        GraphicContext mediaGallery = GraphicContext.parseTotal(jsonObject);

        // The group reuses this item's own description, title and media rather than reading
        // separate fields.
        NewMscSectionItemAggregator aggregator = new NewMscSectionItemAggregator(banner, description, title, mediaGallery);
        for(JsonElement item : JsonUtils.getArray(jsonObject, "items")) {
            // Recursion depth follows the nesting of "items" in the JSON. Each child receives the
            // already resolved banner, not the raw field.
            aggregator.add(parseItem(item, banner));
        }

        NewMscSectionItem newMscSectionItem = new NewMscSectionItem(title, id, name, subtitle, description, shortDescription, isShip, mediaGallery, link, banner);
        // Leaves skip setAggregator, so getAggregator returns null for them, and callers must
        // check it before iterating.
        if(!aggregator.isEmpty()) {
            newMscSectionItem.setAggregator(aggregator);
        }

        return newMscSectionItem;
    }

    /**
     * Not final because parseItem sets it only after construction, and only for nodes with
     * children.
     */
    private NewMscSectionItemAggregator aggregator;

    private final Spanned description;

    private final String id;

    private final QrCodeLink link;

    private final GraphicContext mediaGallery;

    private final String name;

    private final Spanned shortDescription;

    private final Spanned subtitle;

    private final String title;

    public boolean isNewShip() {
        return newShip;
    }

    /**
     * Read from "newShip", with false used when the field is absent.
     */
    private final boolean newShip;

    private final Spanned banner;

    public NewMscSectionItem(String title, String id, String name, Spanned subtitle, Spanned description, Spanned shortDescription, boolean newShip, GraphicContext mediaGallery, QrCodeLink link, Spanned banner) {
        super();
        this.title = title;
        this.id = id;
        this.name = name;
        this.subtitle = subtitle;
        this.description = description;
        this.shortDescription = shortDescription;
        this.newShip = newShip;
        this.mediaGallery = mediaGallery;
        this.link = link;
        this.banner = banner;
    }

    public NewMscSectionItemAggregator getAggregator() {
        return aggregator;
    }

    public Spanned getBanner() {
        return banner;
    }

    public Spanned getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public QrCodeLink getLink() {
        return link;
    }

    public GraphicContext getMediaGallery() {
        return mediaGallery;
    }

    public String getName() {
        return name;
    }

    public Spanned getShortDescription() {
        return shortDescription;
    }

    public Spanned getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setAggregator(NewMscSectionItemAggregator aggregator) {
        this.aggregator = aggregator;
    }

}
