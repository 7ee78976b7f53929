/*
 * Backs BckspnDatabase with a Room implementation. It builds the open helper whose callback
 * creates, drops and checks the schema, registers the tables for change tracking, empties them on
 * request, and hands out DAO objects. The helper comes from the configuration's factory, and the
 * delegate inside it runs only when that helper opens the database, so schema work happens at that
 * point. onOpen stores the handle in mDatabase and starts the invalidation tracker before the
 * registered callbacks fire. Every DAO getter stores its object in its own volatile field and
 * locks on this object the first time, so each getter builds one instance and then reuses it.
 */
package com.brinovo.android.backspin.data.source.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brinovo.android.backspin.data.source.local.dao.LevelDao;
import com.brinovo.android.backspin.data.source.local.dao.VenueOfferDao;
import com.brinovo.android.backspin.data.source.local.dao.LevelDaoImpl;
import com.brinovo.android.backspin.data.source.local.dao.VenueDao_Impl;
import com.brinovo.android.backspin.data.source.local.dao.VenueCategoryDao;
import com.brinovo.android.backspin.data.source.local.dao.VenueDao;
import com.brinovo.android.backspin.data.source.local.dao.VenueOfferDaoImpl;
import com.brinovo.android.backspin.data.source.local.dao.VenueCategoryDao_Impl;
import com.brinovo.android.backspin.data.source.local.dao.AssetDao;
import com.brinovo.android.backspin.data.source.local.dao.ZoneAssetDao;
import com.brinovo.android.backspin.data.source.local.arthas.ModifiedAtDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Database of fifteen tables whose DAO instances are created on first request and then reused for
 * the life of this object. The schema is spelled out three times: in createAllTables(), in validateMigration() and in the table
 * list of createInvalidationTracker(). All three must be changed together.
 */
public class BckspnDatabase_Impl extends BckspnDatabase {
  /**
   * Each DAO field is volatile because the getters read it outside any lock. Volatile makes a DAO
   * written inside synchronized(this) by one thread visible, fully constructed, to a later
   * unlocked read on another thread. A null value means no call to that getter has finished
   * creating the object yet.
   */
  private volatile com.brinovo.android.backspin.data.source.local.dao.AppRegistrationDao appRegistrationDao;

  /**
   * Filled by getAssetDao() with a ZoneAssetDao built on this database. It stays null until that
   * getter runs.
   */
  private volatile com.brinovo.android.backspin.data.source.local.dao.AssetDao assetDao;

  /**
   * Declared as AssetDao but filled by getAssetZoneDao() with its own ZoneAssetDao. That object is
   * separate from the one held in assetDao, so the two getters hand out two different instances.
   */
  private volatile AssetDao assetZoneDao;

  /**
   * Filled with a ModifiedAtDaoImpl from the arthas package. The other implementations come from
   * the dao package.
   */
  private volatile com.brinovo.android.backspin.data.source.local.dao.ModifiedAtDao modifiedAtDao;

  private volatile com.brinovo.android.backspin.data.source.local.dao.BeaconDao beaconDao;

  /**
   * Filled by getVenueDao() with a VenueDao_Impl.
   */
  private volatile VenueDao venueDao;

  /**
   * Filled by getLevelDao() with a LevelDaoImpl.
   */
  private volatile LevelDao levelDao;

  private volatile com.brinovo.android.backspin.data.source.local.dao.NavigationGraphDao navigationGraphDao;

  private volatile com.brinovo.android.backspin.data.source.local.dao.NotificationConfigDao notificationConfigDao;

  /**
   * Filled by getVenueOfferDao() with a VenueOfferDaoImpl.
   */
  private volatile VenueOfferDao venueOfferDao;

  /**
   * Filled by getVenueCategoryDao() with a VenueCategoryDao_Impl.
   */
  private volatile VenueCategoryDao venueCategoryDao;

  private volatile com.brinovo.android.backspin.data.source.local.dao.CryptoV2KeyContainerDao cryptoV2KeyContainerDao;

  /**
   * Last of the thirteen DAO fields, one for each getter below. Each field is written only inside
   * its own getter.
   */
  private volatile com.brinovo.android.backspin.data.source.local.dao.RootVenueDao rootVenueDao;

