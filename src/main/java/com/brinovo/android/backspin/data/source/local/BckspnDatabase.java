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
import com.brinovo.android.backspin.data.entities.ZoneEntity;
import com.brinovo.android.backspin.data.entities.ZoneLocationEntity;
import com.brinovo.android.backspin.data.source.local.dao.AppRegistrationDao;
import com.brinovo.android.backspin.data.source.local.dao.BeaconDao;
import com.brinovo.android.backspin.data.source.local.dao.KeyContainerDao;
import com.brinovo.android.backspin.data.source.local.dao.LevelDao;
import com.brinovo.android.backspin.data.source.local.dao.ModifiedAtDao;
import com.brinovo.android.backspin.data.source.local.dao.PoiDao;
import com.brinovo.android.backspin.data.source.local.dao.TagDao;
import com.brinovo.android.backspin.data.source.local.dao.VenueCategoryDao;
import com.brinovo.android.backspin.data.source.local.dao.VenueDao;
import com.brinovo.android.backspin.data.source.local.dao.VenueOfferDao;
import com.brinovo.android.backspin.data.source.local.dao.ZoneDao;
import com.brinovo.android.backspin.data.source.local.dao.ZoneLocationDao;

/**
 * Room checks these entities against the stored schema for this version, so a change to any of
 * them needs a new version number.
 */
@Database(
    entities = {
        AppRegistrationEntity.class, VenueCategoryEntity.class, VenueEntity.class, BeaconEntity.class,
        ModifiedAtEntity.class, VenueOfferEntity.class, ZoneEntity.class, ZoneLocationEntity.class
    }, version = 2
)
@TypeConverters(Converters.class)
public abstract class BckspnDatabase extends RoomDatabase {

    // The single Companion instance gives static-style access to createDatabase.
    public static final Companion Companion = new Companion();

    public abstract AppRegistrationDao getAppRegistrationDao();
    public abstract BeaconDao getBeaconDao();
    public abstract VenueCategoryDao getVenueCategoryDao();
    public abstract VenueDao getVenueDao();
    public abstract VenueOfferDao getVenueOfferDao();
    public abstract ZoneDao getZoneDao();
    public abstract ZoneLocationDao getZoneLocationDao();

    public abstract ModifiedAtDao getModifiedAtDao();
    public abstract KeyContainerDao getKeyContainerDao();
    public abstract PoiDao getPoiDao();
    public abstract TagDao getTagDao();
    public abstract LevelDao getLevelDao();

    public static final class Companion {

        private Companion() {}

        /**
         * Appends the file extension to the name, so "backspin" becomes "backspin.db". Every call
         * builds a new database object, so callers should keep one instance per name.
         */
        public final BckspnDatabase createDatabase(Context context, String name) {
            RoomDatabase database = Room
               .databaseBuilder(context, BckspnDatabase.class, name + ".db")
               .allowMainThreadQueries()
               .fallbackToDestructiveMigration()
               .build();
            // build() returns the class passed to databaseBuilder, so this cast matches it.
            return (BckspnDatabase) database;
        }
    }
}
