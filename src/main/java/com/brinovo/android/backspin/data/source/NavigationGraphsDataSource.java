/*
 * Declares a local NavigationGraphs store keyed by int venue id. Fetches report through
 * DataCallback and saves through CompletionCallback, with per-venue remove and a clear that takes
 * no id.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.data.entities.NavigationGraphs;

public interface NavigationGraphsDataSource {
    interface Local {
        void fetchGraphs(int venueId, DataCallback<? super NavigationGraphs> callback);

        void saveGraphs(int venueId,
                        NavigationGraphs configItemsEntity,
                        CompletionCallback callback);

        void remove(int venueId);

        void clear();
    }
}
