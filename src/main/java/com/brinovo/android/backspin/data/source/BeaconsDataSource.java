/*
 * Declares a local Beacons store keyed by int venue id, with fetch, save and per-venue remove,
 * plus a clear that takes no id.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.data.entities.Beacons;

public interface BeaconsDataSource {
    interface Local {
        void fetchBeacons(int venueId, DataCallback<? super Beacons> callback);

        void saveBeacons(
                int venueId,
                Beacons beaconsEntity,
                CompletionCallback callback
        );

        void remove(int venueId);

        void clear();
    }
}
