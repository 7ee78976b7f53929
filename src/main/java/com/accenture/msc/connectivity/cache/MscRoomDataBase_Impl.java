/*
 * Room-style database implementation that creates, validates, clears and tracks ten SQLite tables,
 * and hands out one lazily built DAO for each table family. createOpenHelper wraps a
 * RoomOpenHelper delegate that the SQLite helper calls back while opening. It calls
 * createAllTables on a fresh file and onValidateSchema to compare each table with the shape the
 * code expects. It calls dropAllTables on a destructive migration and onOpen to register the live
 * connection. The same ten table names appear in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so a table added or renamed in one of them must be
 * changed in all of them.
 */
package com.accenture.msc.connectivity.cache;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.BookingDao;
import app.dao.BookingDaoImpl;
import app.dao.ChatUserStatusDao;
import app.dao.ChatUserStatusDaoImpl;
import app.dao.GuardianAngelDao;
import app.dao.GuardianAngelDaoImpl;
import app.dao.DeleteThreadDateDao;
import app.dao.DeleteThreadDateDaoImpl;
import app.dao.FFLContactDao;
import app.dao.FflContactDaoImpl;
import app.dao.LoggedAccountDao;
import app.dao.LoggedAccountDaoImpl;
import app.dao.PassengerDao;
import app.dao.PassengerDaoImpl;
import app.dao.QrCodeLinkDao;
import app.dao.QrCodeLinkDaoImpl;
import app.dao.TicketDao;
import app.dao.TicketDao_Impl;
import app.dao.VCardDao;
import app.dao.VCardLightRoomDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** This class is the implementation of the DataBase */
public final class MscRoomDataBase_Impl extends MscRoomDataBase {
  /**
   * Caches the TicketDao_Impl built by ticketDao(). It stays null until the first call and is
   * volatile, so the unlocked first read in that getter sees an instance only after it is fully
   * built.
   */
  private volatile TicketDao questionDao;

  /**
   * Caches the LoggedAccountDaoImpl returned by loggedAccountDao(); it is filled on the first
   * call, under the lock on this database.
   */
  private volatile LoggedAccountDao loggedAccountDao;

  /**
   * Holds the PassengerDaoImpl built by getPassengerDao(); only that getter reads or writes this
   * field.
   */
  private volatile PassengerDao qrCodeDao;

  /**
   * Holds the QrCodeLinkDaoImpl built by qrCodeLinkDao(); only that getter reads or writes this
   * field.
   */
  private volatile QrCodeLinkDao vCardDao;

  /**
   * Holds the FflContactDaoImpl built by fflContactDao(); only that getter reads or writes this
   * field.
   */
  private volatile FFLContactDao passengerDao;

  /**
   * Holds the DeleteThreadDateDaoImpl built by getDeleteThreadDateDao(); only that getter reads or
   * writes this field.
   */
  private volatile DeleteThreadDateDao bookingDao;

  /**
   * Holds the VCardLightRoomDao_Impl built by getVCardLightDao(); only that getter reads or writes
   * this field.
   */
  private volatile VCardDao chatUserStatusDao;

  /**
   * Holds the BookingDaoImpl built by getBookingDao(); only that getter reads or writes this
   * field.
   */
  private volatile BookingDao guardianAngelDao;

  /**
   * Holds the GuardianAngelDaoImpl built by getGuardianAngelDao(); only that getter reads or
   * writes this field.
   */
  private volatile GuardianAngelDao contactDao;

