/*
 * Declares the callback-based contracts for analytics events: a local store that inserts, lists
 * and clears them, and a remote side that uploads a batch.
 */
package com.brinovo.android.backspin.analytics.data.source;

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;

import java.util.List;

public interface AnalyticsDataSource {
    interface LocalDataSource {
        void insertEvent(AnalyticsEventEntity eventEntity, InsertCallback callback);
        void clearEvents(CompletionCallback callback);
        void getEvents(ResultCallback<? super List<AnalyticsEventEntity>> callback);
    }

    interface RemoteDataSource {
        void uploadEvents(List<AnalyticsEventEntity> eventsEntities, UploadCallback callback);
    }
}
