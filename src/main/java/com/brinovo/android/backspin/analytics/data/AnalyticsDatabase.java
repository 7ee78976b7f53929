package com.brinovo.android.backspin.analytics.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;

import oj.g_2;
import oj.m_2;

/**
 * Changing AnalyticsEventEntity needs a version bump; the generated helper compares the Event
 * table against eight fixed columns.
 */
@Database(entities = {AnalyticsEventEntity.class}, version = 1)
public abstract class AnalyticsDatabase extends RoomDatabase {
    public static final Factory Companion = new Factory(null);

    public abstract EventDao getEventDao();

    public static final class Factory {
        private Factory() {
        }

        public Factory(g_2 marker) {
            this();
        }

        public final AnalyticsDatabase build(Context context, String name) {
            m_2.g(context, "context");
            m_2.g(name, "name");
            // The file name gets a .db suffix, e.g. name "analytics" opens "analytics.db".
            RoomDatabase database = Room.databaseBuilder(context, AnalyticsDatabase.class, name + ".db").e().c().build();
            m_2.b(database, "Room\n                   \u2026                 .build()");
            return (AnalyticsDatabase) database;
        }
    }
}