  /**
   * Called by RoomDatabase while it is set up. Builds the callback that owns all schema work and
   * returns a helper made by the configured factory around that callback.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1009 is handed to the delegate as its schema version. The first hash string after the
    // delegate must equal the value that createAllTables() writes into room_master_table. Changing any table,
    // column or index without changing both the version and the hashes makes the check in validateMigration() or
    // the hash comparison fail on existing installs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1009) {
      // Creates all tables and indices of the current schema
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // CREATE TABLE IF NOT EXISTS leaves an existing table untouched. The index statements
        // further down have no IF NOT EXISTS, so createAllTables() expects a database in which none of these
        // indices exist yet; otherwise execSQL throws on the first one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppRegistration` (`registrationId` TEXT, `deviceId` TEXT NOT NULL, `accountId` INTEGER NOT NULL, `appId` INTEGER NOT NULL, PRIMARY KEY(`deviceId`))");
        // position is the one Asset column left nullable. An asset row may be stored without a
        // position, while id, externalId, name and customFields must always be present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Asset` (`id` TEXT NOT NULL, `modifiedAt` TEXT NOT NULL, `rootVenueId` INTEGER NOT NULL, `externalId` TEXT NOT NULL, `name` TEXT NOT NULL, `position` TEXT, `customFields` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // A plain, non-unique index, so several assets may share one externalId. Lookups by
        // externalId can use the index instead of scanning the table.
        _db.execSQL("CREATE  INDEX `index_Asset_externalId` ON `Asset` (`externalId`)");
        // AssetZone has no index besides its TEXT primary key. polygons is held as a single TEXT
        // value per zone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AssetZone` (`id` TEXT NOT NULL, `modifiedAt` TEXT NOT NULL, `rootVenueId` INTEGER NOT NULL, `name` TEXT NOT NULL, `polygons` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite pick each new id above the highest one ever used, tracked in
        // sqlite_sequence. Ids of deleted alarms are therefore not handed out again. An insert
        // with a null id lets SQLite choose the value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AssetZoneAlarm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `modifiedAt` TEXT NOT NULL, `assetId` TEXT NOT NULL, `rootVenueId` INTEGER NOT NULL, `active` INTEGER NOT NULL, `trigger` TEXT NOT NULL, `zones` TEXT NOT NULL)");
        // The key is the pair assetId and trigger, so an asset holds at most one alert per trigger
        // value. For example, ("a1","t1") and ("a1","t2") coexist, but a second ("a1","t1")
        // conflicts with the stored row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AssetZoneAlert` (`modifiedAt` TEXT NOT NULL, `rootVenueId` INTEGER NOT NULL, `assetId` TEXT NOT NULL, `trigger` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `position` TEXT NOT NULL, `zones` TEXT NOT NULL, PRIMARY KEY(`assetId`, `trigger`))");
        // One row per scopeId, with a separate TEXT column for each of seven kinds of synced data.
        // All seven are NOT NULL, so a row must carry a value for every kind at once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ModifiedAt` (`scopeId` INTEGER NOT NULL, `beaconsLastModified` TEXT NOT NULL, `levelsLastModified` TEXT NOT NULL, `navigationGraphsLastModified` TEXT NOT NULL, `notificationConfigsLastModified` TEXT NOT NULL, `venuesLastModified` TEXT NOT NULL, `venueOffersLastModified` TEXT NOT NULL, `venueCategoriesLastModified` TEXT NOT NULL, PRIMARY KEY(`scopeId`))");
        // ownScopeId is stored apart from scopeId and gets its own index on the next statement.
        // scopeId gets no index in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RootVenue` (`id` INTEGER NOT NULL, `modifiedAt` TEXT NOT NULL, `scopeId` INTEGER NOT NULL, `description` TEXT NOT NULL, `name` TEXT NOT NULL, `relativeImageUrl` TEXT NOT NULL, `relativeLogoUrl` TEXT NOT NULL, `venueType` TEXT NOT NULL, `url` TEXT NOT NULL, `ownScopeId` INTEGER NOT NULL, `customFields` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_RootVenue_ownScopeId` ON `RootVenue` (`ownScopeId`)");
        // txPower is the only Beacon column created without NOT NULL. latitude and longitude are
        // REAL, the other numeric columns INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Beacon` (`id` INTEGER NOT NULL, `modifiedAt` TEXT NOT NULL, `scopeId` INTEGER NOT NULL, `name` TEXT NOT NULL, `uuid` TEXT NOT NULL, `major` INTEGER NOT NULL, `minor` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `levelNumber` INTEGER NOT NULL, `navigation` INTEGER NOT NULL, `proximity` INTEGER NOT NULL, `moving` INTEGER NOT NULL, `description` TEXT NOT NULL, `crypto` TEXT NOT NULL, `txPower` INTEGER, PRIMARY KEY(`id`))");
        // UNIQUE over the ordered triple. Two beacons may share uuid and major if minor differs.
        // An insert repeating all three values fails under SQLite's default conflict handling
        // unless the statement names another policy.
        _db.execSQL("CREATE UNIQUE INDEX `index_Beacon_uuid_major_minor` ON `Beacon` (`uuid`, `major`, `minor`)");
        // A separate single-column index for lookups that filter only on scopeId.
        _db.execSQL("CREATE  INDEX `index_Beacon_scopeId` ON `Beacon` (`scopeId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Venue` (`id` INTEGER NOT NULL, `identity` TEXT NOT NULL, `scopeId` INTEGER NOT NULL, `modifiedAt` TEXT NOT NULL, `description` TEXT NOT NULL, `name` TEXT NOT NULL, `relativeImageUrl` TEXT NOT NULL, `relativeLogoUrl` TEXT NOT NULL, `venueType` TEXT NOT NULL, `url` TEXT NOT NULL, `venueLocations` TEXT NOT NULL, `openingTimes` TEXT NOT NULL, `categories` TEXT NOT NULL, `customFields` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The composite index starts with scopeId, and the next line adds a single-column index on
        // scopeId too. validateMigration() expects both, so neither can be dropped alone.
        _db.execSQL("CREATE  INDEX `index_Venue_scopeId_venueType` ON `Venue` (`scopeId`, `venueType`)");
        _db.execSQL("CREATE  INDEX `index_Venue_scopeId` ON `Venue` (`scopeId`)");
        // venues is one TEXT column, so any list of venues a category holds is stored inside that
        // single value, not as rows of a link table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VenueCategory` (`id` INTEGER NOT NULL, `scopeId` INTEGER NOT NULL, `modifiedAt` TEXT NOT NULL, `description` TEXT NOT NULL, `name` TEXT NOT NULL, `relativeImageUrl` TEXT NOT NULL, `relativeLogoUrl` TEXT NOT NULL, `venues` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_VenueCategory_scopeId` ON `VenueCategory` (`scopeId`)");
        // activeFrom and activeUntil are stored as TEXT, so any ordering or range test on them in
        // SQL depends on how the text is formatted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VenueOffer` (`id` INTEGER NOT NULL, `modifiedAt` TEXT NOT NULL, `scopeId` INTEGER NOT NULL, `description` TEXT NOT NULL, `name` TEXT NOT NULL, `relativeImageUrl` TEXT NOT NULL, `offerType` TEXT NOT NULL, `activeFrom` TEXT NOT NULL, `activeUntil` TEXT NOT NULL, `url` TEXT NOT NULL, `venues` TEXT NOT NULL, `customFields` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_VenueOffer_scopeId` ON `VenueOffer` (`scopeId`)");
        // The twelve plan_ columns are all nullable, so a level row can exist with no plan data at
        // all. Every other Level column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Level` (`id` INTEGER NOT NULL, `modifiedAt` TEXT NOT NULL, `scopeId` INTEGER NOT NULL, `levelNumber` INTEGER NOT NULL, `levelName` TEXT NOT NULL, `levelDescription` TEXT NOT NULL, `plan_id` INTEGER, `plan_modifiedAt` TEXT, `plan_scopeId` INTEGER, `plan_rotationInDegrees` REAL, `plan_northEastLongitude` REAL, `plan_northEastLatitude` REAL, `plan_southWestLongitude` REAL, `plan_southWestLatitude` REAL, `plan_relativeImageUrl` TEXT, `plan_relativeTilesUrl` TEXT, `plan_tilesZoomRangeMin` INTEGER, `plan_tilesZoomRangeMax` INTEGER, PRIMARY KEY(`id`))");
        // At most one level per number within a scope. Scope 5 may hold levels 0 and 1, but a
        // second level 1 in scope 5 is rejected, while level 1 in scope 6 is accepted.
        _db.execSQL("CREATE UNIQUE INDEX `index_Level_scopeId_levelNumber` ON `Level` (`scopeId`, `levelNumber`)");
        _db.execSQL("CREATE  INDEX `index_Level_scopeId` ON `Level` (`scopeId`)");
        // regions is held as one TEXT value per navigation graph row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NavigationGraph` (`id` INTEGER NOT NULL, `scopeId` INTEGER NOT NULL, `modifiedAt` TEXT NOT NULL, `regions` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_NavigationGraph_scopeId` ON `NavigationGraph` (`scopeId`)");
        // The widest table, with twenty-two columns and none nullable. beacons, venues and
        // locations are TEXT values, not link rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationConfig` (`id` INTEGER NOT NULL, `scopeId` INTEGER NOT NULL, `modifiedAt` TEXT NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `activeFrom` TEXT NOT NULL, `activeUntil` TEXT NOT NULL, `dayTimeFrom` TEXT NOT NULL, `dayTimeUntil` TEXT NOT NULL, `notificationType` TEXT NOT NULL, `rangeType` TEXT NOT NULL, `dwellTimeInMinutes` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `maxNotificationsNumber` INTEGER NOT NULL, `infiniteNotifications` INTEGER NOT NULL, `targetDeviceOs` TEXT NOT NULL, `triggerType` TEXT NOT NULL, `beacons` TEXT NOT NULL, `venues` TEXT NOT NULL, `locations` TEXT NOT NULL, `customFields` TEXT NOT NULL, `offer_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_NotificationConfig_scopeId` ON `NotificationConfig` (`scopeId`)");
        // offset is an SQLite keyword, and the backticks let it serve as a column name here. The
        // same backticks appear in dropAllTables() and clearAllTables().
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CryptoV2KeyContainer` (`id` TEXT NOT NULL, `offset` INTEGER NOT NULL, `divisor` INTEGER NOT NULL, `keys` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table. It is not in dropAllTables(), clearAllTables() or the
        // invalidation tracker list, so it survives when all schema tables are dropped or emptied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Because the id is fixed and the statement is INSERT OR REPLACE, the table keeps exactly
        // one row, and each run of createAllTables() overwrites the stored hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3c251956f6222a8a0b99a51da5fef425\")");
      }

      // Drops all tables of the schema
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drop run on a database where some tables were never created. Dropping
        // a table also removes its indices, so no DROP INDEX is needed. room_master_table is not
        // dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `AppRegistration`");
        _db.execSQL("DROP TABLE IF EXISTS `Asset`");
        _db.execSQL("DROP TABLE IF EXISTS `AssetZone`");
        _db.execSQL("DROP TABLE IF EXISTS `AssetZoneAlarm`");
        _db.execSQL("DROP TABLE IF EXISTS `AssetZoneAlert`");
        _db.execSQL("DROP TABLE IF EXISTS `ModifiedAt`");
        _db.execSQL("DROP TABLE IF EXISTS `RootVenue`");
        _db.execSQL("DROP TABLE IF EXISTS `Beacon`");
        _db.execSQL("DROP TABLE IF EXISTS `Venue`");
        _db.execSQL("DROP TABLE IF EXISTS `VenueCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `VenueOffer`");
        _db.execSQL("DROP TABLE IF EXISTS `Level`");
        _db.execSQL("DROP TABLE IF EXISTS `NavigationGraph`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationConfig`");
        _db.execSQL("DROP TABLE IF EXISTS `CryptoV2KeyContainer`");
      }

      // Notifies the registered callbacks that the database was created
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callback was registered. Otherwise the indexed loop calls
        // each registered callback in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the opened database and notifies the registered callbacks
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before internalInitInvalidationTracker and the callbacks run, so anything they reach through
        // this database already sees the opened handle.
        mDatabase = _db;
        // Starts change tracking on the newly opened handle, for the tables named in
        // createInvalidationTracker().
        internalInitInvalidationTracker(_db);
        // The callbacks run last, after both the stored handle and the tracker are in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks that every table on disk matches the expected schema
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each block below describes one table as createAllTables() creates it and compares that description
        // with what is on disk. The HashMap capacity equals the column count. It is a sizing hint,
        // not a limit.
        final HashMap<String, TableInfo.Column> _columnsAppRegistration = new HashMap<String, TableInfo.Column>(4);
        // Columns are matched by name, so the order of these put calls need not follow the CREATE
        // TABLE column order.
        _columnsAppRegistration.put("registrationId", new TableInfo.Column("registrationId", "TEXT", false, 0));
        // The third argument is the NOT NULL flag. The fourth is the column's position in the
        // primary key, counted from 1, with 0 for columns outside the key. For example, deviceId
        // is TEXT NOT NULL and PRIMARY KEY(deviceId) in createAllTables(), which gives true and 1 here.
        _columnsAppRegistration.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1));
        _columnsAppRegistration.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0));
        _columnsAppRegistration.put("appId", new TableInfo.Column("appId", "INTEGER", true, 0));
        // The foreign key sets are empty in every block, matching createAllTables(), where no table references
        // another. Columns such as assetId, rootVenueId, scopeId and offer_id are plain values,
        // not constraints.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppRegistration = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppRegistration = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppRegistration = new TableInfo("AppRegistration", _columnsAppRegistration, _foreignKeysAppRegistration, _indicesAppRegistration);
        // Reads the live columns, foreign keys and indices of the table from the open database.
        // The check below compares that result with the expected description.
        final TableInfo _existingAppRegistration = TableInfo.read(_db, "AppRegistration");
        // Any difference, such as a changed type or NOT NULL flag or a missing index, throws
        // IllegalStateException here, and the tables after this one are not checked. The message
        // prints both descriptions.
        if (! _infoAppRegistration.equals(_existingAppRegistration)) {
          throw new IllegalStateException("Migration didn't properly handle AppRegistration(com.brinovo.android.backspin.data.entities.AppRegistrationEntity).\n"
                  + " Expected:\n" + _infoAppRegistration + "\n"
                  + " Found:\n" + _existingAppRegistration);
        }
        // Asset has seven columns, with id as the single TEXT key.
        final HashMap<String, TableInfo.Column> _columnsAsset = new HashMap<String, TableInfo.Column>(7);
        _columnsAsset.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAsset.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsAsset.put("rootVenueId", new TableInfo.Column("rootVenueId", "INTEGER", true, 0));
        _columnsAsset.put("externalId", new TableInfo.Column("externalId", "TEXT", true, 0));
        _columnsAsset.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        // false mirrors position being the only Asset column created without NOT NULL.
        _columnsAsset.put("position", new TableInfo.Column("position", "TEXT", false, 0));
        _columnsAsset.put("customFields", new TableInfo.Column("customFields", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAsset = new HashSet<TableInfo.ForeignKey>(0);
        // The index name, unique flag and column list must match the CREATE INDEX statement in createAllTables()
        // exactly. A renamed index fails the check even when its columns are the same.
        final HashSet<TableInfo.Index> _indicesAsset = new HashSet<TableInfo.Index>(1);
        _indicesAsset.add(new TableInfo.Index("index_Asset_externalId", false, Arrays.asList("externalId")));
        final TableInfo _infoAsset = new TableInfo("Asset", _columnsAsset, _foreignKeysAsset, _indicesAsset);
        final TableInfo _existingAsset = TableInfo.read(_db, "Asset");
        if (! _infoAsset.equals(_existingAsset)) {
          throw new IllegalStateException("Migration didn't properly handle Asset(com.brinovo.android.backspin.data.entities.AssetEntity).\n"
                  + " Expected:\n" + _infoAsset + "\n"
                  + " Found:\n" + _existingAsset);
        }
        // AssetZone has no index, so its index set stays empty. Adding an index in
        // createAllTables() means adding it here as well.
        final HashMap<String, TableInfo.Column> _columnsAssetZone = new HashMap<String, TableInfo.Column>(5);
        _columnsAssetZone.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAssetZone.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsAssetZone.put("rootVenueId", new TableInfo.Column("rootVenueId", "INTEGER", true, 0));
        _columnsAssetZone.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsAssetZone.put("polygons", new TableInfo.Column("polygons", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAssetZone = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAssetZone = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAssetZone = new TableInfo("AssetZone", _columnsAssetZone, _foreignKeysAssetZone, _indicesAssetZone);
        final TableInfo _existingAssetZone = TableInfo.read(_db, "AssetZone");
        if (! _infoAssetZone.equals(_existingAssetZone)) {
          throw new IllegalStateException("Migration didn't properly handle AssetZone(com.brinovo.android.backspin.data.entities.AssetZoneEntity).\n"
                  + " Expected:\n" + _infoAssetZone + "\n"
                  + " Found:\n" + _existingAssetZone);
        }
        final HashMap<String, TableInfo.Column> _columnsAssetZoneAlarm = new HashMap<String, TableInfo.Column>(7);
        // The AUTOINCREMENT id is described only as INTEGER, NOT NULL and key position 1.
        _columnsAssetZoneAlarm.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAssetZoneAlarm.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsAssetZoneAlarm.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 0));
        _columnsAssetZoneAlarm.put("rootVenueId", new TableInfo.Column("rootVenueId", "INTEGER", true, 0));
        _columnsAssetZoneAlarm.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsAssetZoneAlarm.put("trigger", new TableInfo.Column("trigger", "TEXT", true, 0));
        _columnsAssetZoneAlarm.put("zones", new TableInfo.Column("zones", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAssetZoneAlarm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAssetZoneAlarm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAssetZoneAlarm = new TableInfo("AssetZoneAlarm", _columnsAssetZoneAlarm, _foreignKeysAssetZoneAlarm, _indicesAssetZoneAlarm);
        final TableInfo _existingAssetZoneAlarm = TableInfo.read(_db, "AssetZoneAlarm");
        if (! _infoAssetZoneAlarm.equals(_existingAssetZoneAlarm)) {
          throw new IllegalStateException("Migration didn't properly handle AssetZoneAlarm(com.brinovo.android.backspin.data.entities.AssetZoneAlarmEntity).\n"
                  + " Expected:\n" + _infoAssetZoneAlarm + "\n"
                  + " Found:\n" + _existingAssetZoneAlarm);
        }
        final HashMap<String, TableInfo.Column> _columnsAssetZoneAlert = new HashMap<String, TableInfo.Column>(7);
        _columnsAssetZoneAlert.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsAssetZoneAlert.put("rootVenueId", new TableInfo.Column("rootVenueId", "INTEGER", true, 0));
        // Key positions 1 and 2 on assetId and trigger mirror PRIMARY KEY(assetId, trigger) in
        // createAllTables(). Swapping them would describe a different key and fail the comparison.
        _columnsAssetZoneAlert.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 1));
        _columnsAssetZoneAlert.put("trigger", new TableInfo.Column("trigger", "TEXT", true, 2));
        // timestamp and position are NOT NULL in this table, whereas Asset.position is nullable.
        _columnsAssetZoneAlert.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0));
        _columnsAssetZoneAlert.put("position", new TableInfo.Column("position", "TEXT", true, 0));
        _columnsAssetZoneAlert.put("zones", new TableInfo.Column("zones", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAssetZoneAlert = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAssetZoneAlert = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAssetZoneAlert = new TableInfo("AssetZoneAlert", _columnsAssetZoneAlert, _foreignKeysAssetZoneAlert, _indicesAssetZoneAlert);
        final TableInfo _existingAssetZoneAlert = TableInfo.read(_db, "AssetZoneAlert");
        if (! _infoAssetZoneAlert.equals(_existingAssetZoneAlert)) {
          throw new IllegalStateException("Migration didn't properly handle AssetZoneAlert(com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity).\n"
                  + " Expected:\n" + _infoAssetZoneAlert + "\n"
                  + " Found:\n" + _existingAssetZoneAlert);
        }
        // ModifiedAt is keyed by scopeId alone and has no other index.
        final HashMap<String, TableInfo.Column> _columnsModifiedAt = new HashMap<String, TableInfo.Column>(8);
        _columnsModifiedAt.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 1));
        _columnsModifiedAt.put("beaconsLastModified", new TableInfo.Column("beaconsLastModified", "TEXT", true, 0));
        _columnsModifiedAt.put("levelsLastModified", new TableInfo.Column("levelsLastModified", "TEXT", true, 0));
        _columnsModifiedAt.put("navigationGraphsLastModified", new TableInfo.Column("navigationGraphsLastModified", "TEXT", true, 0));
        _columnsModifiedAt.put("notificationConfigsLastModified", new TableInfo.Column("notificationConfigsLastModified", "TEXT", true, 0));
        _columnsModifiedAt.put("venuesLastModified", new TableInfo.Column("venuesLastModified", "TEXT", true, 0));
        _columnsModifiedAt.put("venueOffersLastModified", new TableInfo.Column("venueOffersLastModified", "TEXT", true, 0));
        _columnsModifiedAt.put("venueCategoriesLastModified", new TableInfo.Column("venueCategoriesLastModified", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModifiedAt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModifiedAt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModifiedAt = new TableInfo("ModifiedAt", _columnsModifiedAt, _foreignKeysModifiedAt, _indicesModifiedAt);
        final TableInfo _existingModifiedAt = TableInfo.read(_db, "ModifiedAt");
        if (! _infoModifiedAt.equals(_existingModifiedAt)) {
          throw new IllegalStateException("Migration didn't properly handle ModifiedAt(com.brinovo.android.backspin.data.entities.ModifiedAtEntity).\n"
                  + " Expected:\n" + _infoModifiedAt + "\n"
                  + " Found:\n" + _existingModifiedAt);
        }
        // RootVenue's index set holds only the ownScopeId index, matching createAllTables().
        final HashMap<String, TableInfo.Column> _columnsRootVenue = new HashMap<String, TableInfo.Column>(11);
        _columnsRootVenue.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRootVenue.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsRootVenue.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsRootVenue.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsRootVenue.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsRootVenue.put("relativeImageUrl", new TableInfo.Column("relativeImageUrl", "TEXT", true, 0));
        _columnsRootVenue.put("relativeLogoUrl", new TableInfo.Column("relativeLogoUrl", "TEXT", true, 0));
        _columnsRootVenue.put("venueType", new TableInfo.Column("venueType", "TEXT", true, 0));
        _columnsRootVenue.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsRootVenue.put("ownScopeId", new TableInfo.Column("ownScopeId", "INTEGER", true, 0));
        _columnsRootVenue.put("customFields", new TableInfo.Column("customFields", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRootVenue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRootVenue = new HashSet<TableInfo.Index>(1);
        _indicesRootVenue.add(new TableInfo.Index("index_RootVenue_ownScopeId", false, Arrays.asList("ownScopeId")));
        final TableInfo _infoRootVenue = new TableInfo("RootVenue", _columnsRootVenue, _foreignKeysRootVenue, _indicesRootVenue);
        final TableInfo _existingRootVenue = TableInfo.read(_db, "RootVenue");
        if (! _infoRootVenue.equals(_existingRootVenue)) {
          throw new IllegalStateException("Migration didn't properly handle RootVenue(com.brinovo.android.backspin.data.entities.RootVenueEntity).\n"
                  + " Expected:\n" + _infoRootVenue + "\n"
                  + " Found:\n" + _existingRootVenue);
        }
        final HashMap<String, TableInfo.Column> _columnsBeacon = new HashMap<String, TableInfo.Column>(16);
        _columnsBeacon.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBeacon.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsBeacon.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsBeacon.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsBeacon.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0));
        _columnsBeacon.put("major", new TableInfo.Column("major", "INTEGER", true, 0));
        _columnsBeacon.put("minor", new TableInfo.Column("minor", "INTEGER", true, 0));
        _columnsBeacon.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsBeacon.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsBeacon.put("levelNumber", new TableInfo.Column("levelNumber", "INTEGER", true, 0));
        _columnsBeacon.put("navigation", new TableInfo.Column("navigation", "INTEGER", true, 0));
        _columnsBeacon.put("proximity", new TableInfo.Column("proximity", "INTEGER", true, 0));
        _columnsBeacon.put("moving", new TableInfo.Column("moving", "INTEGER", true, 0));
        _columnsBeacon.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsBeacon.put("crypto", new TableInfo.Column("crypto", "TEXT", true, 0));
        // txPower carries false, the only nullable Beacon column.
        _columnsBeacon.put("txPower", new TableInfo.Column("txPower", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeacon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeacon = new HashSet<TableInfo.Index>(2);
        // true marks this index as unique, matching CREATE UNIQUE INDEX in createAllTables(). The column list is
        // ordered, so uuid, major, minor must stay in that order.
        _indicesBeacon.add(new TableInfo.Index("index_Beacon_uuid_major_minor", true, Arrays.asList("uuid", "major", "minor")));
        // Both Beacon indices must exist on disk. A database holding only one of them fails the
        // comparison.
        _indicesBeacon.add(new TableInfo.Index("index_Beacon_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoBeacon = new TableInfo("Beacon", _columnsBeacon, _foreignKeysBeacon, _indicesBeacon);
        final TableInfo _existingBeacon = TableInfo.read(_db, "Beacon");
        if (! _infoBeacon.equals(_existingBeacon)) {
          throw new IllegalStateException("Migration didn't properly handle Beacon(com.brinovo.android.backspin.data.entities.BeaconEntity).\n"
                  + " Expected:\n" + _infoBeacon + "\n"
                  + " Found:\n" + _existingBeacon);
        }
        // Venue is keyed by the INTEGER id. identity is a separate TEXT column with no index or
        // uniqueness.
        final HashMap<String, TableInfo.Column> _columnsVenue = new HashMap<String, TableInfo.Column>(14);
        _columnsVenue.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVenue.put("identity", new TableInfo.Column("identity", "TEXT", true, 0));
        _columnsVenue.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsVenue.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsVenue.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsVenue.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsVenue.put("relativeImageUrl", new TableInfo.Column("relativeImageUrl", "TEXT", true, 0));
        _columnsVenue.put("relativeLogoUrl", new TableInfo.Column("relativeLogoUrl", "TEXT", true, 0));
        _columnsVenue.put("venueType", new TableInfo.Column("venueType", "TEXT", true, 0));
        _columnsVenue.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsVenue.put("venueLocations", new TableInfo.Column("venueLocations", "TEXT", true, 0));
        _columnsVenue.put("openingTimes", new TableInfo.Column("openingTimes", "TEXT", true, 0));
        _columnsVenue.put("categories", new TableInfo.Column("categories", "TEXT", true, 0));
        _columnsVenue.put("customFields", new TableInfo.Column("customFields", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVenue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVenue = new HashSet<TableInfo.Index>(2);
        // The order scopeId then venueType must match the CREATE INDEX statement. The reversed
        // list would describe a different index.
        _indicesVenue.add(new TableInfo.Index("index_Venue_scopeId_venueType", false, Arrays.asList("scopeId", "venueType")));
        _indicesVenue.add(new TableInfo.Index("index_Venue_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoVenue = new TableInfo("Venue", _columnsVenue, _foreignKeysVenue, _indicesVenue);
        final TableInfo _existingVenue = TableInfo.read(_db, "Venue");
        if (! _infoVenue.equals(_existingVenue)) {
          throw new IllegalStateException("Migration didn't properly handle Venue(com.brinovo.android.backspin.data.entities.VenueEntity).\n"
                  + " Expected:\n" + _infoVenue + "\n"
                  + " Found:\n" + _existingVenue);
        }
        // VenueCategory has eight NOT NULL columns, with id as its key.
        final HashMap<String, TableInfo.Column> _columnsVenueCategory = new HashMap<String, TableInfo.Column>(8);
        _columnsVenueCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVenueCategory.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsVenueCategory.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsVenueCategory.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsVenueCategory.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsVenueCategory.put("relativeImageUrl", new TableInfo.Column("relativeImageUrl", "TEXT", true, 0));
        _columnsVenueCategory.put("relativeLogoUrl", new TableInfo.Column("relativeLogoUrl", "TEXT", true, 0));
        _columnsVenueCategory.put("venues", new TableInfo.Column("venues", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVenueCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVenueCategory = new HashSet<TableInfo.Index>(1);
        _indicesVenueCategory.add(new TableInfo.Index("index_VenueCategory_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoVenueCategory = new TableInfo("VenueCategory", _columnsVenueCategory, _foreignKeysVenueCategory, _indicesVenueCategory);
        final TableInfo _existingVenueCategory = TableInfo.read(_db, "VenueCategory");
        if (! _infoVenueCategory.equals(_existingVenueCategory)) {
          throw new IllegalStateException("Migration didn't properly handle VenueCategory(com.brinovo.android.backspin.data.entities.VenueCategoryEntity).\n"
                  + " Expected:\n" + _infoVenueCategory + "\n"
                  + " Found:\n" + _existingVenueCategory);
        }
        // VenueOffer has twelve NOT NULL columns and one scopeId index.
        final HashMap<String, TableInfo.Column> _columnsVenueOffer = new HashMap<String, TableInfo.Column>(12);
        _columnsVenueOffer.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVenueOffer.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsVenueOffer.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsVenueOffer.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsVenueOffer.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsVenueOffer.put("relativeImageUrl", new TableInfo.Column("relativeImageUrl", "TEXT", true, 0));
        _columnsVenueOffer.put("offerType", new TableInfo.Column("offerType", "TEXT", true, 0));
        _columnsVenueOffer.put("activeFrom", new TableInfo.Column("activeFrom", "TEXT", true, 0));
        _columnsVenueOffer.put("activeUntil", new TableInfo.Column("activeUntil", "TEXT", true, 0));
        _columnsVenueOffer.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsVenueOffer.put("venues", new TableInfo.Column("venues", "TEXT", true, 0));
        _columnsVenueOffer.put("customFields", new TableInfo.Column("customFields", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVenueOffer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVenueOffer = new HashSet<TableInfo.Index>(1);
        _indicesVenueOffer.add(new TableInfo.Index("index_VenueOffer_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoVenueOffer = new TableInfo("VenueOffer", _columnsVenueOffer, _foreignKeysVenueOffer, _indicesVenueOffer);
        final TableInfo _existingVenueOffer = TableInfo.read(_db, "VenueOffer");
        if (! _infoVenueOffer.equals(_existingVenueOffer)) {
          throw new IllegalStateException("Migration didn't properly handle VenueOffer(com.brinovo.android.backspin.data.entities.VenueOfferEntity).\n"
                  + " Expected:\n" + _infoVenueOffer + "\n"
                  + " Found:\n" + _existingVenueOffer);
        }
        // Level has six NOT NULL columns followed by twelve nullable plan_ columns, eighteen in
        // all.
        final HashMap<String, TableInfo.Column> _columnsLevel = new HashMap<String, TableInfo.Column>(18);
        _columnsLevel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLevel.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsLevel.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsLevel.put("levelNumber", new TableInfo.Column("levelNumber", "INTEGER", true, 0));
        _columnsLevel.put("levelName", new TableInfo.Column("levelName", "TEXT", true, 0));
        _columnsLevel.put("levelDescription", new TableInfo.Column("levelDescription", "TEXT", true, 0));
        // From here on every plan_ column carries false, matching the columns created without NOT
        // NULL.
        _columnsLevel.put("plan_id", new TableInfo.Column("plan_id", "INTEGER", false, 0));
        _columnsLevel.put("plan_modifiedAt", new TableInfo.Column("plan_modifiedAt", "TEXT", false, 0));
        _columnsLevel.put("plan_scopeId", new TableInfo.Column("plan_scopeId", "INTEGER", false, 0));
        _columnsLevel.put("plan_rotationInDegrees", new TableInfo.Column("plan_rotationInDegrees", "REAL", false, 0));
        _columnsLevel.put("plan_northEastLongitude", new TableInfo.Column("plan_northEastLongitude", "REAL", false, 0));
        _columnsLevel.put("plan_northEastLatitude", new TableInfo.Column("plan_northEastLatitude", "REAL", false, 0));
        _columnsLevel.put("plan_southWestLongitude", new TableInfo.Column("plan_southWestLongitude", "REAL", false, 0));
        _columnsLevel.put("plan_southWestLatitude", new TableInfo.Column("plan_southWestLatitude", "REAL", false, 0));
        _columnsLevel.put("plan_relativeImageUrl", new TableInfo.Column("plan_relativeImageUrl", "TEXT", false, 0));
        _columnsLevel.put("plan_relativeTilesUrl", new TableInfo.Column("plan_relativeTilesUrl", "TEXT", false, 0));
        _columnsLevel.put("plan_tilesZoomRangeMin", new TableInfo.Column("plan_tilesZoomRangeMin", "INTEGER", false, 0));
        _columnsLevel.put("plan_tilesZoomRangeMax", new TableInfo.Column("plan_tilesZoomRangeMax", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLevel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLevel = new HashSet<TableInfo.Index>(2);
        // Unique over scopeId and levelNumber, in that order, as created in createAllTables().
        _indicesLevel.add(new TableInfo.Index("index_Level_scopeId_levelNumber", true, Arrays.asList("scopeId", "levelNumber")));
        // The plain scopeId index sits beside the unique composite one and is compared separately.
        _indicesLevel.add(new TableInfo.Index("index_Level_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoLevel = new TableInfo("Level", _columnsLevel, _foreignKeysLevel, _indicesLevel);
        final TableInfo _existingLevel = TableInfo.read(_db, "Level");
        if (! _infoLevel.equals(_existingLevel)) {
          throw new IllegalStateException("Migration didn't properly handle Level(com.brinovo.android.backspin.data.entities.LevelEntity).\n"
                  + " Expected:\n" + _infoLevel + "\n"
                  + " Found:\n" + _existingLevel);
        }
        // NavigationGraph has four NOT NULL columns and a single scopeId index.
        final HashMap<String, TableInfo.Column> _columnsNavigationGraph = new HashMap<String, TableInfo.Column>(4);
        _columnsNavigationGraph.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNavigationGraph.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsNavigationGraph.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsNavigationGraph.put("regions", new TableInfo.Column("regions", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNavigationGraph = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNavigationGraph = new HashSet<TableInfo.Index>(1);
        _indicesNavigationGraph.add(new TableInfo.Index("index_NavigationGraph_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoNavigationGraph = new TableInfo("NavigationGraph", _columnsNavigationGraph, _foreignKeysNavigationGraph, _indicesNavigationGraph);
        final TableInfo _existingNavigationGraph = TableInfo.read(_db, "NavigationGraph");
        if (! _infoNavigationGraph.equals(_existingNavigationGraph)) {
          throw new IllegalStateException("Migration didn't properly handle NavigationGraph(com.brinovo.android.backspin.data.entities.NavigationGraphEntity).\n"
                  + " Expected:\n" + _infoNavigationGraph + "\n"
                  + " Found:\n" + _existingNavigationGraph);
        }
        // NotificationConfig is the largest description, with twenty-two entries, all flagged NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsNotificationConfig = new HashMap<String, TableInfo.Column>(22);
        _columnsNotificationConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotificationConfig.put("scopeId", new TableInfo.Column("scopeId", "INTEGER", true, 0));
        _columnsNotificationConfig.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", true, 0));
        _columnsNotificationConfig.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsNotificationConfig.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        _columnsNotificationConfig.put("activeFrom", new TableInfo.Column("activeFrom", "TEXT", true, 0));
        _columnsNotificationConfig.put("activeUntil", new TableInfo.Column("activeUntil", "TEXT", true, 0));
        _columnsNotificationConfig.put("dayTimeFrom", new TableInfo.Column("dayTimeFrom", "TEXT", true, 0));
        _columnsNotificationConfig.put("dayTimeUntil", new TableInfo.Column("dayTimeUntil", "TEXT", true, 0));
        _columnsNotificationConfig.put("notificationType", new TableInfo.Column("notificationType", "TEXT", true, 0));
        _columnsNotificationConfig.put("rangeType", new TableInfo.Column("rangeType", "TEXT", true, 0));
        _columnsNotificationConfig.put("dwellTimeInMinutes", new TableInfo.Column("dwellTimeInMinutes", "INTEGER", true, 0));
        _columnsNotificationConfig.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsNotificationConfig.put("maxNotificationsNumber", new TableInfo.Column("maxNotificationsNumber", "INTEGER", true, 0));
        _columnsNotificationConfig.put("infiniteNotifications", new TableInfo.Column("infiniteNotifications", "INTEGER", true, 0));
        _columnsNotificationConfig.put("targetDeviceOs", new TableInfo.Column("targetDeviceOs", "TEXT", true, 0));
        _columnsNotificationConfig.put("triggerType", new TableInfo.Column("triggerType", "TEXT", true, 0));
        _columnsNotificationConfig.put("beacons", new TableInfo.Column("beacons", "TEXT", true, 0));
        _columnsNotificationConfig.put("venues", new TableInfo.Column("venues", "TEXT", true, 0));
        _columnsNotificationConfig.put("locations", new TableInfo.Column("locations", "TEXT", true, 0));
        _columnsNotificationConfig.put("customFields", new TableInfo.Column("customFields", "TEXT", true, 0));
        // offer_id is NOT NULL, matching createAllTables(), even though no index or key backs it.
        _columnsNotificationConfig.put("offer_id", new TableInfo.Column("offer_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationConfig = new HashSet<TableInfo.Index>(1);
        _indicesNotificationConfig.add(new TableInfo.Index("index_NotificationConfig_scopeId", false, Arrays.asList("scopeId")));
        final TableInfo _infoNotificationConfig = new TableInfo("NotificationConfig", _columnsNotificationConfig, _foreignKeysNotificationConfig, _indicesNotificationConfig);
        final TableInfo _existingNotificationConfig = TableInfo.read(_db, "NotificationConfig");
        if (! _infoNotificationConfig.equals(_existingNotificationConfig)) {
          throw new IllegalStateException("Migration didn't properly handle NotificationConfig(com.brinovo.android.backspin.data.entities.NotificationConfigEntity).\n"
                  + " Expected:\n" + _infoNotificationConfig + "\n"
                  + " Found:\n" + _existingNotificationConfig);
        }
        // CryptoV2KeyContainer is keyed by a TEXT id and has no index besides that key.
        final HashMap<String, TableInfo.Column> _columnsCryptoV2KeyContainer = new HashMap<String, TableInfo.Column>(4);
        _columnsCryptoV2KeyContainer.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsCryptoV2KeyContainer.put("offset", new TableInfo.Column("offset", "INTEGER", true, 0));
        _columnsCryptoV2KeyContainer.put("divisor", new TableInfo.Column("divisor", "INTEGER", true, 0));
        _columnsCryptoV2KeyContainer.put("keys", new TableInfo.Column("keys", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCryptoV2KeyContainer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCryptoV2KeyContainer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCryptoV2KeyContainer = new TableInfo("CryptoV2KeyContainer", _columnsCryptoV2KeyContainer, _foreignKeysCryptoV2KeyContainer, _indicesCryptoV2KeyContainer);
        final TableInfo _existingCryptoV2KeyContainer = TableInfo.read(_db, "CryptoV2KeyContainer");
        // This is the last check. When every table matched, the method returns normally and the
        // open goes on.
        if (! _infoCryptoV2KeyContainer.equals(_existingCryptoV2KeyContainer)) {
          throw new IllegalStateException("Migration didn't properly handle CryptoV2KeyContainer(com.brinovo.android.backspin.data.entities.CryptoV2KeyContainerEntity).\n"
                  + " Expected:\n" + _infoCryptoV2KeyContainer + "\n"
                  + " Found:\n" + _existingCryptoV2KeyContainer);
        }
      }
    }, "3c251956f6222a8a0b99a51da5fef425", "d52435f30d23d46eabaebb291b6fecaa");
    // The open callback built above is attached to the helper configuration here. That is how createAllTables(),
    // dropAllTables(), onCreate(), onOpen() and validateMigration() are reached when the file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the concrete helper around the name, context and
    // callback just assembled.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes every row of the fifteen schema tables in one transaction, keeping the tables, indices
   * and room_master_table. It then checkpoints the log and compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, checkpoint and VACUUM below block
    // on disk work.
    super.assertNotMainThread();
    // getWritableDatabase opens the database if needed. On a first open this can run the create or
    // validation path before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Begun through this database rather than directly on _db, so this database's own
      // transaction handling is used.
      super.beginTransaction();
      // DELETE without WHERE removes every row but leaves the table and its indices in place.
      _db.execSQL("DELETE FROM `AppRegistration`");
      _db.execSQL("DELETE FROM `Asset`");
      _db.execSQL("DELETE FROM `AssetZone`");
      // Emptying AssetZoneAlarm does not reset its AUTOINCREMENT counter in sqlite_sequence. For
      // example, after alarms 1 to 10 are deleted, the next insert still gets id 11.
      _db.execSQL("DELETE FROM `AssetZoneAlarm`");
      _db.execSQL("DELETE FROM `AssetZoneAlert`");
      _db.execSQL("DELETE FROM `ModifiedAt`");
      _db.execSQL("DELETE FROM `RootVenue`");
      _db.execSQL("DELETE FROM `Beacon`");
      _db.execSQL("DELETE FROM `Venue`");
      _db.execSQL("DELETE FROM `VenueCategory`");
      _db.execSQL("DELETE FROM `VenueOffer`");
      _db.execSQL("DELETE FROM `Level`");
      _db.execSQL("DELETE FROM `NavigationGraph`");
      _db.execSQL("DELETE FROM `NotificationConfig`");
      _db.execSQL("DELETE FROM `CryptoV2KeyContainer`");
      // Reached only when all fifteen deletes succeeded. If one throws, this line is skipped and
      // endTransaction rolls all of them back, leaving every table as it was.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike, committing or rolling back the deletes.
      super.endTransaction();
      // A FULL checkpoint copies logged pages into the main database file when write-ahead logging
      // is in use. The returned cursor is closed at once, since only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open on this handle.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the database file so the space freed by the deletes can be given back.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Called by RoomDatabase to build the tracker that links table writes to observers.
   * room_master_table is not in the list.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The table names must match those created in createAllTables(). Observers of a table that is left out of
    // this list are not told about its changes.
    return new InvalidationTracker(this, "AppRegistration", "Asset", "AssetZone", "AssetZoneAlarm", "AssetZoneAlert", "ModifiedAt", "RootVenue", "Beacon", "Venue", "VenueCategory", "VenueOffer", "Level", "NavigationGraph", "NotificationConfig", "CryptoV2KeyContainer");
  }

  /**
   * Double-checked lazy creation. The volatile read returns an existing DAO without locking, and
   * only first callers enter synchronized(this). The second null check inside the lock stops a
   * thread that waited on it from building another object. Example: threads A and B both see null,
   * A creates the AppRegistrationDaoImpl, then B finds the field set and returns A's object.
   */
  @Override
  public com.brinovo.android.backspin.data.source.local.dao.AppRegistrationDao getAppRegistrationDao() {
    if (appRegistrationDao != null) {
      return appRegistrationDao;
    } else {
      synchronized(this) {
        if(appRegistrationDao == null) {
          appRegistrationDao = new com.brinovo.android.backspin.data.source.local.dao.AppRegistrationDaoImpl(this);
        }
        return appRegistrationDao;
      }
    }
  }

