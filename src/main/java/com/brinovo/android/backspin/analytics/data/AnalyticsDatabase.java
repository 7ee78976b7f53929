/*
 * Declares the Room database that holds one AnalyticsEventEntity table at schema version 1 and
 * exposes its EventDao, plus a companion Factory that builds instances under a given name.
 */
package com.brinovo.android.backspin.analytics.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Database(entities = {AnalyticsEventEntity.class}, version = 1)
public abstract class AnalyticsDatabase extends RoomDatabase {
    public static final Factory Companion = new Factory(null);

    public abstract EventDao getEventDao();

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final AnalyticsDatabase build(Context context, String name) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(name, "name");
            // The name gets ".db" appended, so "analytics" opens "analytics.db". On a schema
            // version change, destructive fallback drops and recreates the tables, losing stored
            // events. Main-thread queries are allowed.
            RoomDatabase database = Room.databaseBuilder(context, AnalyticsDatabase.class, name + ".db").fallbackToDestructiveMigration().allowMainThreadQueries().build();
            Intrinsics.checkNotNullExpressionValue(database, "Room\n                   \u2026                 .build()");
            return (AnalyticsDatabase) database;
        }
    }
}
