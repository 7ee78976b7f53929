/*
 * Declares a local Venues store keyed by int venue id, read whole or filtered by a query term.
 * Single VenueEntity lookups use a String id, with per-venue remove and a clear that takes no id.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.data.entities.VenueEntity;
import com.brinovo.android.backspin.data.entities.Venues;

public interface VenuesDataSource {
    interface Local {
        void fetchVenuesByQuery(int venueId, String queryTerm, DataCallback<? super Venues> callback);
        void fetchVenues(int venueId, DataCallback<? super Venues> callback);
        void fetchVenue(String id, DataCallback<? super VenueEntity> callback);

        void saveVenues(int venueId,
                        Venues batchesEntity,
                        CompletionCallback callback);

        void remove(int venueId);

        void clear();
    }
}