  /**
   * Builds a ZoneAssetDao, the same class getAssetDao() uses, but stores it in assetZoneDao. This
   * getter and getAssetDao() each keep their own instance.
   */
  @Override
  public AssetDao getAssetZoneDao() {
    if (assetZoneDao != null) {
      return assetZoneDao;
    } else {
      synchronized(this) {
        if(assetZoneDao == null) {
          assetZoneDao = new ZoneAssetDao(this);
        }
        return assetZoneDao;
      }
    }
  }

  /**
   * Creates its ZoneAssetDao independently of getAssetZoneDao(). A call here never fills
   * assetZoneDao.
   */
  @Override
  public com.brinovo.android.backspin.data.source.local.dao.AssetDao getAssetDao() {
    if (assetDao != null) {
      return assetDao;
    } else {
      synchronized(this) {
        if(assetDao == null) {
          assetDao = new com.brinovo.android.backspin.data.source.local.dao.ZoneAssetDao(this);
        }
        return assetDao;
      }
    }
  }

  /**
   * ModifiedAtDaoImpl is the one implementation imported from the arthas package. The lock and
   * null checks match the other getters.
   */
  @Override
  public com.brinovo.android.backspin.data.source.local.dao.ModifiedAtDao getModifiedAtDao() {
    if (modifiedAtDao != null) {
      return modifiedAtDao;
    } else {
      synchronized(this) {
        if(modifiedAtDao == null) {
          modifiedAtDao = new ModifiedAtDaoImpl(this);
        }
        return modifiedAtDao;
      }
    }
  }

