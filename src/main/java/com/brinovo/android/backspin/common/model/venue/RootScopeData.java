/*
 * Holds the full set of collections for a root scope as read from JSON: beacons, levels,
 * navigation graphs, notification configs, venue categories, venues and venue offers, each bound
 * to its JSON key by @SerializedName. The no-arg constructor fills every field with an empty
 * collection, so the getters return a usable object even before any data has been read. The
 * getters hand out the stored collection objects themselves, so a caller that changes one changes
 * this model.
 */
package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.model.collection.Beacons;
import com.brinovo.android.backspin.common.model.collection.Levels;
import com.brinovo.android.backspin.common.model.collection.NavigationGraphs;
import com.brinovo.android.backspin.common.model.collection.NotificationConfigs;
import com.brinovo.android.backspin.common.model.collection.VenueCategories;
import com.brinovo.android.backspin.common.model.collection.VenueOffers;
import com.brinovo.android.backspin.common.model.collection.Venues;

import com.google.gson.annotations.SerializedName;

public class RootScopeData extends BaseModel {

    @SerializedName("beacons")
    private Beacons mBeacons;
    @SerializedName("levels")
    private Levels mLevels;
    /**
     * Bound to the key navigationGraphDTOs, which does not match the field name, so this
     * annotation alone links the field to its JSON data.
     */
    @SerializedName("navigationGraphDTOs")
    private NavigationGraphs mNavigationGraphs;
    @SerializedName("notificationConfigs")
    private NotificationConfigs mNotificationConfigs;
    @SerializedName("venueCategories")
    private VenueCategories mVenueCategories;
    @SerializedName("venues")
    private Venues mVenues;
    @SerializedName("venueOffers")
    private VenueOffers mVenueOffers;

    /**
     * Starts every collection empty rather than null; a field can still end up null if
     * deserialization writes null into it, a case toString allows for.
     */
    public RootScopeData() {
        mBeacons = new Beacons();
        mLevels = new Levels();
        mNavigationGraphs = new NavigationGraphs();
        mNotificationConfigs = new NotificationConfigs();
        mVenueCategories = new VenueCategories();
        mVenues = new Venues();
        mVenueOffers = new VenueOffers();
    }

    public Beacons getBeacons() {
        return mBeacons;
    }

    public Levels getLevels() {
        return mLevels;
    }

    public NavigationGraphs getNavigationGraphs() {
        return mNavigationGraphs;
    }

    public NotificationConfigs getNotificationConfigs() {
        return mNotificationConfigs;
    }

    public VenueCategories getVenueCategories() {
        return mVenueCategories;
    }

    public VenueOffers getVenueOffers() {
        return mVenueOffers;
    }

    public Venues getVenues() {
        return mVenues;
    }

    @Override
    public String toString() {
        // Reports only the item count of each collection, or NULL for a collection field that is
        // null, so the output stays short for large data sets.
        return "ClientData{" +
                "Beacons=" + ((mBeacons != null) ? mBeacons.getItems().size() : "NULL") +
                ", Levels=" + ((mLevels != null) ? mLevels.getItems().size() : "NULL") +
                ", NavigationGraphs=" + ((mNavigationGraphs != null) ? mNavigationGraphs.getItems().size() : "NULL") +
                ", NotificationConfigs=" + ((mNotificationConfigs != null) ? mNotificationConfigs.getItems().size() : "NULL") +
                ", VenueCategories=" + ((mVenueCategories != null) ? mVenueCategories.getItems().size() : "NULL") +
                ", Venues=" + ((mVenues != null) ? mVenues.getItems().size() : "NULL") +
                ", VenueOffers=" + ((mVenueOffers != null) ? mVenueOffers.getItems().size() : "NULL") +
                '}';
    }
}
