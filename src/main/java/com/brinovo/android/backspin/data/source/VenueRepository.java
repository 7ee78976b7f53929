/*
 * Declares the venue data operations: each fetch returns nothing and delivers its result through a
 * DataCallback whose type parameter accepts the entity or any supertype. Alongside the fetches sit
 * methods for modification timestamps and for removing local copies, several of them taking a list
 * of RootVenueMembers next to the venue id. The declarations set no call order.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.data.entities.Beacons;
import com.brinovo.android.backspin.data.entities.Levels;
import com.brinovo.android.backspin.data.entities.NavigationGraphs;
import com.brinovo.android.backspin.data.entities.NotificationConfigs;
import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.entities.VenueCategories;
import com.brinovo.android.backspin.data.entities.VenueEntity;
import com.brinovo.android.backspin.data.entities.VenueOfferEntity;
import com.brinovo.android.backspin.data.entities.VenueOffers;
import com.brinovo.android.backspin.data.entities.Venues;

import java.util.List;

/**
 * The venue data of a root scope (beacons, levels, venues, offers, categories, notification
 * configs, navigation graphs): read from local storage, synced from the remote source.
 */
public interface VenueRepository {
    /**
     * Besides the venue id it takes a refresh flag and a member list, and delivers the whole scope
     * as one RootScopeData.
     */
    void fetchRootScope(boolean refresh, int venueId, List<? extends RootVenueMembers> membersToIgnore,
                        DataCallback<? super RootScopeData> callback);

    /**
     * Looks up one venue by a string reference instead of a numeric id.
     */
    void fetchVenueByRef(String ref, DataCallback<? super VenueEntity> callback);

    /**
     * Filters by a type string; the result is a Venues collection.
     */
    void fetchVenuesByType(int venueId, String type, DataCallback<? super Venues> callback);

    /**
     * Delivers a Venues collection even though one id is given.
     */
    void fetchVenue(int venueId, DataCallback<? super Venues> callback);

    /**
     * A single offer entity, unlike fetchVenueOffers, which delivers a VenueOffers collection.
     */
    void fetchVenueOffer(int venueId, DataCallback<? super VenueOfferEntity> callback);

    void fetchVenueOffers(int venueId, DataCallback<? super VenueOffers> callback);

    void fetchVenueOffersByType(int venueId, String type, DataCallback<? super VenueOffers> callback);

    void fetchVenueCategories(int venueId, DataCallback<? super VenueCategories> callback);

    void fetchLevels(int venueId, DataCallback<? super Levels> callback);

    void fetchBeacons(int venueId, DataCallback<? super Beacons> callback);

    void fetchNotificationConfigs(int venueId, DataCallback<? super NotificationConfigs> callback);

    void fetchNavigationGraphs(int venueId, DataCallback<? super NavigationGraphs> callback);

    /**
     * Reports through a CompletionCallback, which carries no entity, unlike the fetch methods.
     */
    void syncModifiedAt(int venueId, List<? extends RootVenueMembers> membersToIgnore, CompletionCallback callback);

    /**
     * Unlike the other queries it returns its answer directly instead of through a callback.
     */
    boolean hasLocalModifiedAt(int venueId);

    /**
     * Takes no venue id, unlike deleteLocalMembers below.
     */
    void clearLocalMembers(List<? extends RootVenueMembers> membersToIgnore);

    void deleteLocalMembers(int venueId, List<? extends RootVenueMembers> membersToIgnore);
}