  @Override
  public com.brinovo.android.backspin.data.source.local.dao.BeaconDao getBeaconDao() {
    if (beaconDao != null) {
      return beaconDao;
    } else {
      // All getters lock the same monitor, this database object. First-time creation of two
      // different DAOs on two threads therefore runs one after the other.
      synchronized(this) {
        if(beaconDao == null) {
          beaconDao = new com.brinovo.android.backspin.data.source.local.dao.BeaconDaoImpl(this);
        }
        return beaconDao;
      }
    }
  }

  @Override
  public VenueDao getVenueDao() {
    // After the first successful call, this branch returns and no lock is taken again.
    if (venueDao != null) {
      return venueDao;
    } else {
      synchronized(this) {
        if(venueDao == null) {
          venueDao = new VenueDao_Impl(this);
        }
        return venueDao;
      }
    }
  }

  @Override
  public LevelDao getLevelDao() {
    if (levelDao != null) {
      return levelDao;
    } else {
      synchronized(this) {
        if(levelDao == null) {
          // LevelDaoImpl receives this database, as every DAO built here does.
          levelDao = new LevelDaoImpl(this);
        }
        return levelDao;
      }
    }
  }

  @Override
  public com.brinovo.android.backspin.data.source.local.dao.NavigationGraphDao getNavigationGraphDao() {
    if (navigationGraphDao != null) {
      return navigationGraphDao;
    } else {
      synchronized(this) {
        if(navigationGraphDao == null) {
          // Created at most once per database object, however many threads call concurrently.
          navigationGraphDao = new com.brinovo.android.backspin.data.source.local.dao.NavigationGraphDaoImpl(this);
        }
        return navigationGraphDao;
      }
    }
  }

