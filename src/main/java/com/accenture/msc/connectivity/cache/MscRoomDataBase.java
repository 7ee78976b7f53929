/*
 * Defines the app's Room database at version 21 over ten entity tables, hands out one lazily built
 * instance per process, and exposes one DAO accessor per table. getInstance builds the database
 * once with a chain of twenty migrations, each moving the schema up by exactly one version, so a
 * device at any version from 1 can step to 21 one hop at a time. Each migration either adds
 * columns in place or rebuilds a table by create, copy, drop and rename, because SQLite cannot
 * change a column's constraints or key in place. clearInstance only forgets the cached reference,
 * so the next getInstance call builds a fresh one.
 */
package com.accenture.msc.connectivity.cache;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.accenture.msc.model.checkin.Ticket;
import com.accenture.msc.model.dataBaseModel.LoggedAccountOnDb;
import com.accenture.msc.model.instantMessaging.ChatUserStatus;
import com.accenture.msc.model.instantMessaging.DeleteThreadDate;
import com.accenture.msc.model.instantMessaging.VCardLight;
import com.accenture.msc.model.passenger.FFLContactOnDB;
import com.accenture.msc.model.passenger.GuardianAngel;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.personalinfo.Booking;
import com.accenture.msc.model.qrCode.QrCodeLink;

import app.dao.BookingDao;
import app.dao.ChatUserStatusDao;
import app.dao.DeleteThreadDateDao;
import app.dao.FFLContactDao;
import app.dao.GuardianAngelDao;
import app.dao.LoggedAccountDao;
import app.dao.PassengerDao;
import app.dao.QrCodeLinkDao;
import app.dao.TicketDao;
import app.dao.VCardDao;

/**
 * The entity list and the version number must agree with what the migrations produce. After
 * migrating, Room checks each table against its entity's columns, types, nullability and primary
 * key, and opening fails if they differ. Raising the version to 22 needs a MIGRATION_21_22
 * registered in the builder chain; without one, fallbackToDestructiveMigration would wipe every
 * table instead.
 */
@Database(entities = {QrCodeLink.class, Passenger.class,
        FFLContactOnDB.class, DeleteThreadDate.class,
        VCardLight.class, LoggedAccountOnDb.class, ChatUserStatus.class,

        Booking.class,
        GuardianAngel.class,
        Ticket.class

}, version = 21)
public abstract class MscRoomDataBase extends RoomDatabase {

    // Cached singleton, written only inside the synchronized getInstance and by clearInstance;
    // null means the next getInstance call builds a new database.
    private static MscRoomDataBase instance;

    // Forgets the cached database without closing it. Code still holding the old reference keeps
    // using it, while later getInstance calls get a newly built object opened on the same file.
    public static void clearInstance(){
        instance=null;
    }

    // Synchronized on the class, so two threads calling at once cannot both see null and build two
    // databases over the same file.
    public static synchronized MscRoomDataBase getInstance(Context context) {

        if (instance == null) {

            // Uses the application context, so the singleton never keeps an Activity or Service
            // alive. Room picks consecutive migrations from the stored version up to 21; for
            // example, a file at version 18 runs 18_19, 19_20 and 20_21 in that order. If no chain
            // reaches 21, fallbackToDestructiveMigration drops and recreates all tables, and their
            // rows are lost. allowMainThreadQueries lets DAO calls run on the UI thread without
            // Room throwing. Migrations run when the database is first opened, not during build.
            instance = Room.databaseBuilder(context.getApplicationContext(), MscRoomDataBase.class, "mscroom-db").fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addMigrations(MIGRATION_8_9)
                    .addMigrations(MIGRATION_9_10)
                    .addMigrations(MIGRATION_10_11)
                    .addMigrations(MIGRATION_11_12)
                    .addMigrations(MIGRATION_12_13)
                    .addMigrations(MIGRATION_13_14)
                    .addMigrations(MIGRATION_14_15)
                    .addMigrations(MIGRATION_15_16)
                    .addMigrations(MIGRATION_16_17)
                    .addMigrations(MIGRATION_17_18)
                    .addMigrations(MIGRATION_18_19)
                    .addMigrations(MIGRATION_19_20)
                    .addMigrations(MIGRATION_20_21)
                    .build();
        }
        return instance;
    }

