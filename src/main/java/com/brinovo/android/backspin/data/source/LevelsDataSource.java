/*
 * Declares a local Levels store keyed by int venue id, with fetch, save and per-venue remove, plus
 * a clear that takes no id.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.data.entities.Levels;

public interface LevelsDataSource {
    interface Local {
        void fetchLevels(int venueId, DataCallback<? super Levels> callback);

        void saveLevels(int venueId, Levels levelsEntity, CompletionCallback callback);

        void remove(int venueId);

        void clear();
    }
}