  @Override
  public com.brinovo.android.backspin.data.source.local.dao.NotificationConfigDao getNotificationConfigDao() {
    if (notificationConfigDao != null) {
      return notificationConfigDao;
    } else {
      synchronized(this) {
        if(notificationConfigDao == null) {
          // Same double-checked steps. The field read inside the lock decides whether construction
          // happens.
          notificationConfigDao = new com.brinovo.android.backspin.data.source.local.dao.NotificationConfigDaoImpl(this);
        }
        return notificationConfigDao;
      }
    }
  }

  @Override
  public VenueOfferDao getVenueOfferDao() {
    if (venueOfferDao != null) {
      return venueOfferDao;
    } else {
      synchronized(this) {
        if(venueOfferDao == null) {
          // VenueOfferDaoImpl is built only if the field is still null once the lock is held.
          venueOfferDao = new VenueOfferDaoImpl(this);
        }
        return venueOfferDao;
      }
    }
  }

  @Override
  public VenueCategoryDao getVenueCategoryDao() {
    if (venueCategoryDao != null) {
      return venueCategoryDao;
    } else {
      synchronized(this) {
        if(venueCategoryDao == null) {
          // VenueCategoryDao_Impl is the class stored for this getter.
          venueCategoryDao = new VenueCategoryDao_Impl(this);
        }
        return venueCategoryDao;
      }
    }
  }

  @Override
  public com.brinovo.android.backspin.data.source.local.dao.CryptoV2KeyContainerDao getCryptoV2KeyContainerDao() {
    if (cryptoV2KeyContainerDao != null) {
      return cryptoV2KeyContainerDao;
    } else {
      synchronized(this) {
        if(cryptoV2KeyContainerDao == null) {
          // The key container DAO is built under the shared lock like the others.
          cryptoV2KeyContainerDao = new com.brinovo.android.backspin.data.source.local.dao.CryptoV2KeyContainerDaoImpl(this);
        }
        return cryptoV2KeyContainerDao;
      }
    }
  }

  /**
   * Same lazy pattern, for the `RootVenue` table.
   */
  @Override
  public com.brinovo.android.backspin.data.source.local.dao.RootVenueDao getRootVenueDao() {
    if (rootVenueDao != null) {
      return rootVenueDao;
    } else {
      synchronized(this) {
        if(rootVenueDao == null) {
          // RootVenueDao_Impl is built only once the lock is held and the field is still null.
          rootVenueDao = new com.brinovo.android.backspin.data.source.local.dao.RootVenueDao_Impl(this);
        }
        return rootVenueDao;
      }
    }
  }
}