    // Room generates the bodies of these abstract accessors in a generated subclass; each returns
    // the DAO for one entity table, and all of them share this database's connection.
    public abstract QrCodeLinkDao qrCodeLinkDao();

    public abstract VCardDao getVCardLightDao();

    public abstract PassengerDao getPassengerDao();

    public abstract LoggedAccountDao loggedAccountDao();

    public abstract DeleteThreadDateDao getDeleteThreadDateDao();

    public abstract ChatUserStatusDao getChatUserStatusDao();

    public abstract BookingDao getBookingDao();

    public abstract GuardianAngelDao getGuardianAngelDao();

    public abstract FFLContactDao fflContactDao();

    public abstract TicketDao ticketDao();

    // Adds an openChat flag to Passenger and nullable counterparts to LoggedAccount's identity_
    // and guardianAngel_ column groups. SQLite requires a default for a new NOT NULL column, so
    // existing Passenger rows get 0, while the LoggedAccount columns are nullable and start as
    // NULL.
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Passenger ADD COLUMN openChat INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE LoggedAccount ADD COLUMN identity_openChat INTEGER");
            database.execSQL("ALTER TABLE LoggedAccount ADD COLUMN guardianAngel_openChat INTEGER");
        }
    };

    // Adds four nullable TEXT columns to LoggedAccount, and existing rows hold NULL in each. None
    // of them survive 8_9, which does not copy them into LoggedAccountOnDb.
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE LoggedAccount ADD COLUMN fidelioAccount_login TEXT");
            database.execSQL("ALTER TABLE LoggedAccount ADD COLUMN fidelioAccount_password TEXT");
            database.execSQL("ALTER TABLE LoggedAccount ADD COLUMN fidelioAccount_token TEXT");
            database.execSQL("ALTER TABLE LoggedAccount ADD COLUMN guardianAngel_fidelioToken TEXT");
        }
    };

    // One nullable column on QrCodeLink; existing rows get NULL.
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE QrCodeLink ADD COLUMN elementSubId TEXT");
        }
    };

    // Creates a watcher table keyed by one passenger id. It lives only until 5_6, which drops it,
    // so a device at version 4 runs both steps in turn.
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE FFLWatcherOnDB (" +
                    "loggedPassengerId TEXT PRIMARY KEY NOT NULL, " +
                    "watchedsExternalId TEXT)");
        }
    };

    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The composite key lets one watcher have many watched ids but only one row per pair:
            // (P1, X) and (P1, Y) coexist, while a second (P1, X) conflicts.
            database.execSQL("CREATE TABLE FFLContactOnDB (" +
                    "watcherPassengerId TEXT NOT NULL, " +
                    "watchedExternalId TEXT NOT NULL, " +
                    "isWatched INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (watcherPassengerId, watchedExternalId))");

            // Rows of FFLWatcherOnDB are not copied into FFLContactOnDB, so after this step the
            // contact table starts empty.
            database.execSQL("DROP TABLE FFLWatcherOnDB");
        }
    };

    // The key (loggedPassengerId, threadId) allows one deleteDate per thread for each logged
    // passenger; deleteDate itself is a nullable INTEGER.
    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE DeleteThreadDate (" +
                    "loggedPassengerId TEXT NOT NULL, " +
                    "threadId TEXT NOT NULL, " +
                    "deleteDate INTEGER, " +
                    "PRIMARY KEY (loggedPassengerId, threadId))");
        }
    };

    // Creates VCardLight keyed by entityId. The type written as Text is read by SQLite as TEXT,
    // because type names are case-insensitive.
    private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE VCardLight (" +
                    "entityId TEXT PRIMARY KEY NOT NULL, " +
                    "name TEXT, " +
                    "imageUrl Text)");
        }
    };

    // Splits the old Passenger table, which carried booking data in booking_-prefixed columns,
    // into a rebuilt Passenger, a separate Booking table and an empty GuardianAngel table, and
    // replaces LoggedAccount with LoggedAccountOnDb. Order matters here: all new tables are
    // created and filled from the old ones before those are dropped, and the rename comes last so
    // the final table name matches the entity.
    private static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        // paxNumber and market are not in the passenger insert list, so every copied passenger
        // gets NULL there, and rows with a NULL passengerId are skipped to keep the new key NOT
        // NULL. The select names onboard in lower case, which still matches onBoard because SQLite
        // column names are case-insensitive. Booking rows are taken from Passenger with INSERT OR
        // REPLACE keyed on number, so two passengers sharing booking_number B1 yield one Booking
        // row with the values of whichever is inserted last. LoggedAccountOnDb takes
        // identity_passengerId as passengerId and guardianAngel_passengerId as crewId, and keeps
        // the old id.
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            //recreate the passenger table
            database.execSQL("CREATE TABLE passenger_new (" +
                    "paxNumber TEXT, " +
                    "passengerId TEXT NOT NULL, " +
                    "login TEXT, " +
                    "membership TEXT, " +
                    "voyagerClubNumber TEXT, " +
                    "firstName TEXT, " +
                    "lastName TEXT, " +
                    "cabinNumber TEXT, " +
                    "languageCode TEXT, " +
                    "picture TEXT, " +
                    "itineraryCode TEXT, " +
                    "internetID TEXT, " +
                    "office TEXT, " +
                    "clubPoints TEXT, " +
                    "shipCode TEXT, " +
                    "firstLoginDate INTEGER, " +
                    "lastLoginDate INTEGER, " +
                    "birthDate INTEGER, " +
                    "paxPublic INTEGER NOT NULL DEFAULT 1, " +
                    "onBoard INTEGER NOT NULL DEFAULT 0, " +
                    "isCrew INTEGER NOT NULL DEFAULT 0, " +
                    "webCheckInCompleted INTEGER NOT NULL DEFAULT 0, " +
                    "age INTEGER NOT NULL, " +
                    "openChat INTEGER NOT NULL DEFAULT 0, " +
                    "bookingNumber TEXT, " +
                    "market TEXT, " +
                    "PRIMARY KEY(passengerId))");

            //create the guardian angel table
            database.execSQL("CREATE TABLE GuardianAngel (" +
                    "paxNumber TEXT, " +
                    "passengerId TEXT NOT NULL, " +
                    "login TEXT, " +
                    "membership TEXT, " +
                    "voyagerClubNumber TEXT, " +
                    "firstName TEXT, " +
                    "lastName TEXT, " +
                    "cabinNumber TEXT, " +
                    "languageCode TEXT, " +
                    "picture TEXT, " +
                    "itineraryCode TEXT, " +
                    "internetID TEXT, " +
                    "office TEXT, " +
                    "clubPoints TEXT, " +
                    "shipCode TEXT, " +
                    "firstLoginDate INTEGER, " +
                    "lastLoginDate INTEGER, " +
                    "birthDate INTEGER, " +
                    "paxPublic INTEGER NOT NULL DEFAULT 1, " +
                    "onBoard INTEGER NOT NULL DEFAULT 1, " +
                    "isCrew INTEGER NOT NULL DEFAULT 1, " +
                    "webCheckInCompleted INTEGER NOT NULL DEFAULT 0, " +
                    "age INTEGER NOT NULL, " +
                    "openChat INTEGER NOT NULL DEFAULT 0, " +
                    "bookingNumber TEXT, " +
                    "fidelioToken TEXT, " +
                    "token TEXT, " +
                    "market TEXT, " +
                    "PRIMARY KEY(passengerId))");

            //create the booking table
            database.execSQL("CREATE TABLE Booking (" +
                    "number TEXT NOT NULL, " +
                    "embarkationDate INTEGER, " +
                    "valdatroDate INTEGER, " +
                    "endCheckInDate INTEGER, " +
                    "startCheckInDate INTEGER, " +
                    "cruiseId TEXT, " +
                    "experience TEXT, " +
                    "dinnerCode TEXT, " +
                    "PRIMARY KEY(number))");

            //create  table with logged passenger and guardian angel
            database.execSQL("CREATE TABLE LoggedAccountOnDb (" +
                    "passengerId TEXT, " +
                    "crewId TEXT, " +
                    "id INTEGER NOT NULL, " +
                    "PRIMARY KEY(id))");

            //INSERT logged passenger
            database.execSQL("INSERT OR REPLACE INTO passenger_new (" +
                    "passengerId," +
                    " login," +
                    " membership," +
                    " voyagerClubNumber," +
                    " firstName," +
                    " lastName," +
                    " cabinNumber," +
                    " languageCode," +
                    " picture," +
                    " itineraryCode," +
                    " internetID," +
                    " office," +
                    " clubPoints," +
                    " shipCode," +
                    " firstLoginDate," +
                    " lastLoginDate," +
                    " birthDate," +
                    " paxPublic," +
                    " onBoard," +
                    " isCrew," +
                    " webCheckInCompleted," +
                    " age," +
                    " openChat," +
                    " bookingNumber)" +
                    " SELECT " +
                    "passengerId," +
                    " login," +
                    " membership," +
                    " voyagerClubNumber," +
                    " firstName," +
                    " lastName," +
                    " cabinNumber," +
                    " languageCode," +
                    " picture," +
                    " itineraryCode," +
                    " internetID," +
                    " office," +
                    " clubPoints," +
                    " shipCode," +
                    " firstLoginDate," +
                    " lastLoginDate," +
                    " birthDate," +
                    " paxPublic," +
                    " onboard," +
                    " isCrew," +
                    " webCheckInCompleted," +
                    " age," +
                    " openChat," +
                    " booking_number FROM Passenger WHERE passengerId IS NOT NULL");

            //INSERT booking
            database.execSQL("INSERT OR REPLACE INTO Booking (" +
                    "number," +
                    " embarkationDate," +
                    " valdatroDate," +
                    " endCheckInDate," +
                    " startCheckInDate," +
                    " cruiseId," +
                    " experience," +
                    " dinnerCode)" +
                    " SELECT " +
                    "booking_number," +
                    " booking_embarkationDate," +
                    " booking_valdatroDate," +
                    " booking_endCheckInDate," +
                    " booking_startCheckInDate," +
                    " booking_cruiseId," +
                    " booking_experience," +
                    " booking_dinnerCode FROM Passenger WHERE booking_number IS NOT NULL");

            //INSERT Logged Account
            database.execSQL("INSERT OR REPLACE INTO LoggedAccountOnDb (" +
                    "passengerId," +
                    " crewId," +
                    " id)" +
                    " SELECT " +
                    "identity_passengerId," +
                    " guardianAngel_passengerId," +
                    " id FROM LoggedAccount");

            //drop table Passenger and LoggedAccount
            database.execSQL("DROP TABLE Passenger");
            // Both old tables are dropped only after the three INSERT ... SELECT statements above
            // have read from them; a DROP placed earlier would make those selects fail on a table
            // that no longer exists.
            database.execSQL("DROP TABLE LoggedAccount");

            //rename passenger_new to passenger
            database.execSQL("ALTER TABLE passenger_new RENAME TO Passenger");
        }
    };


    // Rebuilds Booking so that its primary key moves from number to a new integer id, number
    // becomes nullable, and a passengerId column is added.
    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // id INTEGER PRIMARY KEY is SQLite's rowid alias, so the copy below, which leaves id
            // out, gets ids assigned automatically: three old bookings become ids 1, 2 and 3.
            database.execSQL("CREATE TABLE Booking_new " +
                    "(id INTEGER PRIMARY KEY NOT NULL, " +
                    "embarkationDate INTEGER, " +
                    "valdatroDate INTEGER, " +
                    "endCheckInDate INTEGER, " +
                    "startCheckInDate INTEGER, " +
                    "number TEXT, " +
                    "cruiseId TEXT, " +
                    "experience TEXT, " +
                    "dinnerCode TEXT, " +
                    "passengerId TEXT)");

            // passengerId is not in the insert list, so every copied booking starts with
            // passengerId NULL. Each copied row gets a fresh id, so OR REPLACE never finds a
            // conflict here and every old booking is kept.
            database.execSQL("INSERT OR REPLACE INTO Booking_new (" +
                    "number," +
                    " embarkationDate," +
                    " valdatroDate," +
                    " endCheckInDate," +
                    " startCheckInDate," +
                    " cruiseId," +
                    " experience," +
                    " dinnerCode)" +
                    " SELECT " +
                    "number," +
                    " embarkationDate," +
                    " valdatroDate," +
                    " endCheckInDate," +
                    " startCheckInDate," +
                    " cruiseId," +
                    " experience," +
                    " dinnerCode FROM Booking");

            //drop table Booking
            database.execSQL("DROP TABLE Booking");

            //rename Booking_new to booking
            database.execSQL("ALTER TABLE Booking_new RENAME TO Booking");
        }
    };

    // Adds a nullable otherName to both passenger-shaped tables; existing rows get NULL.
    private static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Passenger ADD COLUMN otherName TEXT");
            database.execSQL("ALTER TABLE GuardianAngel ADD COLUMN otherName TEXT");

        }
    };

    // isAdult is NOT NULL, so existing rows in Passenger and GuardianAngel get the default 1.
    // After 20_21 the rebuilt tables default to 0, but copied rows keep the value they had.
    private static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Passenger ADD COLUMN isAdult INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE GuardianAngel ADD COLUMN isAdult INTEGER NOT NULL DEFAULT 1");
        }
    };

    // One status row per passengerChatId. isDisembarked defaults to 0 for rows inserted without
    // it, and passengerId is nullable.
    private static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE ChatUserStatus (" +
                    "passengerChatId TEXT PRIMARY KEY NOT NULL, " +
                    "isDisembarked INTEGER NOT NULL DEFAULT 0, " +
                    "passengerId TEXT)");
        }
    };

    // Two nullable token columns on GuardianAngel; existing rows get NULL, and 20_21 copies both
    // into the rebuilt table.
    private static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE GuardianAngel ADD COLUMN refreshFidelioToken TEXT");
            database.execSQL("ALTER TABLE GuardianAngel ADD COLUMN refreshToken TEXT");
        }
    };

    // A nullable profileId on both tables; 20_21 copies it into the rebuilt tables.
    private static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Passenger ADD COLUMN profileId TEXT");
            database.execSQL("ALTER TABLE GuardianAngel ADD COLUMN profileId TEXT");
        }
    };

    // Existing Ticket rows get isB2CAgency 1. The column does not survive 19_20: Ticket_new has no
    // isB2CAgency, so the rebuild discards it with its values.
    private static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Ticket ADD COLUMN isB2CAgency INTEGER NOT NULL DEFAULT 1");
        }
    };

    // Four nullable columns on Ticket, all carried into the rebuilt table in 19_20.
    private static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Ticket ADD COLUMN experience TEXT");
            database.execSQL("ALTER TABLE Ticket ADD COLUMN bookingNumber TEXT");
            database.execSQL("ALTER TABLE Ticket ADD COLUMN voyagersClub TEXT");
            database.execSQL("ALTER TABLE Ticket ADD COLUMN valdatroDate INTEGER");
        }
    };

    // A nullable TEXT column on Ticket, kept by the 19_20 rebuild.
    private static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Ticket ADD COLUMN photoPax64 TEXT");
        }
    };

    // Two nullable INTEGER columns. The spelling startCheckinDate and endCheckinDate used here is
    // the one Ticket_new and its copy statement rely on.
    private static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Ticket ADD COLUMN startCheckinDate INTEGER");
            database.execSQL("ALTER TABLE Ticket ADD COLUMN endCheckinDate INTEGER");
        }
    };

    // Rebuilds Ticket with paxIdInt as its primary key, copies rows across, swaps the tables, then
    // adds showWallet. Because showWallet is added after the rename, every existing ticket ends up
    // with showWallet 0.
    private static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // showQrCode has no source column in the copy below, so every migrated ticket gets its
            // default 0; idCard is copied from the old table.
            database.execSQL("CREATE TABLE Ticket_new (" +
                    "birthDate INTEGER, " +
                    "bookingNumber TEXT, " +
                    "cabin TEXT, " +
                    "valdatroDate INTEGER, " +
                    "documentId TEXT, " +
                    "embarkDate INTEGER, " +
                    "endCheckinDate INTEGER, " +
                    "experience TEXT, " +
                    "expireDate INTEGER, " +
                    "gender TEXT, " +
                    "idCard INTEGER NOT NULL DEFAULT 0, " +
                    "issueDate INTEGER, " +
                    "issuePlace TEXT, " +
                    "name TEXT, " +
                    "nationality TEXT, " +
                    "passengerId TEXT, " +
                    "paxIdInt INTEGER NOT NULL NOT NULL, " +
                    "photoPax64 TEXT, " +
                    "placeOfBirth TEXT, " +
                    "portName TEXT, " +
                    "shipName TEXT, " +
                    "showQrCode INTEGER NOT NULL DEFAULT 0, " +
                    "startCheckinDate INTEGER, " +
                    "surname TEXT, " +
                    "voyagersClub TEXT, " +
                    "PRIMARY KEY(paxIdInt))");


            // Only tickets with a non-null paxIdInt are copied, since it becomes the NOT NULL key,
            // and two old rows sharing one paxIdInt leave a single row, the one inserted last.
            // Columns left out of this list, such as isB2CAgency, are lost when the old table is
            // dropped next.
            database.execSQL("INSERT OR REPLACE INTO Ticket_new (" +
                    "birthDate," +
                    " bookingNumber," +
                    " cabin," +
                    " valdatroDate," +
                    " documentId," +
                    " embarkDate," +
                    " endCheckinDate," +
                    " experience," +
                    " expireDate," +
                    " gender," +
                    " idCard," +
                    " issueDate," +
                    " issuePlace," +
                    " name," +
                    " nationality," +
                    " passengerId," +
                    " paxIdInt," +
                    " photoPax64," +
                    " placeOfBirth," +
                    " portName," +
                    " shipName," +
                    " startCheckinDate," +
                    " surname," +
                    " voyagersClub)" +
                    " SELECT " +
                    "birthDate," +
                    " bookingNumber," +
                    " cabin," +
                    " valdatroDate," +
                    " documentId," +
                    " embarkDate," +
                    " endCheckinDate," +
                    " experience," +
                    " expireDate," +
                    " gender," +
                    " idCard," +
                    " issueDate," +
                    " issuePlace," +
                    " name," +
                    " nationality," +
                    " passengerId," +
                    " paxIdInt," +
                    " photoPax64," +
                    " placeOfBirth," +
                    " portName," +
                    " shipName," +
                    " startCheckinDate," +
                    " surname," +
                    " voyagersClub FROM Ticket WHERE paxIdInt IS NOT NULL");

            //drop table Ticket
            database.execSQL("DROP TABLE Ticket");

            //rename Ticket_new to Ticket
            database.execSQL("ALTER TABLE Ticket_new RENAME TO Ticket");

            //add showWallet column
            database.execSQL("ALTER TABLE Ticket ADD COLUMN showWallet INTEGER NOT NULL DEFAULT 0");


        }
    };

    // Rebuilds Passenger and then GuardianAngel by create, copy, drop and rename, keeping
    // passengerId as the NOT NULL primary key both times. The rebuilt tables leave out paxNumber,
    // membership, voyagerClubNumber and clubPoints, whose values are lost. isAdult and paxPublic
    // now default to 0, and in GuardianAngel so do onBoard and isCrew. Copied rows keep their
    // values; the new defaults only affect later inserts that leave those columns out.
    private static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Columns are listed alphabetically here. Room's schema check compares them by name,
            // so this order need not follow the entity's field order.
            database.execSQL("CREATE TABLE Passenger_new (" +
                    "age INTEGER NOT NULL, " +
                    "birthDate INTEGER, " +
                    "bookingNumber TEXT, " +
                    "cabinNumber TEXT, " +
                    "firstLoginDate INTEGER, " +
                    "firstName TEXT, " +
                    "internetID TEXT, " +
                    "isAdult INTEGER NOT NULL DEFAULT 0, " +
                    "isCrew INTEGER NOT NULL DEFAULT 0, " +
                    "itineraryCode TEXT, " +
                    "languageCode TEXT, " +
                    "lastLoginDate INTEGER, " +
                    "lastName TEXT, " +
                    "login TEXT, " +
                    "market TEXT, " +
                    "office TEXT, " +
                    "onBoard INTEGER NOT NULL DEFAULT 0, " +
                    "openChat INTEGER NOT NULL DEFAULT 0, " +
                    "otherName TEXT, " +
                    "passengerId TEXT NOT NULL, " +
                    "paxPublic INTEGER NOT NULL DEFAULT 0, " +
                    "picture TEXT, " +
                    "profileId TEXT, " +
                    "shipCode TEXT, " +
                    "webCheckInCompleted INTEGER NOT NULL DEFAULT 0," +
                    " PRIMARY KEY(passengerId))");

            // Every column of Passenger_new is copied by name from the old table, and rows with a
            // NULL passengerId are skipped to satisfy the key. The old Passenger is dropped and
            // the new one renamed before GuardianAngel is touched.
            database.execSQL("INSERT OR REPLACE INTO Passenger_new (" +
                    "age," +
                    " birthDate," +
                    " bookingNumber," +
                    " cabinNumber," +
                    " firstLoginDate," +
                    " firstName," +
                    " internetID," +
                    " isAdult," +
                    " isCrew," +
                    " itineraryCode," +
                    " languageCode," +
                    " lastLoginDate," +
                    " lastName," +
                    " login," +
                    " market," +
                    " office," +
                    " onBoard," +
                    " openChat," +
                    " otherName," +
                    " passengerId," +
                    " paxPublic," +
                    " picture," +
                    " profileId," +
                    " shipCode," +
                    " webCheckInCompleted)" +
                    " SELECT " +
                    "age," +
                    " birthDate," +
                    " bookingNumber," +
                    " cabinNumber," +
                    " firstLoginDate," +
                    " firstName," +
                    " internetID," +
                    " isAdult," +
                    " isCrew," +
                    " itineraryCode," +
                    " languageCode," +
                    " lastLoginDate," +
                    " lastName," +
                    " login," +
                    " market," +
                    " office," +
                    " onBoard," +
                    " openChat," +
                    " otherName," +
                    " passengerId," +
                    " paxPublic," +
                    " picture," +
                    " profileId," +
                    " shipCode," +
                    " webCheckInCompleted FROM Passenger WHERE passengerId IS NOT NULL");

            //drop table Passenger
            database.execSQL("DROP TABLE Passenger");

            //rename Passenger_new to Passenger
            database.execSQL("ALTER TABLE Passenger_new RENAME TO Passenger");

            // Same layout as Passenger_new plus the four token columns, which GuardianAngel gained
            // in 8_9 and 13_14 and which Passenger never had.
            database.execSQL("CREATE TABLE GuardianAngel_new (" +
                    "fidelioToken TEXT, " +
                    "refreshFidelioToken TEXT, " +
                    "refreshToken TEXT, " +
                    "token TEXT, " +
                    "age INTEGER NOT NULL, " +
                    "birthDate INTEGER, " +
                    "bookingNumber TEXT, " +
                    "cabinNumber TEXT, " +
                    "firstLoginDate INTEGER, " +
                    "firstName TEXT, " +
                    "internetID TEXT, " +
                    "isAdult INTEGER NOT NULL DEFAULT 0, " +
                    "isCrew INTEGER NOT NULL DEFAULT 0, " +
                    "itineraryCode TEXT, " +
                    "languageCode TEXT, " +
                    "lastLoginDate INTEGER, " +
                    "lastName TEXT, " +
                    "login TEXT, " +
                    "market TEXT, " +
                    "office TEXT, " +
                    "onBoard INTEGER NOT NULL DEFAULT 0, " +
                    "openChat INTEGER NOT NULL DEFAULT 0, " +
                    "otherName TEXT, " +
                    "passengerId TEXT NOT NULL, " +
                    "paxPublic INTEGER NOT NULL DEFAULT 0, " +
                    "picture TEXT, " +
                    "profileId TEXT, " +
                    "shipCode TEXT, " +
                    "webCheckInCompleted INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY(passengerId))");



            // Copies every GuardianAngel_new column by name, token values included, skipping rows
            // with a NULL passengerId. The old table is then dropped and the new one renamed so
            // the name matches the entity again.
            database.execSQL("INSERT OR REPLACE INTO GuardianAngel_new (" +
                    "fidelioToken," +
                    " refreshFidelioToken," +
                    " refreshToken," +
                    " token," +
                    " age," +
                    " birthDate," +
                    " bookingNumber," +
                    " cabinNumber," +
                    " firstLoginDate," +
                    " firstName," +
                    " internetID," +
                    " isAdult," +
                    " isCrew," +
                    " itineraryCode," +
                    " languageCode," +
                    " lastLoginDate," +
                    " lastName," +
                    " login," +
                    " market," +
                    " office," +
                    " onBoard," +
                    " openChat," +
                    " otherName," +
                    " passengerId," +
                    " paxPublic," +
                    " picture," +
                    " profileId," +
                    " shipCode," +
                    " webCheckInCompleted)" +
                    " SELECT " +
                    "fidelioToken," +
                    " refreshFidelioToken," +
                    " refreshToken," +
                    " token," +
                    " age," +
                    " birthDate," +
                    " bookingNumber," +
                    " cabinNumber," +
                    " firstLoginDate," +
                    " firstName," +
                    " internetID," +
                    " isAdult," +
                    " isCrew," +
                    " itineraryCode," +
                    " languageCode," +
                    " lastLoginDate," +
                    " lastName," +
                    " login," +
                    " market," +
                    " office," +
                    " onBoard," +
                    " openChat," +
                    " otherName," +
                    " passengerId," +
                    " paxPublic," +
                    " picture," +
                    " profileId," +
                    " shipCode," +
                    " webCheckInCompleted FROM GuardianAngel WHERE passengerId IS NOT NULL");


            //drop table GuardianAngel
            database.execSQL("DROP TABLE GuardianAngel");

            //rename GuardianAngel_new to GuardianAngel
            database.execSQL("ALTER TABLE GuardianAngel_new RENAME TO GuardianAngel");

        }
    };


}
