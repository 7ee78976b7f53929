/*
 * Room's concrete database for the Event table: it creates the table, checks the stored schema
 * when the database opens, forwards lifecycle events to registered callbacks, and clears all rows
 * on request. It also hands out one lazily created EventDao_Impl that is shared across threads.
 */
package com.brinovo.android.backspin.analytics.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class AnalyticsDatabase_Impl extends AnalyticsDatabase {
    /**
     * Volatile so the unlocked read in getEventDao sees a fully constructed DAO.
     */
    private volatile EventDao eventDao;

    @Override
    public EventDao getEventDao() {
        EventDao dao;
        // Fast path without locking; the re-check inside the lock ensures racing threads create
        // only one EventDao_Impl.
        if (this.eventDao != null) {
            return this.eventDao;
        }
        synchronized (this) {
            if (this.eventDao == null) {
                this.eventDao = new EventDao_Impl(this);
            }
            dao = this.eventDao;
        }
        return dao;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to Delegate matches the version declared on AnalyticsDatabase.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // id is an autoincrementing primary key, and every other column is NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `type` TEXT NOT NULL, `accountId` INTEGER NOT NULL, `appId` INTEGER NOT NULL, `authKey` TEXT NOT NULL, `serverUrl` TEXT NOT NULL, `event` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity hash in Room's master table; RoomOpenHelper compares
                // it with the hash passed below on later opens.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"50102923ec66647ecccfbd82527bc793\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Event`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // Runs only when the database file is first created, forwarding to each registered
                // callback in order.
                if (AnalyticsDatabase_Impl.this.mCallbacks != null) {
                    int size = AnalyticsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AnalyticsDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the handle and starts invalidation tracking before callbacks run, so
                // callbacks see a ready database.
                AnalyticsDatabase_Impl.this.mDatabase = db;
                AnalyticsDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AnalyticsDatabase_Impl.this.mCallbacks != null) {
                    int size = AnalyticsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AnalyticsDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Expected columns; the last Column argument is the primary key position, 1 for id
                // and 0 for all others.
                HashMap hashMap = new HashMap(8);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                hashMap.put("type", new TableInfo.Column("type", "TEXT", true, 0));
                hashMap.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0));
                hashMap.put("appId", new TableInfo.Column("appId", "INTEGER", true, 0));
                hashMap.put("authKey", new TableInfo.Column("authKey", "TEXT", true, 0));
                hashMap.put("serverUrl", new TableInfo.Column("serverUrl", "TEXT", true, 0));
                hashMap.put("event", new TableInfo.Column("event", "TEXT", true, 0));
                // The table has no foreign keys and no indices, so both sets stay empty.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("Event", hashMap, hashSet, hashSet2);
                TableInfo existing = TableInfo.read(db, "Event");
                // Any column difference in name, type or nullability aborts the open with both
                // layouts in the message.
                if (!tableInfo.equals(existing)) {
                    throw new IllegalStateException("Migration didn't properly handle Event(com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
                }
            }
        }, "50102923ec66647ecccfbd82527bc793", "a052225fcbb0c68eaed7300b1d25bf81");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(roomOpenHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public void clearAllTables() {
        // Runs Room's main-thread check before touching the database.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Event`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpoint and VACUUM run after the transaction has ended, because SQLite cannot
            // VACUUM inside a transaction; the inTransaction check skips it when an outer
            // transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the Event table is observed for changes.
        return new InvalidationTracker(this, "Event");
    }
}
