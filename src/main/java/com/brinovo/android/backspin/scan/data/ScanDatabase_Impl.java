/*
 * Concrete ScanDatabase that tells Room how to create, drop, open and check the BeaconScan schema,
 * and lazily supplies its single DAO. createOpenHelper wraps a delegate in a RoomOpenHelper and
 * passes it to the configured SQLite open-helper factory. The delegate creates the table and
 * Room's bookkeeping table, forwards create and open events to registered callbacks, and compares
 * the live table against the expected layout. clearAllTables empties the table and then compacts
 * the file.
 */
package com.brinovo.android.backspin.scan.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class ScanDatabase_Impl extends ScanDatabase {
  /**
   * volatile so that the double-checked creation in beaconScanDao gives other threads a fully
   * built DAO.
   */
  private volatile BeaconScanDao _beaconScanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 2 passed here must match the @Database version; the first string passed after
    // the delegate is the same one written into room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key on uuid, major and minor decides which row the DAO's INSERT OR
        // REPLACE overwrites.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeaconScan` (`uuid` TEXT NOT NULL, `major` INTEGER NOT NULL, `minor` INTEGER NOT NULL, `charge` INTEGER, `utcTS` INTEGER NOT NULL, PRIMARY KEY(`uuid`, `major`, `minor`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"29ef71f68a719cdca190743d3918904f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `BeaconScan`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (ScanDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ScanDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ScanDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the invalidation tracker is set up and before
        // callbacks run, so both can use it.
        ScanDatabase_Impl.this.mDatabase = _db;
        ScanDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ScanDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ScanDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ScanDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected layout of BeaconScan: the boolean marks NOT NULL, and the last argument is the
        // column's position in the primary key, with 0 meaning it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsBeaconScan = new HashMap<String, TableInfo.Column>(5);
        _columnsBeaconScan.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsBeaconScan.put("major", new TableInfo.Column("major", "INTEGER", true, 2));
        _columnsBeaconScan.put("minor", new TableInfo.Column("minor", "INTEGER", true, 3));
        _columnsBeaconScan.put("charge", new TableInfo.Column("charge", "INTEGER", false, 0));
        _columnsBeaconScan.put("utcTS", new TableInfo.Column("utcTS", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeaconScan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeaconScan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeaconScan = new TableInfo("BeaconScan", _columnsBeaconScan, _foreignKeysBeaconScan, _indicesBeaconScan);
        final TableInfo _existingBeaconScan = TableInfo.read(_db, "BeaconScan");
        // Any difference in columns, types, nullability, key order, foreign keys or indices
        // throws, which keeps the database from opening with a mismatched table.
        if (!_infoBeaconScan.equals(_existingBeaconScan)) {
          throw new IllegalStateException("Migration didn't properly handle BeaconScan(com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity).\n"
                  + " Expected:\n" + _infoBeaconScan + "\n"
                  + " Found:\n" + _existingBeaconScan);
        }
      }
    }, "29ef71f68a719cdca190743d3918904f", "5a3e647a94bc4e880c263ba4d4a9d9d8");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BeaconScan`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends; VACUUM is skipped while an outer
      // transaction is still open, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only BeaconScan is watched for change notifications.
    return new InvalidationTracker(this, "BeaconScan");
  }

  @Override
  public BeaconScanDao beaconScanDao() {
    if (_beaconScanDao != null) {
      return _beaconScanDao;
    } else {
      synchronized(this) {
        if(_beaconScanDao == null) {
          _beaconScanDao = new BeaconScanDao_Impl(this);
        }
        return _beaconScanDao;
      }
    }
  }
}
