/*
 * Declares a local NotificationConfigs store keyed by int venue id, with fetch, save and per-venue
 * remove, plus a clear that takes no id.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.data.entities.NotificationConfigs;

public interface NotificationConfigsDataSource {
    interface Local {
        void fetchConfigs(int venueId, DataCallback<? super NotificationConfigs> callback);

        void saveConfigs(int venueId, NotificationConfigs config, CompletionCallback callback);

        void remove(int venueId);

        void clear();
    }
}
