/*
 * Maps Passenger objects to rows of the Passenger table and back, on top of a RoomDatabase. The
 * constructor builds an insert adapter, an update adapter, a delete-by-id adapter and a shared
 * delete-all statement, each holding its SQL and the code that binds a Passenger's fields to
 * numbered placeholders. The write methods run these inside a transaction that commits only if
 * every statement succeeds. The read methods acquire a pooled query, bind its argument, walk the
 * cursor and rebuild Passenger objects column by column. Dates travel as Long values through
 * DateConverters and booleans as 0 or 1, so writers and readers must keep the same encodings and
 * column names.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.convert.DateConverters;

import com.accenture.msc.model.passenger.Passenger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * All adapters and statements are created once per instance and reused on every call. Each
 * instance method calls assertNotSuspendingTransaction before it touches the database.
 */
public final class PassengerDaoImpl implements PassengerDao {
    /**
     * The database every adapter and query runs against; it also owns the transactions opened by
     * insert, update and clear.
     */
    private final RoomDatabase db;

    /**
     * Binds all 25 columns of a Passenger for an INSERT OR ABORT; insert uses it.
     */
    private final EntityInsertionAdapter<Passenger> insertionAdapter;

    /**
     * Deletes one row keyed by passengerId; only the key is bound, so the other fields of the
     * Passenger passed in play no part.
     */
    private final EntityDeletionOrUpdateAdapter<Passenger> deletionAdapter;

    /**
     * Rewrites all 25 columns of the row whose passengerId equals the entity's own passengerId;
     * update uses it.
     */
    private final EntityDeletionOrUpdateAdapter<Passenger> updateAdapter;

