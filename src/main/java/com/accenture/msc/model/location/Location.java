package com.accenture.msc.model.location;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.PointOfInterest.Poi;
import com.accenture.msc.model.TimeRange;
import com.accenture.msc.model.TimeRange.Ranges;
import com.accenture.msc.model.foodAndBeverage.DrinkCategoryQuickLink;
import com.google.gson.JsonElement;
import com.msccruises.mscforme.R;

import java.io.Serializable;

/**
 * This model provide location information in a general way, to be consumed by other components
 */
public class Location implements Serializable {

    private final String deck;
    private final String description;
    private final String mapId;
    /**
     * id and shoreside are the only fields that can change after construction.
     */
    private String id;
    private final Ranges openingTime;
    private final DrinkCategoryQuickLink link;
    private boolean shoreside;

    /**
     * Empty location with every field null. isValid is false for it.
     */
    public Location() {
        this(null, null, null,null);
    }

    public Location(String deck, String mapId, String id, String description) {
        this(deck, mapId, id, description, null, null, false);
    }

    public Location(String deck, String mapId, String id, String description, Ranges openingTime, DrinkCategoryQuickLink link, boolean shoreside) {
        this.deck = deck;
        this.mapId = mapId;
        this.id = id;
        this.description = description;
        this.openingTime = openingTime;
        this.link = link;
        this.shoreside = shoreside;
    }

    public String getDeck() {
        return this.deck;
    }

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    public DrinkCategoryQuickLink getLink() {
        return link;
    }

    public String getMapId() {
        return this.mapId;
    }

    public Ranges getOpeningTime() {
        return openingTime;
    }

    /**
     *
     * @return true if location is external to ship and default is {@code false}
     */
    public boolean isShoreside() {
        return shoreside;
    }

    /**
     * Only the deck decides validity. A location with a description but no deck counts as invalid.
     */
    public boolean isValid(){
        return getDeck()!=null;
    }

    /**
     * A null element gives an empty, invalid Location instead of null. Missing strings stay null
     * and both flags default to false.
     */
    public static Location parse(JsonElement element) {
        if (element != null) {
            String deck = JsonUtils.getStringIfPrimitive(element, "deck");
            String description = JsonUtils.getStringIfPrimitive(element, "description");
            String mapId = JsonUtils.getStringIfPrimitive(element, "mapId");
            String id = JsonUtils.getStringIfPrimitive(element, "id");
            boolean closedToday = JsonUtils.getBooleanOrDefault(element, "closedToday", false);
            // closedToday is passed together with the ranges, so the parsed opening time can
            // reflect a closure for today.
            Ranges openingTime = TimeRange.parseList(JsonUtils.getElement(element, "openingTime", null), closedToday);
            DrinkCategoryQuickLink link = DrinkCategoryQuickLink.parse(JsonUtils.getElement(element,"fabCategoryLink",null));
            boolean shoreside = JsonUtils.getBooleanOrDefault(element, "shoreside", false);



            return new Location(deck, mapId, id, description, openingTime, link,  shoreside);
        } else {
            return new Location(null,null,null,null);
        }
    }

    public Poi parseToPoi(){
        // The Poi wraps this instance, with its other three arguments null.
        return new Poi(this,null,null,null);
    }


    public void setId(String id) {
        this.id = id;
    }

    /**
     * Set if the location is shoreside or not.
     * @param shoreside is the location shoreside/
     */
    public void setShoreside(boolean shoreside){
        this.shoreside = shoreside;
    }

    /**
     * Build a string description of this location
     * @return a string that is "[description], Deck [deck number]" or "[description], [deck]" if the location is shoreside
     */
    public String toLongString() {
        if(deck != null && description != null) {
            // Shoreside skips the localized deck label and uses a fixed pattern. For example,
            // description "Pool" with deck "7" gives "Pool, 7".
            String deckDetails = isShoreside() ? "{location}, {deckNumb}" : MscApplication.getInstance().getString(R.string.location_coma_deck);
            return deckDetails.replace("{location}", description).replace("{deckNumb}", deck);
        }else if (deck != null){
            return  toShortString();
        }else {
            return description;
        }
    }

    /**
     * Build a string description of this location
     * @return a string that is "Deck[deck number]", or " [deck]" if the location is shoreside
     */
    public String toShortString(){
        if(deck != null){
            // For shoreside the prefix is empty, so the result is " " + deck, for example " 7"
            // with a leading space.
            String deckDetails = isShoreside() ? "" : MscApplication.getInstance().getString(R.string.deck_number);
            // A resource string may place the number itself through {deckNumb}. Otherwise the
            // number follows the label after a space.
            if (deckDetails.contains("{deckNumb}")) {
                return deckDetails.replace("{deckNumb}", deck);
            } else {
                return deckDetails + " " + deck;
            }
        }else {
            // Never returns null, so callers may concatenate the result directly.
            return "";
        }
    }

    /**
     * Build a string description of this location
     * @return a string that rapresents "[description]" if deck is null and "[description] - deckNumb" otherwise
     */
    public String toTitle() {
        StringBuilder sb = new StringBuilder();
        if (this.description != null) {
            sb.append(this.description);
        }
        // The separator is added only when both parts are present. For example, "Theatre" with
        // shoreside deck "6" gives "Theatre -  6".
        if (sb.length() > 0 && this.deck != null) {
            sb.append(" - ");
        }
        if (this.deck != null) {
            sb.append(toShortString());
        }
        return sb.toString();
    }
}