  /**
   * Holds the ChatUserStatusDaoImpl built by getChatUserStatusDao(); only that getter reads or
   * writes this field.
   */
  private volatile ChatUserStatusDao ticketDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 21 given to the delegate is the schema version the file is opened at. If the stored
    // version differs and no migration path exists, the configuration decides between dropping and
    // recreating all tables and failing the open.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(21) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Passenger is keyed on the text passengerId. The flag columns and age are INTEGER NOT
        // NULL while the dates are nullable INTEGER, and every change here must be mirrored in the
        // Passenger block of onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Passenger` (`passengerId` TEXT NOT NULL, `login` TEXT, `firstName` TEXT, `lastName` TEXT, `cabinNumber` TEXT, `languageCode` TEXT, `picture` TEXT, `itineraryCode` TEXT, `internetID` TEXT, `office` TEXT, `shipCode` TEXT, `market` TEXT, `bookingNumber` TEXT, `otherName` TEXT, `profileId` TEXT, `firstLoginDate` INTEGER, `lastLoginDate` INTEGER, `birthDate` INTEGER, `paxPublic` INTEGER NOT NULL, `onBoard` INTEGER NOT NULL, `isCrew` INTEGER NOT NULL, `webCheckInCompleted` INTEGER NOT NULL, `openChat` INTEGER NOT NULL, `isAdult` INTEGER NOT NULL, `age` INTEGER NOT NULL, PRIMARY KEY(`passengerId`))");
        // Ticket is keyed on the integer paxIdInt without AUTOINCREMENT, so the caller supplies
        // the key and a second row with the same value collides with the first.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Ticket` (`paxIdInt` INTEGER NOT NULL, `name` TEXT, `surname` TEXT, `portName` TEXT, `shipName` TEXT, `documentId` TEXT, `issuePlace` TEXT, `cabin` TEXT, `nationality` TEXT, `gender` TEXT, `passengerId` TEXT, `placeOfBirth` TEXT, `experience` TEXT, `bookingNumber` TEXT, `voyagersClub` TEXT, `photoPax64` TEXT, `embarkDate` INTEGER, `issueDate` INTEGER, `expireDate` INTEGER, `birthDate` INTEGER, `valdatroDate` INTEGER, `startCheckinDate` INTEGER, `endCheckinDate` INTEGER, `idCard` INTEGER NOT NULL, `showQrCode` INTEGER NOT NULL, `showWallet` INTEGER NOT NULL, PRIMARY KEY(`paxIdInt`))");
        // LoggedAccountOnDb is keyed on an integer id supplied by the caller; passengerId and
        // crewId are both nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LoggedAccountOnDb` (`passengerId` TEXT, `crewId` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite assign qrId on insert and not reuse values of deleted rows.
        // The separate id column is an ordinary nullable integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QrCodeLink` (`qrId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `elementId` TEXT, `elementSubId` TEXT, `qrCodeEnum` TEXT, `title` TEXT, `subTitle` TEXT, `scannedDate` TEXT, `cruiseDay` INTEGER, `id` INTEGER)");
        // Composite primary key: one row per watcher and watched pair, so saving the same pair
        // again meets the existing row instead of adding a second.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FFLContactOnDB` (`watcherPassengerId` TEXT NOT NULL, `watchedExternalId` TEXT NOT NULL, `isWatched` INTEGER NOT NULL, PRIMARY KEY(`watcherPassengerId`, `watchedExternalId`))");
        // Same composite-key pattern: at most one deleteDate per logged passenger and thread.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeleteThreadDate` (`loggedPassengerId` TEXT NOT NULL, `threadId` TEXT NOT NULL, `deleteDate` INTEGER, PRIMARY KEY(`loggedPassengerId`, `threadId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `VCardLight` (`entityId` TEXT NOT NULL, `name` TEXT, `imageUrl` TEXT, PRIMARY KEY(`entityId`))");
        // Booking also lets SQLite assign its id through AUTOINCREMENT; passengerId is a plain
        // nullable text column with no foreign key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Booking` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `embarkationDate` INTEGER, `valdatroDate` INTEGER, `endCheckInDate` INTEGER, `startCheckInDate` INTEGER, `number` TEXT, `cruiseId` TEXT, `experience` TEXT, `dinnerCode` TEXT, `passengerId` TEXT)");
        // GuardianAngel has the same columns as Passenger, preceded by four nullable token
        // columns, and is keyed on passengerId; its validation block repeats the Passenger columns
        // the same way.
        db.execSQL("CREATE TABLE IF NOT EXISTS `GuardianAngel` (`fidelioToken` TEXT, `refreshFidelioToken` TEXT, `token` TEXT, `refreshToken` TEXT, `passengerId` TEXT NOT NULL, `login` TEXT, `firstName` TEXT, `lastName` TEXT, `cabinNumber` TEXT, `languageCode` TEXT, `picture` TEXT, `itineraryCode` TEXT, `internetID` TEXT, `office` TEXT, `shipCode` TEXT, `market` TEXT, `bookingNumber` TEXT, `otherName` TEXT, `profileId` TEXT, `firstLoginDate` INTEGER, `lastLoginDate` INTEGER, `birthDate` INTEGER, `paxPublic` INTEGER NOT NULL, `onBoard` INTEGER NOT NULL, `isCrew` INTEGER NOT NULL, `webCheckInCompleted` INTEGER NOT NULL, `openChat` INTEGER NOT NULL, `isAdult` INTEGER NOT NULL, `age` INTEGER NOT NULL, PRIMARY KEY(`passengerId`))");
        // ChatUserStatus is keyed on passengerChatId; isDisembarked is a non-null integer flag.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChatUserStatus` (`passengerChatId` TEXT NOT NULL, `isDisembarked` INTEGER NOT NULL, `passengerId` TEXT, PRIMARY KEY(`passengerChatId`))");
        // Bookkeeping table for the schema hash. It is absent from the invalidation tracker,
        // dropAllTables and clearAllTables, so it survives a clear.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id combined with INSERT OR REPLACE keeps a single row. The stored hash is the
        // same string passed to RoomOpenHelper as the identity hash below, and the two must match
        // or the open is treated as a schema mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2774911c8b9fe6d60398278a87c8dea9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Passenger`");
        db.execSQL("DROP TABLE IF EXISTS `Ticket`");
        db.execSQL("DROP TABLE IF EXISTS `LoggedAccountOnDb`");
        db.execSQL("DROP TABLE IF EXISTS `QrCodeLink`");
        db.execSQL("DROP TABLE IF EXISTS `FFLContactOnDB`");
        db.execSQL("DROP TABLE IF EXISTS `DeleteThreadDate`");
        db.execSQL("DROP TABLE IF EXISTS `VCardLight`");
        db.execSQL("DROP TABLE IF EXISTS `Booking`");
        db.execSQL("DROP TABLE IF EXISTS `GuardianAngel`");
        db.execSQL("DROP TABLE IF EXISTS `ChatUserStatus`");
        // mCallbacks comes from the RoomDatabase base and is null when no callback was registered,
        // so each callback loop checks it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the open database on the base class before tracker setup and callbacks, so code
        // they trigger finds it set.
        mDatabase = db;
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The capacity matches the 25 columns of the Passenger create statement. Each
        // TableInfo.Column takes the name, the declared type, a not-null flag, the position in the
        // primary key (0 when the column is not part of it), a default value and its origin.
        final HashMap<String, TableInfo.Column> _columnsPassenger = new HashMap<String, TableInfo.Column>(25);
        // Position 1 marks passengerId as the only primary key column, matching PRIMARY
        // KEY(`passengerId`).
        _columnsPassenger.put("passengerId", new TableInfo.Column("passengerId", "TEXT", true, 1, null, 1));
        _columnsPassenger.put("login", new TableInfo.Column("login", "TEXT", false, 0, null, 1));
        _columnsPassenger.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
        _columnsPassenger.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
        _columnsPassenger.put("cabinNumber", new TableInfo.Column("cabinNumber", "TEXT", false, 0, null, 1));
        _columnsPassenger.put("languageCode", new TableInfo.Column("languageCode", "TEXT", false, 0, null, 1));
        _columnsPassenger.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, 1));
        _columnsPassenger.put("itineraryCode", new TableInfo.Column("itineraryCode", "TEXT", false, 0, null, 1));
        _columnsPassenger.put("internetID", new TableInfo.Column("internetID", "TEXT", false, 0, null, 1));
        _columnsPassenger.put("office", new TableInfo.Column("office", "TEXT", false, 0, null, 1));
        _columnsPassenger.put("shipCode", new TableInfo.Column("shipCode", "TEXT", false, 0, null, 1));
        _columnsPassenger.put("market", new TableInfo.Column("market", "TEXT", false, 0, null, 1));
        _columnsPassenger.put("bookingNumber", new TableInfo.Column("bookingNumber", "TEXT", false, 0, null, 1));
        _columnsPassenger.put("otherName", new TableInfo.Column("otherName", "TEXT", false, 0, null, 1));
        _columnsPassenger.put("profileId", new TableInfo.Column("profileId", "TEXT", false, 0, null, 1));
        _columnsPassenger.put("firstLoginDate", new TableInfo.Column("firstLoginDate", "INTEGER", false, 0, null, 1));
        _columnsPassenger.put("lastLoginDate", new TableInfo.Column("lastLoginDate", "INTEGER", false, 0, null, 1));
        _columnsPassenger.put("birthDate", new TableInfo.Column("birthDate", "INTEGER", false, 0, null, 1));
        // true here matches INTEGER NOT NULL in the create statement; the nullable date columns
        // above pass false.
        _columnsPassenger.put("paxPublic", new TableInfo.Column("paxPublic", "INTEGER", true, 0, null, 1));
        _columnsPassenger.put("onBoard", new TableInfo.Column("onBoard", "INTEGER", true, 0, null, 1));
        _columnsPassenger.put("isCrew", new TableInfo.Column("isCrew", "INTEGER", true, 0, null, 1));
        _columnsPassenger.put("webCheckInCompleted", new TableInfo.Column("webCheckInCompleted", "INTEGER", true, 0, null, 1));
        _columnsPassenger.put("openChat", new TableInfo.Column("openChat", "INTEGER", true, 0, null, 1));
        _columnsPassenger.put("isAdult", new TableInfo.Column("isAdult", "INTEGER", true, 0, null, 1));
        _columnsPassenger.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, 1));
        // Both sets are empty because the create statements declare no foreign keys or indices. A
        // table on disk that has any would fail the equals check below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPassenger = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPassenger = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPassenger = new TableInfo("Passenger", _columnsPassenger, _foreignKeysPassenger, _indicesPassenger);
        // Reads the live schema of the table from the database, so a missing or altered table
        // fails the comparison.
        final TableInfo _existingPassenger = TableInfo.read(db, "Passenger");
        if (! _infoPassenger.equals(_existingPassenger)) {
          // The message names the table and its model class, then prints the expected and found
          // descriptions; this is what appears when a migration leaves a column out or changes its
          // type.
          return new RoomOpenHelper.ValidationResult(false, "Passenger(com.accenture.msc.model.passenger.Passenger).\n"
                  + " Expected:\n" + _infoPassenger + "\n"
                  + " Found:\n" + _existingPassenger);
        }
        final HashMap<String, TableInfo.Column> _columnsTicket = new HashMap<String, TableInfo.Column>(26);
        // Ticket's key is the single integer paxIdInt at position 1.
        _columnsTicket.put("paxIdInt", new TableInfo.Column("paxIdInt", "INTEGER", true, 1, null, 1));
        _columnsTicket.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTicket.put("surname", new TableInfo.Column("surname", "TEXT", false, 0, null, 1));
        _columnsTicket.put("portName", new TableInfo.Column("portName", "TEXT", false, 0, null, 1));
        _columnsTicket.put("shipName", new TableInfo.Column("shipName", "TEXT", false, 0, null, 1));
        _columnsTicket.put("documentId", new TableInfo.Column("documentId", "TEXT", false, 0, null, 1));
        _columnsTicket.put("issuePlace", new TableInfo.Column("issuePlace", "TEXT", false, 0, null, 1));
        _columnsTicket.put("cabin", new TableInfo.Column("cabin", "TEXT", false, 0, null, 1));
        _columnsTicket.put("nationality", new TableInfo.Column("nationality", "TEXT", false, 0, null, 1));
        _columnsTicket.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
        _columnsTicket.put("passengerId", new TableInfo.Column("passengerId", "TEXT", false, 0, null, 1));
        _columnsTicket.put("placeOfBirth", new TableInfo.Column("placeOfBirth", "TEXT", false, 0, null, 1));
        _columnsTicket.put("experience", new TableInfo.Column("experience", "TEXT", false, 0, null, 1));
        _columnsTicket.put("bookingNumber", new TableInfo.Column("bookingNumber", "TEXT", false, 0, null, 1));
        _columnsTicket.put("voyagersClub", new TableInfo.Column("voyagersClub", "TEXT", false, 0, null, 1));
        _columnsTicket.put("photoPax64", new TableInfo.Column("photoPax64", "TEXT", false, 0, null, 1));
        _columnsTicket.put("embarkDate", new TableInfo.Column("embarkDate", "INTEGER", false, 0, null, 1));
        _columnsTicket.put("issueDate", new TableInfo.Column("issueDate", "INTEGER", false, 0, null, 1));
        _columnsTicket.put("expireDate", new TableInfo.Column("expireDate", "INTEGER", false, 0, null, 1));
        _columnsTicket.put("birthDate", new TableInfo.Column("birthDate", "INTEGER", false, 0, null, 1));
        _columnsTicket.put("valdatroDate", new TableInfo.Column("valdatroDate", "INTEGER", false, 0, null, 1));
        _columnsTicket.put("startCheckinDate", new TableInfo.Column("startCheckinDate", "INTEGER", false, 0, null, 1));
        _columnsTicket.put("endCheckinDate", new TableInfo.Column("endCheckinDate", "INTEGER", false, 0, null, 1));
        // Besides the key, these last three flags are the only not-null columns of Ticket.
        _columnsTicket.put("idCard", new TableInfo.Column("idCard", "INTEGER", true, 0, null, 1));
        _columnsTicket.put("showQrCode", new TableInfo.Column("showQrCode", "INTEGER", true, 0, null, 1));
        _columnsTicket.put("showWallet", new TableInfo.Column("showWallet", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicket = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicket = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTicket = new TableInfo("Ticket", _columnsTicket, _foreignKeysTicket, _indicesTicket);
        final TableInfo _existingTicket = TableInfo.read(db, "Ticket");
        if (! _infoTicket.equals(_existingTicket)) {
          return new RoomOpenHelper.ValidationResult(false, "Ticket(com.accenture.msc.model.checkin.Ticket).\n"
                  + " Expected:\n" + _infoTicket + "\n"
                  + " Found:\n" + _existingTicket);
        }
        final HashMap<String, TableInfo.Column> _columnsLoggedAccountOnDb = new HashMap<String, TableInfo.Column>(3);
        _columnsLoggedAccountOnDb.put("passengerId", new TableInfo.Column("passengerId", "TEXT", false, 0, null, 1));
        _columnsLoggedAccountOnDb.put("crewId", new TableInfo.Column("crewId", "TEXT", false, 0, null, 1));
        // id is the key at position 1 even though it is listed last. Order in the map does not
        // matter, since the columns are looked up by name.
        _columnsLoggedAccountOnDb.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoggedAccountOnDb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoggedAccountOnDb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoggedAccountOnDb = new TableInfo("LoggedAccountOnDb", _columnsLoggedAccountOnDb, _foreignKeysLoggedAccountOnDb, _indicesLoggedAccountOnDb);
        final TableInfo _existingLoggedAccountOnDb = TableInfo.read(db, "LoggedAccountOnDb");
        if (! _infoLoggedAccountOnDb.equals(_existingLoggedAccountOnDb)) {
          return new RoomOpenHelper.ValidationResult(false, "LoggedAccountOnDb(com.accenture.msc.model.dataBaseModel.LoggedAccountOnDb).\n"
                  + " Expected:\n" + _infoLoggedAccountOnDb + "\n"
                  + " Found:\n" + _existingLoggedAccountOnDb);
        }
        final HashMap<String, TableInfo.Column> _columnsQrCodeLink = new HashMap<String, TableInfo.Column>(9);
        // AUTOINCREMENT is not part of the column description, so qrId is described like any
        // non-null integer key at position 1.
        _columnsQrCodeLink.put("qrId", new TableInfo.Column("qrId", "INTEGER", true, 1, null, 1));
        _columnsQrCodeLink.put("elementId", new TableInfo.Column("elementId", "TEXT", false, 0, null, 1));
        _columnsQrCodeLink.put("elementSubId", new TableInfo.Column("elementSubId", "TEXT", false, 0, null, 1));
        _columnsQrCodeLink.put("qrCodeEnum", new TableInfo.Column("qrCodeEnum", "TEXT", false, 0, null, 1));
        _columnsQrCodeLink.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsQrCodeLink.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
        _columnsQrCodeLink.put("scannedDate", new TableInfo.Column("scannedDate", "TEXT", false, 0, null, 1));
        _columnsQrCodeLink.put("cruiseDay", new TableInfo.Column("cruiseDay", "INTEGER", false, 0, null, 1));
        _columnsQrCodeLink.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQrCodeLink = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQrCodeLink = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQrCodeLink = new TableInfo("QrCodeLink", _columnsQrCodeLink, _foreignKeysQrCodeLink, _indicesQrCodeLink);
        final TableInfo _existingQrCodeLink = TableInfo.read(db, "QrCodeLink");
        if (! _infoQrCodeLink.equals(_existingQrCodeLink)) {
          return new RoomOpenHelper.ValidationResult(false, "QrCodeLink(com.accenture.msc.model.qrCode.QrCodeLink).\n"
                  + " Expected:\n" + _infoQrCodeLink + "\n"
                  + " Found:\n" + _existingQrCodeLink);
        }
        final HashMap<String, TableInfo.Column> _columnsFFLContactOnDB = new HashMap<String, TableInfo.Column>(3);
        // Positions 1 and 2 give the order inside the composite key, watcherPassengerId then
        // watchedExternalId, as in the create statement. Swapping the order in only one of the two
        // places makes validation fail.
        _columnsFFLContactOnDB.put("watcherPassengerId", new TableInfo.Column("watcherPassengerId", "TEXT", true, 1, null, 1));
        _columnsFFLContactOnDB.put("watchedExternalId", new TableInfo.Column("watchedExternalId", "TEXT", true, 2, null, 1));
        _columnsFFLContactOnDB.put("isWatched", new TableInfo.Column("isWatched", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFFLContactOnDB = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFFLContactOnDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFFLContactOnDB = new TableInfo("FFLContactOnDB", _columnsFFLContactOnDB, _foreignKeysFFLContactOnDB, _indicesFFLContactOnDB);
        final TableInfo _existingFFLContactOnDB = TableInfo.read(db, "FFLContactOnDB");
        if (! _infoFFLContactOnDB.equals(_existingFFLContactOnDB)) {
          return new RoomOpenHelper.ValidationResult(false, "FFLContactOnDB(com.accenture.msc.model.passenger.FFLContactOnDB).\n"
                  + " Expected:\n" + _infoFFLContactOnDB + "\n"
                  + " Found:\n" + _existingFFLContactOnDB);
        }
        final HashMap<String, TableInfo.Column> _columnsDeleteThreadDate = new HashMap<String, TableInfo.Column>(3);
        // Same two-part key: loggedPassengerId at position 1 and threadId at position 2.
        _columnsDeleteThreadDate.put("loggedPassengerId", new TableInfo.Column("loggedPassengerId", "TEXT", true, 1, null, 1));
        _columnsDeleteThreadDate.put("threadId", new TableInfo.Column("threadId", "TEXT", true, 2, null, 1));
        _columnsDeleteThreadDate.put("deleteDate", new TableInfo.Column("deleteDate", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeleteThreadDate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeleteThreadDate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeleteThreadDate = new TableInfo("DeleteThreadDate", _columnsDeleteThreadDate, _foreignKeysDeleteThreadDate, _indicesDeleteThreadDate);
        final TableInfo _existingDeleteThreadDate = TableInfo.read(db, "DeleteThreadDate");
        if (! _infoDeleteThreadDate.equals(_existingDeleteThreadDate)) {
          return new RoomOpenHelper.ValidationResult(false, "DeleteThreadDate(com.accenture.msc.model.instantMessaging.DeleteThreadDate).\n"
                  + " Expected:\n" + _infoDeleteThreadDate + "\n"
                  + " Found:\n" + _existingDeleteThreadDate);
        }
        final HashMap<String, TableInfo.Column> _columnsVCardLight = new HashMap<String, TableInfo.Column>(3);
        // entityId is the only key column of VCardLight.
        _columnsVCardLight.put("entityId", new TableInfo.Column("entityId", "TEXT", true, 1, null, 1));
        _columnsVCardLight.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsVCardLight.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVCardLight = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVCardLight = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVCardLight = new TableInfo("VCardLight", _columnsVCardLight, _foreignKeysVCardLight, _indicesVCardLight);
        final TableInfo _existingVCardLight = TableInfo.read(db, "VCardLight");
        if (! _infoVCardLight.equals(_existingVCardLight)) {
          return new RoomOpenHelper.ValidationResult(false, "VCardLight(com.accenture.msc.model.instantMessaging.VCardLight).\n"
                  + " Expected:\n" + _infoVCardLight + "\n"
                  + " Found:\n" + _existingVCardLight);
        }
        final HashMap<String, TableInfo.Column> _columnsBooking = new HashMap<String, TableInfo.Column>(10);
        // id is Booking's key at position 1; its AUTOINCREMENT comes from the create statement
        // alone.
        _columnsBooking.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBooking.put("embarkationDate", new TableInfo.Column("embarkationDate", "INTEGER", false, 0, null, 1));
        _columnsBooking.put("valdatroDate", new TableInfo.Column("valdatroDate", "INTEGER", false, 0, null, 1));
        _columnsBooking.put("endCheckInDate", new TableInfo.Column("endCheckInDate", "INTEGER", false, 0, null, 1));
        _columnsBooking.put("startCheckInDate", new TableInfo.Column("startCheckInDate", "INTEGER", false, 0, null, 1));
        _columnsBooking.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, 1));
        _columnsBooking.put("cruiseId", new TableInfo.Column("cruiseId", "TEXT", false, 0, null, 1));
        _columnsBooking.put("experience", new TableInfo.Column("experience", "TEXT", false, 0, null, 1));
        _columnsBooking.put("dinnerCode", new TableInfo.Column("dinnerCode", "TEXT", false, 0, null, 1));
        _columnsBooking.put("passengerId", new TableInfo.Column("passengerId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBooking = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBooking = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBooking = new TableInfo("Booking", _columnsBooking, _foreignKeysBooking, _indicesBooking);
        final TableInfo _existingBooking = TableInfo.read(db, "Booking");
        if (! _infoBooking.equals(_existingBooking)) {
          return new RoomOpenHelper.ValidationResult(false, "Booking(com.accenture.msc.model.personalinfo.Booking).\n"
                  + " Expected:\n" + _infoBooking + "\n"
                  + " Found:\n" + _existingBooking);
        }
        // The capacity of 29 is the 25 Passenger columns plus the four token columns.
        final HashMap<String, TableInfo.Column> _columnsGuardianAngel = new HashMap<String, TableInfo.Column>(29);
        _columnsGuardianAngel.put("fidelioToken", new TableInfo.Column("fidelioToken", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("refreshFidelioToken", new TableInfo.Column("refreshFidelioToken", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", false, 0, null, 1));
        // passengerId is the key here too, not any of the token columns listed before it.
        _columnsGuardianAngel.put("passengerId", new TableInfo.Column("passengerId", "TEXT", true, 1, null, 1));
        _columnsGuardianAngel.put("login", new TableInfo.Column("login", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("cabinNumber", new TableInfo.Column("cabinNumber", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("languageCode", new TableInfo.Column("languageCode", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("itineraryCode", new TableInfo.Column("itineraryCode", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("internetID", new TableInfo.Column("internetID", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("office", new TableInfo.Column("office", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("shipCode", new TableInfo.Column("shipCode", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("market", new TableInfo.Column("market", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("bookingNumber", new TableInfo.Column("bookingNumber", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("otherName", new TableInfo.Column("otherName", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("profileId", new TableInfo.Column("profileId", "TEXT", false, 0, null, 1));
        _columnsGuardianAngel.put("firstLoginDate", new TableInfo.Column("firstLoginDate", "INTEGER", false, 0, null, 1));
        _columnsGuardianAngel.put("lastLoginDate", new TableInfo.Column("lastLoginDate", "INTEGER", false, 0, null, 1));
        _columnsGuardianAngel.put("birthDate", new TableInfo.Column("birthDate", "INTEGER", false, 0, null, 1));
        _columnsGuardianAngel.put("paxPublic", new TableInfo.Column("paxPublic", "INTEGER", true, 0, null, 1));
        _columnsGuardianAngel.put("onBoard", new TableInfo.Column("onBoard", "INTEGER", true, 0, null, 1));
        _columnsGuardianAngel.put("isCrew", new TableInfo.Column("isCrew", "INTEGER", true, 0, null, 1));
        _columnsGuardianAngel.put("webCheckInCompleted", new TableInfo.Column("webCheckInCompleted", "INTEGER", true, 0, null, 1));
        _columnsGuardianAngel.put("openChat", new TableInfo.Column("openChat", "INTEGER", true, 0, null, 1));
        _columnsGuardianAngel.put("isAdult", new TableInfo.Column("isAdult", "INTEGER", true, 0, null, 1));
        _columnsGuardianAngel.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuardianAngel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuardianAngel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuardianAngel = new TableInfo("GuardianAngel", _columnsGuardianAngel, _foreignKeysGuardianAngel, _indicesGuardianAngel);
        final TableInfo _existingGuardianAngel = TableInfo.read(db, "GuardianAngel");
        if (! _infoGuardianAngel.equals(_existingGuardianAngel)) {
          return new RoomOpenHelper.ValidationResult(false, "GuardianAngel(com.accenture.msc.model.passenger.GuardianAngel).\n"
                  + " Expected:\n" + _infoGuardianAngel + "\n"
                  + " Found:\n" + _existingGuardianAngel);
        }
        final HashMap<String, TableInfo.Column> _columnsChatUserStatus = new HashMap<String, TableInfo.Column>(3);
        // passengerChatId is the key; passengerId is an ordinary nullable column.
        _columnsChatUserStatus.put("passengerChatId", new TableInfo.Column("passengerChatId", "TEXT", true, 1, null, 1));
        _columnsChatUserStatus.put("isDisembarked", new TableInfo.Column("isDisembarked", "INTEGER", true, 0, null, 1));
        _columnsChatUserStatus.put("passengerId", new TableInfo.Column("passengerId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatUserStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatUserStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatUserStatus = new TableInfo("ChatUserStatus", _columnsChatUserStatus, _foreignKeysChatUserStatus, _indicesChatUserStatus);
        final TableInfo _existingChatUserStatus = TableInfo.read(db, "ChatUserStatus");
        if (! _infoChatUserStatus.equals(_existingChatUserStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "ChatUserStatus(com.accenture.msc.model.instantMessaging.ChatUserStatus).\n"
                  + " Expected:\n" + _infoChatUserStatus + "\n"
                  + " Found:\n" + _existingChatUserStatus);
        }
        // Reached only when all ten tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2774911c8b9fe6d60398278a87c8dea9", "92d042ab906f9b15edd91562d99d9cdc");
    // Passes the database name and the RoomOpenHelper as callback, so the helper calls back into
    // the delegate on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory from the configuration builds the real helper, so the underlying SQLite
    // implementation is chosen by whoever built the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Passenger","Ticket","LoggedAccountOnDb","QrCodeLink","FFLContactOnDB","DeleteThreadDate","VCardLight","Booking","GuardianAngel","ChatUserStatus");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Getting the writable database opens it and runs creation or migration if this is its first
    // use.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // With all deletes in one transaction, a statement that throws skips
      // setTransactionSuccessful, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Passenger`");
      _db.execSQL("DELETE FROM `Ticket`");
      _db.execSQL("DELETE FROM `LoggedAccountOnDb`");
      _db.execSQL("DELETE FROM `QrCodeLink`");
      _db.execSQL("DELETE FROM `FFLContactOnDB`");
      _db.execSQL("DELETE FROM `DeleteThreadDate`");
      _db.execSQL("DELETE FROM `VCardLight`");
      _db.execSQL("DELETE FROM `Booking`");
      _db.execSQL("DELETE FROM `GuardianAngel`");
      _db.execSQL("DELETE FROM `ChatUserStatus`");
      // Success is marked only after the last DELETE; endTransaction in the finally block then
      // commits, or rolls back if this line was not reached.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete. A FULL checkpoint writes the log back into the main file,
      // and the cursor is closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When this method is called within an outer
      // transaction that is still open, the file is therefore not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TicketDao.class, TicketDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LoggedAccountDao.class, LoggedAccountDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PassengerDao.class, PassengerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(QrCodeLinkDao.class, QrCodeLinkDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FFLContactDao.class, FflContactDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DeleteThreadDateDao.class, DeleteThreadDateDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VCardDao.class, VCardLightRoomDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BookingDao.class, BookingDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GuardianAngelDao.class, GuardianAngelDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChatUserStatusDao.class, ChatUserStatusDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs
  ) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public FFLContactDao fflContactDao() {
    if (passengerDao != null) {
      return passengerDao;
    } else {
      synchronized(this) {
        if(passengerDao == null) {
          // The DAO is given this database and runs its queries through it.
          passengerDao = new FflContactDaoImpl(this);
        }
        return passengerDao;
      }
    }
  }

  @Override
  public BookingDao getBookingDao() {
    if (guardianAngelDao != null) {
      return guardianAngelDao;
    } else {
      synchronized(this) {
        if(guardianAngelDao == null) {
          guardianAngelDao = new BookingDaoImpl(this);
        }
        return guardianAngelDao;
      }
    }
  }

  @Override
  public ChatUserStatusDao getChatUserStatusDao() {
    if (ticketDao != null) {
      return ticketDao;
    } else {
      synchronized(this) {
        if(ticketDao == null) {
          ticketDao = new ChatUserStatusDaoImpl(this);
        }
        return ticketDao;
      }
    }
  }

  @Override
  public GuardianAngelDao getGuardianAngelDao() {
    if (contactDao != null) {
      return contactDao;
    } else {
      synchronized(this) {
        if(contactDao == null) {
          contactDao = new GuardianAngelDaoImpl(this);
        }
        return contactDao;
      }
    }
  }

  @Override
  public DeleteThreadDateDao getDeleteThreadDateDao() {
    if (bookingDao != null) {
      return bookingDao;
    } else {
      synchronized(this) {
        if(bookingDao == null) {
          bookingDao = new DeleteThreadDateDaoImpl(this);
        }
        return bookingDao;
      }
    }
  }

  @Override
  public LoggedAccountDao loggedAccountDao() {
    if (loggedAccountDao != null) {
      return loggedAccountDao;
    } else {
      synchronized(this) {
        if(loggedAccountDao == null) {
          loggedAccountDao = new LoggedAccountDaoImpl(this);
        }
        return loggedAccountDao;
      }
    }
  }

  @Override
  public PassengerDao getPassengerDao() {
    if (qrCodeDao != null) {
      return qrCodeDao;
    } else {
      synchronized(this) {
        if(qrCodeDao == null) {
          qrCodeDao = new PassengerDaoImpl(this);
        }
        return qrCodeDao;
      }
    }
  }

  @Override
  public QrCodeLinkDao qrCodeLinkDao() {
    if (vCardDao != null) {
      return vCardDao;
    } else {
      synchronized(this) {
        if(vCardDao == null) {
          vCardDao = new QrCodeLinkDaoImpl(this);
        }
        return vCardDao;
      }
    }
  }

  @Override
  public TicketDao ticketDao() {
    if (questionDao != null) {
      return questionDao;
    } else {
      synchronized(this) {
        if(questionDao == null) {
          questionDao = new TicketDao_Impl(this);
        }
        return questionDao;
      }
    }
  }

  @Override
  public VCardDao getVCardLightDao() {
    if (chatUserStatusDao != null) {
      return chatUserStatusDao;
    } else {
      synchronized(this) {
        if(chatUserStatusDao == null) {
          chatUserStatusDao = new VCardLightRoomDao_Impl(this);
        }
        return chatUserStatusDao;
      }
    }
  }
}