    /**
     * Handed out by acquire and taken back by release; clear must release what it acquires, or the
     * shared statement stays marked as in use.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Nothing is executed here; the adapters only keep their SQL and binding code until a write
     * method calls them.
     */
    public PassengerDaoImpl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        // Each adapter below pairs createQuery with bind; the numbers used in bind are the
        // positions of the question marks in that query.
        this.insertionAdapter = new EntityInsertionAdapter<Passenger>(roomDatabase) {
            @Override
            public String createQuery() {
                // Placeholder order is the column order listed here, and bind uses the same
                // numbers, so adding a column means changing the list, the placeholder count and
                // every later index together. OR ABORT makes a constraint conflict fail this
                // statement and throw, which rolls back the transaction opened by insert.
                return "INSERT OR ABORT INTO `Passenger` (`passengerId`,`login`,`firstName`,`lastName`,`cabinNumber`,`languageCode`,`picture`,`itineraryCode`,`internetID`,`office`,`shipCode`,`market`,`bookingNumber`,`otherName`,`profileId`,`firstLoginDate`,`lastLoginDate`,`birthDate`,`paxPublic`,`onBoard`,`isCrew`,`webCheckInCompleted`,`openChat`,`isAdult`,`age`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called once per Passenger with a statement whose earlier bindings may still be set,
            // so every one of the 25 placeholders is bound on every call.
            @Override
            public void bind(SupportSQLiteStatement stmt, Passenger entity) {
                // Every nullable String field follows this pattern: null is bound as SQL NULL,
                // since bindString does not accept null, so the column holds NULL rather than an
                // empty string.
                if (entity.getPassengerId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getPassengerId());
                }
                if (entity.getLogin() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getLogin());
                }
                if (entity.getFirstName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getFirstName());
                }
                if (entity.getLastName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getLastName());
                }
                if (entity.getCabinNumber() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getCabinNumber());
                }
                if (entity.getLanguageCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getLanguageCode());
                }
                if (entity.getPicture() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getPicture());
                }
                if (entity.getItineraryCode() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getItineraryCode());
                }
                if (entity.getInternetID() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getInternetID());
                }
                if (entity.getOffice() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getOffice());
                }
                if (entity.getShipCode() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getShipCode());
                }
                if (entity.getMarket() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.getMarket());
                }
                if (entity.getBookingNumber() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getBookingNumber());
                }
                if (entity.getOtherName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity.getOtherName());
                }
                if (entity.getProfileId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, entity.getProfileId());
                }
                Long _tmp;
                // Dates are stored as the Long returned by DateConverters.toTimestamp; when that
                // is null the column is bound to NULL and reads back through the NULL branch of
                // the query methods.
                _tmp = DateConverters.toTimestamp(entity.getFirstLoginDate());
                if (_tmp == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmp);
                }
                Long _tmp_1;
                _tmp_1 = DateConverters.toTimestamp(entity.getLastLoginDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, _tmp_1);
                }
                Long _tmp_2;
                _tmp_2 = DateConverters.toTimestamp(entity.getBirthDate());
                if (_tmp_2 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, _tmp_2);
                }
                final int _tmp_3;
                // Booleans are stored as 1 or 0; findAllMatching depends on this because it
                // filters on paxPublic = 1 exactly.
                _tmp_3 = entity.getPaxPublic() ? 1 : 0;
                stmt.bindLong(19, _tmp_3);
                final int _tmp_4;
                _tmp_4 = entity.isOnBoard() ? 1 : 0;
                stmt.bindLong(20, _tmp_4);
                final int _tmp_5;
                _tmp_5 = entity.isCrew() ? 1 : 0;
                stmt.bindLong(21, _tmp_5);
                final int _tmp_6;
                _tmp_6 = entity.getWebCheckInCompleted() ? 1 : 0;
                stmt.bindLong(22, _tmp_6);
                final int _tmp_7;
                _tmp_7 = entity.hasOpenChat() ? 1 : 0;
                stmt.bindLong(23, _tmp_7);
                final int _tmp_8;
                _tmp_8 = entity.isAdult() ? 1 : 0;
                stmt.bindLong(24, _tmp_8);
                // age is an int widened to long, so every int value fits; it is never bound as
                // NULL.
                stmt.bindLong(25, entity.getAge());
            }
        };
        // Only this adapter binds a single placeholder; the Passenger it receives needs nothing
        // but its passengerId.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Passenger>(roomDatabase) {
            @Override
            public String createQuery() {
                // With a null passengerId the test passengerId = NULL is never true in SQL, so no
                // row is deleted.
                return "DELETE FROM `Passenger` WHERE `passengerId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Passenger entity) {
                if (entity.getPassengerId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getPassengerId());
                }
            }
        };
        // Same field binding as the insert adapter, plus one more placeholder for the WHERE key.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Passenger>(roomDatabase) {
            @Override
            public String createQuery() {
                // Sets every column, passengerId included, and selects the row by passengerId
                // through placeholder 26. Both take the same value from the entity, so the key
                // never changes through this statement. A Passenger with no matching row updates
                // nothing and is not inserted.
                return "UPDATE OR ABORT `Passenger` SET `passengerId` = ?,`login` = ?,`firstName` = ?,`lastName` = ?,`cabinNumber` = ?,`languageCode` = ?,`picture` = ?,`itineraryCode` = ?,`internetID` = ?,`office` = ?,`shipCode` = ?,`market` = ?,`bookingNumber` = ?,`otherName` = ?,`profileId` = ?,`firstLoginDate` = ?,`lastLoginDate` = ?,`birthDate` = ?,`paxPublic` = ?,`onBoard` = ?,`isCrew` = ?,`webCheckInCompleted` = ?,`openChat` = ?,`isAdult` = ?,`age` = ? WHERE `passengerId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Passenger entity) {
                // Indices 1 to 25 repeat the insert binding exactly; keep the two in step when
                // columns change.
                if (entity.getPassengerId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getPassengerId());
                }
                if (entity.getLogin() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getLogin());
                }
                if (entity.getFirstName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getFirstName());
                }
                if (entity.getLastName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getLastName());
                }
                if (entity.getCabinNumber() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getCabinNumber());
                }
                if (entity.getLanguageCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getLanguageCode());
                }
                if (entity.getPicture() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getPicture());
                }
                if (entity.getItineraryCode() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getItineraryCode());
                }
                if (entity.getInternetID() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getInternetID());
                }
                if (entity.getOffice() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getOffice());
                }
                if (entity.getShipCode() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getShipCode());
                }
                if (entity.getMarket() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.getMarket());
                }
                if (entity.getBookingNumber() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getBookingNumber());
                }
                if (entity.getOtherName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity.getOtherName());
                }
                if (entity.getProfileId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, entity.getProfileId());
                }
                Long _tmp;
                _tmp = DateConverters.toTimestamp(entity.getFirstLoginDate());
                if (_tmp == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmp);
                }
                Long _tmp_1;
                _tmp_1 = DateConverters.toTimestamp(entity.getLastLoginDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, _tmp_1);
                }
                Long _tmp_2;
                _tmp_2 = DateConverters.toTimestamp(entity.getBirthDate());
                if (_tmp_2 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, _tmp_2);
                }
                final int _tmp_3;
                _tmp_3 = entity.getPaxPublic() ? 1 : 0;
                stmt.bindLong(19, _tmp_3);
                final int _tmp_4;
                _tmp_4 = entity.isOnBoard() ? 1 : 0;
                stmt.bindLong(20, _tmp_4);
                final int _tmp_5;
                _tmp_5 = entity.isCrew() ? 1 : 0;
                stmt.bindLong(21, _tmp_5);
                final int _tmp_6;
                _tmp_6 = entity.getWebCheckInCompleted() ? 1 : 0;
                stmt.bindLong(22, _tmp_6);
                final int _tmp_7;
                _tmp_7 = entity.hasOpenChat() ? 1 : 0;
                stmt.bindLong(23, _tmp_7);
                final int _tmp_8;
                _tmp_8 = entity.isAdult() ? 1 : 0;
                stmt.bindLong(24, _tmp_8);
                stmt.bindLong(25, entity.getAge());
                // Placeholder 26 is the WHERE key. A null passengerId binds NULL here, which
                // matches no row, so that entity changes nothing.
                if (entity.getPassengerId() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, entity.getPassengerId());
                }
            }
        };
        // Has no placeholders, so nothing is bound before it runs.
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM Passenger";
            }
        };
    }

    @Override
    public void insert(Passenger... passengers) {
        // Room's guard against blocking database calls made from a coroutine context inherited
        // from a suspending transaction; it throws instead of proceeding.
        this.db.assertNotSuspendingTransaction();
        // All rows go in one transaction, so either every Passenger is inserted or, if any insert
        // throws, none is.
        this.db.beginTransaction();
        try {
            // Binds and executes the insert once per element, in array order; an empty array
            // executes nothing and commits an empty transaction.
            this.insertionAdapter.insert(passengers);
            // Reached only if every insert succeeded. endTransaction in finally then commits. An
            // exception skips this line, and endTransaction rolls back.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(Passenger... passengers) {
        this.db.assertNotSuspendingTransaction();
        // One transaction for the whole array, so a failure on the third Passenger also undoes the
        // first two updates.
        this.db.beginTransaction();
        try {
            // Runs the update once per Passenger. handleMultiple returns the total number of rows
            // changed, and that number is dropped here, so callers cannot tell how many rows
            // matched.
            this.updateAdapter.handleMultiple(passengers);
            this.db.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful ran; otherwise every update in this call is
            // rolled back.
            this.db.endTransaction();
        }
    }

    @Override
    public void clear() {
        this.db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released after endTransaction in the finally, so the
        // statement is handed back even when the delete throws.
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            // Removes every row of the table; the returned row count is not used.
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // Runs after endTransaction, so the statement is never handed back while its
            // transaction is still open.
            this.deleteAllStatement.release(statement);
        }
    }

    @Override
    public List<Passenger> findAllMatching(String code) {
        RoomSQLiteQuery query;
        // Keeps only rows with paxPublic exactly 1 and the given shipCode, newest lastLoginDate
        // first. SQLite sorts NULL below every value, so rows without a lastLoginDate come last.
        query = RoomSQLiteQuery.acquire("SELECT * FROM Passenger WHERE paxPublic = 1 AND shipCode =? ORDER BY lastLoginDate DESC", 1);
        // A null code binds NULL, and shipCode = NULL is never true, so the result is an empty
        // list, not every row.
        if (code == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, code);
        }
        db.assertNotSuspendingTransaction();
        Cursor cursor;
        // The cursor and the pooled query are both released in the finally below, whether reading
        // succeeds or throws.
        cursor = DBUtil.query(db, query, false, null);
        try {
            int passengerIdIndex;
            // Column positions are looked up by name once, before the loop, so the table's
            // physical column order does not matter for SELECT *. getColumnIndexOrThrow throws if
            // a column is missing, so a schema lacking any of the 25 columns fails before any row
            // is read.
            passengerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "passengerId");
            int loginIndex;
            loginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "login");
            int firstNameIndex;
            firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
            int lastNameIndex;
            lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
            int cabinNumberIndex;
            cabinNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cabinNumber");
            int languageCodeIndex;
            languageCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "languageCode");
            int pictureIndex;
            pictureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture");
            int itineraryCodeIndex;
            itineraryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "itineraryCode");
            int internetIDIndex;
            internetIDIndex = CursorUtil.getColumnIndexOrThrow(cursor, "internetID");
            int officeIndex;
            officeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "office");
            int shipCodeIndex;
            shipCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shipCode");
            int marketIndex;
            marketIndex = CursorUtil.getColumnIndexOrThrow(cursor, "market");
            int bookingNumberIndex;
            bookingNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookingNumber");
            int otherNameIndex;
            otherNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherName");
            int profileIdIndex;
            profileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileId");
            int firstLoginDateIndex;
            firstLoginDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstLoginDate");
            int lastLoginDateIndex;
            lastLoginDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastLoginDate");
            int birthDateIndex;
            birthDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birthDate");
            int paxPublicIndex;
            paxPublicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paxPublic");
            int onBoardIndex;
            onBoardIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onBoard");
            int isCrewIndex;
            isCrewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCrew");
            int webCheckInCompletedIndex;
            webCheckInCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "webCheckInCompleted");
            int openChatIndex;
            openChatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "openChat");
            int isAdultIndex;
            isAdultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAdult");
            int ageIndex;
            ageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "age");
            int count;
            count = cursor.getCount();
            List<Passenger> list;
            // Sized to the row count so the list does not grow while filling; an empty result
            // gives an empty list, never null.
            list = new ArrayList<>(count);
            // The cursor starts before the first row, so moveToNext visits each row once, in the
            // ORDER BY order, and returns false after the last.
            while (cursor.moveToNext()) {
                String passengerId;
                // Every TEXT column is tested with isNull first, so a NULL column becomes a Java
                // null instead of whatever getString would give.
                if (cursor.isNull(passengerIdIndex)) {
                    passengerId = null;
                } else {
                    passengerId = cursor.getString(passengerIdIndex);
                }
                String login;
                if (cursor.isNull(loginIndex)) {
                    login = null;
                } else {
                    login = cursor.getString(loginIndex);
                }
                String firstName;
                if (cursor.isNull(firstNameIndex)) {
                    firstName = null;
                } else {
                    firstName = cursor.getString(firstNameIndex);
                }
                String lastName;
                if (cursor.isNull(lastNameIndex)) {
                    lastName = null;
                } else {
                    lastName = cursor.getString(lastNameIndex);
                }
                String cabinNumber;
                if (cursor.isNull(cabinNumberIndex)) {
                    cabinNumber = null;
                } else {
                    cabinNumber = cursor.getString(cabinNumberIndex);
                }
                String languageCode;
                if (cursor.isNull(languageCodeIndex)) {
                    languageCode = null;
                } else {
                    languageCode = cursor.getString(languageCodeIndex);
                }
                String picture;
                if (cursor.isNull(pictureIndex)) {
                    picture = null;
                } else {
                    picture = cursor.getString(pictureIndex);
                }
                String itineraryCode;
                if (cursor.isNull(itineraryCodeIndex)) {
                    itineraryCode = null;
                } else {
                    itineraryCode = cursor.getString(itineraryCodeIndex);
                }
                String internetId;
                if (cursor.isNull(internetIDIndex)) {
                    internetId = null;
                } else {
                    internetId = cursor.getString(internetIDIndex);
                }
                String office;
                if (cursor.isNull(officeIndex)) {
                    office = null;
                } else {
                    office = cursor.getString(officeIndex);
                }
                String shipCode;
                if (cursor.isNull(shipCodeIndex)) {
                    shipCode = null;
                } else {
                    shipCode = cursor.getString(shipCodeIndex);
                }
                String market;
                if (cursor.isNull(marketIndex)) {
                    market = null;
                } else {
                    market = cursor.getString(marketIndex);
                }
                String bookingNumber;
                if (cursor.isNull(bookingNumberIndex)) {
                    bookingNumber = null;
                } else {
                    bookingNumber = cursor.getString(bookingNumberIndex);
                }
                String profileId;
                if (cursor.isNull(profileIdIndex)) {
                    profileId = null;
                } else {
                    profileId = cursor.getString(profileIdIndex);
                }
                // Dates are read as Long, null when the column is NULL, and passed to
                // DateConverters.toDate, mirroring the Long values the adapters wrote through
                // toTimestamp.
                Long firstLoginTimestamp;
                if (cursor.isNull(firstLoginDateIndex)) {
                    firstLoginTimestamp = null;
                } else {
                    firstLoginTimestamp = cursor.getLong(firstLoginDateIndex);
                }
                Date firstLoginDate;
                firstLoginDate = DateConverters.toDate(firstLoginTimestamp);
                Long lastLoginTimestamp;
                if (cursor.isNull(lastLoginDateIndex)) {
                    lastLoginTimestamp = null;
                } else {
                    lastLoginTimestamp = cursor.getLong(lastLoginDateIndex);
                }
                Date lastLoginDate;
                lastLoginDate = DateConverters.toDate(lastLoginTimestamp);
                Long birthTimestamp;
                if (cursor.isNull(birthDateIndex)) {
                    birthTimestamp = null;
                } else {
                    birthTimestamp = cursor.getLong(birthDateIndex);
                }
                Date birthDate;
                birthDate = DateConverters.toDate(birthTimestamp);
                final boolean paxPublic;
                // Any nonzero value reads as true: 1 gives true and 0 false. Rows written by this
                // class hold only 1 or 0, which keeps this in line with the paxPublic = 1 filter.
                paxPublic = cursor.getInt(paxPublicIndex) != 0;
                final boolean onBoard;
                onBoard = cursor.getInt(onBoardIndex) != 0;
                final boolean isCrew;
                isCrew = cursor.getInt(isCrewIndex) != 0;
                final boolean webCheckInCompleted;
                webCheckInCompleted = cursor.getInt(webCheckInCompletedIndex) != 0;
                final boolean openChat;
                openChat = cursor.getInt(openChatIndex) != 0;
                final boolean isAdult;
                isAdult = cursor.getInt(isAdultIndex) != 0;
                final int age;
                // age has no NULL branch, matching the write side, which never binds NULL for it.
                age = cursor.getInt(ageIndex);
                final Passenger passenger;
                String otherName;
                // Arguments follow the Passenger constructor's parameter order, not the column
                // order. market, for example, comes after openChat here but sits between shipCode
                // and bookingNumber in the table. otherName is not a constructor parameter.
                passenger = new Passenger(passengerId, login, firstName, lastName, cabinNumber, languageCode, picture, itineraryCode, internetId, office, shipCode, bookingNumber, firstLoginDate, lastLoginDate, birthDate, paxPublic, onBoard, isCrew, webCheckInCompleted, age, openChat, market, isAdult, profileId);
                if (cursor.isNull(otherNameIndex)) {
                    otherName = null;
                } else {
                    otherName = cursor.getString(otherNameIndex);
                }
                // otherName is set only after construction, so the Passenger holds it only once
                // this line has run.
                passenger.setOtherName(otherName);
                list.add(passenger);
            }
            // The list keeps the cursor's order, newest lastLoginDate first.
            return list;
        } finally {
            cursor.close();
            // Returns the query object to Room's pool; it must not be touched after this.
            query.release();
        }
    }

    @Override
    public Passenger findById(String id) {
        RoomSQLiteQuery query;
        // Matches on passengerId with =; only the first row returned is read below.
        query = RoomSQLiteQuery.acquire("SELECT * FROM Passenger WHERE passengerId =?", 1);
        // A null id binds NULL, which matches no row, so the method then returns null.
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        db.assertNotSuspendingTransaction();
        Cursor cursor;
        // Same cursor handling as findAllMatching; both the cursor and the query are released in
        // the finally.
        cursor = DBUtil.query(db, query, false, null);
        try {
            int passengerIdIndex;
            passengerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "passengerId");
            int loginIndex;
            loginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "login");
            int firstNameIndex;
            firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
            int lastNameIndex;
            lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
            int cabinNumberIndex;
            cabinNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cabinNumber");
            int languageCodeIndex;
            languageCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "languageCode");
            int pictureIndex;
            pictureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture");
            int itineraryCodeIndex;
            itineraryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "itineraryCode");
            int internetIDIndex;
            internetIDIndex = CursorUtil.getColumnIndexOrThrow(cursor, "internetID");
            int officeIndex;
            officeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "office");
            int shipCodeIndex;
            shipCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shipCode");
            int marketIndex;
            marketIndex = CursorUtil.getColumnIndexOrThrow(cursor, "market");
            int bookingNumberIndex;
            bookingNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookingNumber");
            int otherNameIndex;
            otherNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherName");
            int profileIdIndex;
            profileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileId");
            int firstLoginDateIndex;
            firstLoginDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstLoginDate");
            int lastLoginDateIndex;
            lastLoginDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastLoginDate");
            int birthDateIndex;
            birthDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birthDate");
            int paxPublicIndex;
            paxPublicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paxPublic");
            int onBoardIndex;
            onBoardIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onBoard");
            int isCrewIndex;
            isCrewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCrew");
            int webCheckInCompletedIndex;
            webCheckInCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "webCheckInCompleted");
            int openChatIndex;
            openChatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "openChat");
            int isAdultIndex;
            isAdultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAdult");
            int ageIndex;
            ageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "age");
            Passenger result;
            // moveToFirst is false when there are no rows, and then the result is null, so callers
            // must handle a missing Passenger. When several rows match, only the first is read.
            if (cursor.moveToFirst()) {
                String passengerId;
                if (cursor.isNull(passengerIdIndex)) {
                    passengerId = null;
                } else {
                    passengerId = cursor.getString(passengerIdIndex);
                }
                String login;
                if (cursor.isNull(loginIndex)) {
                    login = null;
                } else {
                    login = cursor.getString(loginIndex);
                }
                String firstName;
                if (cursor.isNull(firstNameIndex)) {
                    firstName = null;
                } else {
                    firstName = cursor.getString(firstNameIndex);
                }
                String lastName;
                if (cursor.isNull(lastNameIndex)) {
                    lastName = null;
                } else {
                    lastName = cursor.getString(lastNameIndex);
                }
                String cabinNumber;
                if (cursor.isNull(cabinNumberIndex)) {
                    cabinNumber = null;
                } else {
                    cabinNumber = cursor.getString(cabinNumberIndex);
                }
                String languageCode;
                if (cursor.isNull(languageCodeIndex)) {
                    languageCode = null;
                } else {
                    languageCode = cursor.getString(languageCodeIndex);
                }
                String picture;
                if (cursor.isNull(pictureIndex)) {
                    picture = null;
                } else {
                    picture = cursor.getString(pictureIndex);
                }
                String itineraryCode;
                if (cursor.isNull(itineraryCodeIndex)) {
                    itineraryCode = null;
                } else {
                    itineraryCode = cursor.getString(itineraryCodeIndex);
                }
                String internetId;
                if (cursor.isNull(internetIDIndex)) {
                    internetId = null;
                } else {
                    internetId = cursor.getString(internetIDIndex);
                }
                String office;
                if (cursor.isNull(officeIndex)) {
                    office = null;
                } else {
                    office = cursor.getString(officeIndex);
                }
                String shipCode;
                if (cursor.isNull(shipCodeIndex)) {
                    shipCode = null;
                } else {
                    shipCode = cursor.getString(shipCodeIndex);
                }
                String market;
                if (cursor.isNull(marketIndex)) {
                    market = null;
                } else {
                    market = cursor.getString(marketIndex);
                }
                String bookingNumber;
                if (cursor.isNull(bookingNumberIndex)) {
                    bookingNumber = null;
                } else {
                    bookingNumber = cursor.getString(bookingNumberIndex);
                }
                String profileId;
                if (cursor.isNull(profileIdIndex)) {
                    profileId = null;
                } else {
                    profileId = cursor.getString(profileIdIndex);
                }
                Long firstLoginTimestamp;
                if (cursor.isNull(firstLoginDateIndex)) {
                    firstLoginTimestamp = null;
                } else {
                    firstLoginTimestamp = cursor.getLong(firstLoginDateIndex);
                }
                Date firstLoginDate;
                firstLoginDate = DateConverters.toDate(firstLoginTimestamp);
                Long lastLoginTimestamp;
                if (cursor.isNull(lastLoginDateIndex)) {
                    lastLoginTimestamp = null;
                } else {
                    lastLoginTimestamp = cursor.getLong(lastLoginDateIndex);
                }
                Date lastLoginDate;
                lastLoginDate = DateConverters.toDate(lastLoginTimestamp);
                Long birthTimestamp;
                if (cursor.isNull(birthDateIndex)) {
                    birthTimestamp = null;
                } else {
                    birthTimestamp = cursor.getLong(birthDateIndex);
                }
                Date birthDate;
                birthDate = DateConverters.toDate(birthTimestamp);
                boolean paxPublic;
                // The same nonzero-is-true rule as in findAllMatching.
                paxPublic = cursor.getInt(paxPublicIndex) != 0;
                final boolean onBoard;
                onBoard = cursor.getInt(onBoardIndex) != 0;
                final boolean isCrew;
                isCrew = cursor.getInt(isCrewIndex) != 0;
                final boolean webCheckInCompleted;
                webCheckInCompleted = cursor.getInt(webCheckInCompletedIndex) != 0;
                final boolean openChat;
                openChat = cursor.getInt(openChatIndex) != 0;
                final boolean isAdult;
                isAdult = cursor.getInt(isAdultIndex) != 0;
                final int age;
                age = cursor.getInt(ageIndex);
                String otherName;
                Passenger passenger;
                // Same argument order as the other readers; all three must change together with
                // the Passenger constructor.
                passenger = new Passenger(passengerId, login, firstName, lastName, cabinNumber, languageCode, picture, itineraryCode, internetId, office, shipCode, bookingNumber, firstLoginDate, lastLoginDate, birthDate, paxPublic, onBoard, isCrew, webCheckInCompleted, age, openChat, market, isAdult, profileId);
                if (cursor.isNull(otherNameIndex)) {
                    otherName = null;
                } else {
                    otherName = cursor.getString(otherNameIndex);
                }
                // As in the other readers, otherName is filled in by its setter after
                // construction.
                passenger.setOtherName(otherName);
                result = passenger;
            } else {
                result = null;
            }
            // Either the single Passenger built above or null; the cursor is closed before the
            // caller sees it.
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<Passenger> getAll() {
        RoomSQLiteQuery query;
        // No placeholders, so the argument count is 0 and nothing is bound. With no ORDER BY, SQL
        // gives the rows in no guaranteed order.
        query = RoomSQLiteQuery.acquire("SELECT * FROM Passenger", 0);
        db.assertNotSuspendingTransaction();
        Cursor cursor;
        // The cursor and query are released in the finally whether or not reading succeeds.
        cursor = DBUtil.query(db, query, false, null);
        try {
            int passengerIdIndex;
            // Looked up by name, as in the other readers; a missing column throws before any row
            // is read.
            passengerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "passengerId");
            int loginIndex;
            loginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "login");
            int firstNameIndex;
            firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
            int lastNameIndex;
            lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
            int cabinNumberIndex;
            cabinNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cabinNumber");
            int languageCodeIndex;
            languageCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "languageCode");
            int pictureIndex;
            pictureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture");
            int itineraryCodeIndex;
            itineraryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "itineraryCode");
            int internetIDIndex;
            internetIDIndex = CursorUtil.getColumnIndexOrThrow(cursor, "internetID");
            int officeIndex;
            officeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "office");
            int shipCodeIndex;
            shipCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shipCode");
            int marketIndex;
            marketIndex = CursorUtil.getColumnIndexOrThrow(cursor, "market");
            int bookingNumberIndex;
            bookingNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookingNumber");
            int otherNameIndex;
            otherNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherName");
            int profileIdIndex;
            profileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileId");
            int firstLoginDateIndex;
            firstLoginDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstLoginDate");
            int lastLoginDateIndex;
            lastLoginDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastLoginDate");
            int birthDateIndex;
            birthDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birthDate");
            int paxPublicIndex;
            paxPublicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paxPublic");
            int onBoardIndex;
            onBoardIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onBoard");
            int isCrewIndex;
            isCrewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCrew");
            int webCheckInCompletedIndex;
            webCheckInCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "webCheckInCompleted");
            int openChatIndex;
            openChatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "openChat");
            int isAdultIndex;
            isAdultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAdult");
            int ageIndex;
            ageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "age");
            List<Passenger> list;
            // Sized to the row count; an empty table gives an empty list.
            list = new ArrayList<>(cursor.getCount());
            // Each row of the table becomes one Passenger, with no filter applied.
            while (cursor.moveToNext()) {
                String passengerId;
                if (cursor.isNull(passengerIdIndex)) {
                    passengerId = null;
                } else {
                    passengerId = cursor.getString(passengerIdIndex);
                }
                String login;
                if (cursor.isNull(loginIndex)) {
                    login = null;
                } else {
                    login = cursor.getString(loginIndex);
                }
                String firstName;
                if (cursor.isNull(firstNameIndex)) {
                    firstName = null;
                } else {
                    firstName = cursor.getString(firstNameIndex);
                }
                String lastName;
                if (cursor.isNull(lastNameIndex)) {
                    lastName = null;
                } else {
                    lastName = cursor.getString(lastNameIndex);
                }
                String cabinNumber;
                if (cursor.isNull(cabinNumberIndex)) {
                    cabinNumber = null;
                } else {
                    cabinNumber = cursor.getString(cabinNumberIndex);
                }
                String languageCode;
                if (cursor.isNull(languageCodeIndex)) {
                    languageCode = null;
                } else {
                    languageCode = cursor.getString(languageCodeIndex);
                }
                String picture;
                if (cursor.isNull(pictureIndex)) {
                    picture = null;
                } else {
                    picture = cursor.getString(pictureIndex);
                }
                String itineraryCode;
                if (cursor.isNull(itineraryCodeIndex)) {
                    itineraryCode = null;
                } else {
                    itineraryCode = cursor.getString(itineraryCodeIndex);
                }
                String internetId;
                if (cursor.isNull(internetIDIndex)) {
                    internetId = null;
                } else {
                    internetId = cursor.getString(internetIDIndex);
                }
                String office;
                if (cursor.isNull(officeIndex)) {
                    office = null;
                } else {
                    office = cursor.getString(officeIndex);
                }
                String shipCode;
                if (cursor.isNull(shipCodeIndex)) {
                    shipCode = null;
                } else {
                    shipCode = cursor.getString(shipCodeIndex);
                }
                String market;
                if (cursor.isNull(marketIndex)) {
                    market = null;
                } else {
                    market = cursor.getString(marketIndex);
                }
                String bookingNumber;
                if (cursor.isNull(bookingNumberIndex)) {
                    bookingNumber = null;
                } else {
                    bookingNumber = cursor.getString(bookingNumberIndex);
                }
                String profileId;
                if (cursor.isNull(profileIdIndex)) {
                    profileId = null;
                } else {
                    profileId = cursor.getString(profileIdIndex);
                }
                // Same Long-then-toDate path as the other readers, so a NULL date column reaches
                // toDate as null.
                Long firstLoginTimestamp;
                if (cursor.isNull(firstLoginDateIndex)) {
                    firstLoginTimestamp = null;
                } else {
                    firstLoginTimestamp = cursor.getLong(firstLoginDateIndex);
                }
                Date firstLoginDate;
                firstLoginDate = DateConverters.toDate(firstLoginTimestamp);
                Long lastLoginTimestamp;
                if (cursor.isNull(lastLoginDateIndex)) {
                    lastLoginTimestamp = null;
                } else {
                    lastLoginTimestamp = cursor.getLong(lastLoginDateIndex);
                }
                Date lastLoginDate;
                lastLoginDate = DateConverters.toDate(lastLoginTimestamp);
                Long birthTimestamp;
                if (cursor.isNull(birthDateIndex)) {
                    birthTimestamp = null;
                } else {
                    birthTimestamp = cursor.getLong(birthDateIndex);
                }
                Date birthDate;
                birthDate = DateConverters.toDate(birthTimestamp);
                final boolean paxPublic;
                // A nonzero stored value reads as true and 0 as false.
                paxPublic = cursor.getInt(paxPublicIndex) != 0;
                final boolean onBoard;
                onBoard = cursor.getInt(onBoardIndex) != 0;
                final boolean isCrew;
                isCrew = cursor.getInt(isCrewIndex) != 0;
                final boolean webCheckInCompleted;
                webCheckInCompleted = cursor.getInt(webCheckInCompletedIndex) != 0;
                final boolean openChat;
                openChat = cursor.getInt(openChatIndex) != 0;
                final boolean isAdult;
                isAdult = cursor.getInt(isAdultIndex) != 0;
                final int age;
                age = cursor.getInt(ageIndex);
                final Passenger passenger;
                String otherName;
                // Same construction as in findAllMatching: the constructor takes 24 fields in its
                // own order, then otherName is set by its setter.
                passenger = new Passenger(passengerId, login, firstName, lastName, cabinNumber, languageCode, picture, itineraryCode, internetId, office, shipCode, bookingNumber, firstLoginDate, lastLoginDate, birthDate, paxPublic, onBoard, isCrew, webCheckInCompleted, age, openChat, market, isAdult, profileId);
                if (cursor.isNull(otherNameIndex)) {
                    otherName = null;
                } else {
                    otherName = cursor.getString(otherNameIndex);
                }
                passenger.setOtherName(otherName);
                list.add(passenger);
            }
            // Rows are in the order SQLite returned them; nothing here sorts them.
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns an immutable empty list, so no converter classes are reported for this DAO; the date
     * handling here calls DateConverters directly instead.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
