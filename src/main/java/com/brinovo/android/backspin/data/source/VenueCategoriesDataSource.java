/*
 * Declares a local VenueCategories store keyed by int venue id, with fetch, save and per-venue
 * remove, plus a clear that takes no id.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.data.entities.VenueCategories;

public interface VenueCategoriesDataSource {
    interface Local {
        void fetchCategories(int venueId, DataCallback<? super VenueCategories> callback);

        void saveCategories(int venueId, VenueCategories batchesEntity, CompletionCallback callback);

        void remove(int venueId);

        void clear();
    }
}
