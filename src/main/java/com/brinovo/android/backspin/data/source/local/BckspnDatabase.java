/*
 * Declares the Room database that holds the local entity tables, together with the DAO getters the
 * local data sources use. Companion keeps one open database at a time, keyed by a name. Asking for
 * the same name reuses that database, while asking for another closes it and opens the file named
 * after the new name. Main-thread queries are allowed, so DAO calls can run synchronously from
 * their callers. A schema version change without a migration drops and recreates the tables, which
 * loses the stored data.
 */
package com.brinovo.android.backspin.data.source.local;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.brinovo.android.backspin.data.entities.AppRegistrationEntity;
import com.brinovo.android.backspin.data.entities.BeaconEntity;
import com.brinovo.android.backspin.data.entities.Converters;
import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;
import com.brinovo.android.backspin.data.entities.VenueCategoryEntity;
import com.brinovo.android.backspin.data.entities.VenueEntity;
import com.brinovo.android.backspin.data.entities.VenueOfferEntity;
import com.brinovo.android.backspin.data.entities.AssetEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlarmEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneEntity;
import com.brinovo.android.backspin.data.entities.CryptoV2KeyContainerEntity;
import com.brinovo.android.backspin.data.entities.LevelEntity;
import com.brinovo.android.backspin.data.entities.NavigationGraphEntity;
import com.brinovo.android.backspin.data.entities.NotificationConfigEntity;
import com.brinovo.android.backspin.data.entities.RootVenueEntity;
import com.brinovo.android.backspin.data.source.local.dao.AppRegistrationDao;
import com.brinovo.android.backspin.data.source.local.dao.BeaconDao;
import com.brinovo.android.backspin.data.source.local.dao.AssetDao;
import com.brinovo.android.backspin.data.source.local.dao.CryptoV2KeyContainerDao;
import com.brinovo.android.backspin.data.source.local.dao.LevelDao;
import com.brinovo.android.backspin.data.source.local.dao.ModifiedAtDao;
import com.brinovo.android.backspin.data.source.local.dao.NavigationGraphDao;
import com.brinovo.android.backspin.data.source.local.dao.NotificationConfigDao;
import com.brinovo.android.backspin.data.source.local.dao.RootVenueDao;
import com.brinovo.android.backspin.data.source.local.dao.VenueCategoryDao;
import com.brinovo.android.backspin.data.source.local.dao.VenueDao;
import com.brinovo.android.backspin.data.source.local.dao.VenueOfferDao;

/**
 * Room creates a table for each listed entity and compares the version to decide when to migrate.
 * With the destructive fallback below, raising the version wipes the local data the next time the
 * database is opened.
 */
@Database(
    entities = {
        AppRegistrationEntity.class, VenueCategoryEntity.class, VenueEntity.class, BeaconEntity.class,
        ModifiedAtEntity.class, VenueOfferEntity.class, AssetEntity.class, AssetZoneEntity.class,
        AssetZoneAlarmEntity.class, AssetZoneAlertEntity.class, RootVenueEntity.class, LevelEntity.class,
        NavigationGraphEntity.class, NotificationConfigEntity.class, CryptoV2KeyContainerEntity.class
    }, version = 1009
)
@TypeConverters(Converters.class)
public abstract class BckspnDatabase extends RoomDatabase {

    // Holds the single cached instance; its getInstance method is the shared way to obtain the
    // database.
    public static final Companion Companion = new Companion();

    public abstract AppRegistrationDao getAppRegistrationDao();
    public abstract BeaconDao getBeaconDao();
    public abstract VenueCategoryDao getVenueCategoryDao();
    public abstract VenueDao getVenueDao();
    public abstract VenueOfferDao getVenueOfferDao();
    public abstract AssetDao getAssetDao();
    public abstract AssetDao getAssetZoneDao();

    public abstract ModifiedAtDao getModifiedAtDao();
    public abstract CryptoV2KeyContainerDao getCryptoV2KeyContainerDao();
    public abstract NavigationGraphDao getNavigationGraphDao();
    public abstract NotificationConfigDao getNotificationConfigDao();
    public abstract RootVenueDao getRootVenueDao();
    public abstract LevelDao getLevelDao();

    public static final class Companion {

        private Companion() {}

        /**
         * The currently open database, or null before the first getInstance call.
         */
        private BckspnDatabase instance;
        /**
         * The name the current instance was built for, compared on each getInstance call.
         */
        private String instanceName;

        /**
         * One database per connection identifier: the same name gives back the instance built
         * before, another name builds a new one in its place.
         */
        public final synchronized BckspnDatabase getInstance(Context context, String name) {
            // Example: calling getInstance(ctx, "a") twice returns one instance. Then
            // getInstance(ctx, "b") closes it and opens "b.db". A later call with "a" builds a
            // fresh instance instead of reviving the closed one.
            if (instance == null || !name.equals(instanceName)) {
                if (instance != null) {
                    // The previous database is closed before it is replaced, so DAOs obtained from
                    // it must not be used afterward.
                    instance.close();
                }
                instance = createDatabase(context, name);
                instanceName = name;
            }
            return instance;
        }

        /**
         * Builds a new database on every call and leaves the cached instance untouched, so a
         * direct caller gets an independent database.
         */
        public final BckspnDatabase createDatabase(Context context, String name) {
            // The file is named after the given name with ".db" appended, so each name maps to its
            // own database file.
            RoomDatabase database = Room
               .databaseBuilder(context, BckspnDatabase.class, name + ".db")
               .allowMainThreadQueries()
               .fallbackToDestructiveMigration()
               .build();
            return (BckspnDatabase) database;
        }
    }
}
