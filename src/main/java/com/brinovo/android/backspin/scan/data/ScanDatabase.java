/*
 * Room database holding the beacon battery scan table at schema version 2, with one process-wide
 * instance created lazily by getInstance.
 */
package com.brinovo.android.backspin.scan.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity;

@Database(entities = {BeaconBatteryScanEntity.class}, version = 2)
public abstract class ScanDatabase extends RoomDatabase {

    public static final Companion Companion = new Companion();

    // Set on the first getInstance call; later calls return it even if they pass a different
    // context or name.
    private static ScanDatabase instance;

    public abstract BeaconScanDao beaconScanDao();

    /**
     * The database built by Companion.buildDatabase on the first call; later calls return it.
     */
    public static synchronized ScanDatabase getInstance(Context context, String name) {
        if (instance == null) {
            instance = Companion.buildDatabase(context, name);
        }
        return instance;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * The file name is the given name plus ".db". fallbackToDestructiveMigration makes Room
         * drop and recreate the tables when a version change has no migration, which loses any
         * stored scans.
         */
        public final ScanDatabase buildDatabase(Context context, String name) {
            return Room
                    .databaseBuilder(context, ScanDatabase.class, name + ".db")
                    .fallbackToDestructiveMigration()
                    .build();
        }
    }

}
