/*
 * Models a deck-map point of interest as a Location plus the icon and category it was listed
 * under. Deck, description, id, map id and opening times are all read from the location on each
 * call, so the location must be non-null for those getters. getListDescription builds the one-line
 * label shown in lists from the description and an optional localized deck suffix.
 */
package com.accenture.msc.model.PointOfInterest;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.TimeRange;
import com.accenture.msc.model.location.Location;
import com.msccruises.mscforme.R;

public class Poi implements Aggregation.Element {
    private final String categoryExternalId;
    private final String categoryName;
    private final String iconIndex;

    public Poi(Location location, String iconIndex, String categoryName, String categoryExternalId) {
        this.location = location;
        this.iconIndex = iconIndex;
        this.categoryName = categoryName;
        this.categoryExternalId = categoryExternalId;
    }

    private final Location location;

    public String getCategoryExternalId() {
        return categoryExternalId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDeck() {
        return location.getDeck();
    }

    public String getDescription() {
        return location.getDescription();
    }

    public String getIconIndex() {
        return iconIndex;
    }

    public String getId() {
        return location.getId();
    }

    /**
     * The description must be non-null because concat is called on it.
     */
    public String getListDescription() {
        String result = getDescription();
        String deck = getDeck();
        // Without a deck, the label is just the description.
        if (deck == null) {
            return result.concat("");
        }

        // The localized deck_number string has its "{deckNumb}" placeholder replaced by the deck.
        // If that resource read "Deck {deckNumb}", description "Spa" and deck "14" would yield
        // "Spa, Deck 14".
        String addendum = MscApplication.getInstance().getResources().getString(R.string.deck_number).replace("{deckNumb}", deck);
        return result.concat(", " + addendum);
    }

    public String getMapId() {
        return location.getMapId();
    }

    public TimeRange.Ranges getRangeList() {
        return location.getOpeningTime();
    }
}
