/*
 * Backs the local event store with a DAO. Each operation runs on the calling thread and invokes
 * its callback before the method returns. Reads hand back the DAO's full event list, and clearing
 * deletes every stored event.
 */
package com.brinovo.android.backspin.analytics.data.source;

import android.content.SharedPreferences;

import com.brinovo.android.backspin.analytics.data.EventDao;
import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;
import com.brinovo.android.backspin.common.data.error.DataError;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseDataSource implements AnalyticsDataSource.LocalDataSource {
    private final EventDao dao;
    private final SharedPreferences preferences;

    public DatabaseDataSource(EventDao analyticDao, SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(analyticDao, "analyticDao");
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.dao = analyticDao;
        this.preferences = sharedPreferences;
    }

    public void insertEvent(AnalyticsEventEntity eventEntity, InsertCallback callback) {
        Intrinsics.checkNotNullParameter(eventEntity, "event");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The DAO's insert result decides the outcome: any value above 0 counts as stored, while 0
        // or a negative value reports FAIL_TO_INSERT_ANALYTICS_EVENT.
        if (this.dao.insert(eventEntity) > 0L) {
            callback.onSuccess();
        } else {
            callback.onError(DataError.FAIL_TO_INSERT_ANALYTICS_EVENT);
        }
    }

    public void clearEvents(CompletionCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Deletion has no result to check, so completion is signalled whenever deleteAll returns
        // without throwing.
        this.dao.deleteAll();
        callback.onComplete();
    }

    public void getEvents(ResultCallback<? super List<AnalyticsEventEntity>> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        callback.onResult(this.dao.getAllEvents());
    }
}
