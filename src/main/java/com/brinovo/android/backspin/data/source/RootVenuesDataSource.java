/*
 * Declares root venue access. Local keeps the RootVenues list, the current venue id and per-venue
 * entries, and Remote fetches RootVenues from the server for a given modification date.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.data.entities.RootVenueEntity;
import com.brinovo.android.backspin.data.entities.RootVenues;

public interface RootVenuesDataSource {
    interface Local {
        void fetchVenueId(DataCallback<? super String> callback);
        void fetchRootVenues(DataCallback<? super RootVenues> callback);

        void saveRootVenues(RootVenues venues, CompletionCallback callback);

        void remove(int venueId);

        /**
         * Returns the entry directly rather than through a callback, unlike the fetch methods.
         */
        RootVenueEntity getRootVenue(int venueId);

        void clear();
    }

    interface Remote {
        /**
         * Takes the stored modification date (a String), while Local.remove and getRootVenue use an int venueId.
         */
        void fetchRootVenuesFor(String lastModified, DataCallback<? super RootVenues> callback);
    }
}
