/*
 * Persists GuardianAngel records in a 29-column Room table, and reads one back by passengerId,
 * which also keys updates. The constructor builds the insert and update adapters once. insert and
 * update wrap those adapters in a transaction, so a varargs batch commits or rolls back as a unit.
 * findGuardianAngel maps one cursor row back into an object. Strings are bound as text or NULL,
 * the three dates go through DateConverters as nullable Long values, and the six flags are stored
 * as 1 or 0. The order of every placeholder binding must match the column lists in the SQL strings
 * exactly.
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

import com.accenture.msc.model.passenger.GuardianAngel;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GuardianAngelDaoImpl implements GuardianAngelDao {
  // Database that the adapters are bound to and that every read and write in this class goes
  // through.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GuardianAngel> __insertionAdapterOfGuardianAngel;

  private final EntityDeletionOrUpdateAdapter<GuardianAngel> __deletionAdapterOfGuardianAngel;

  private final EntityDeletionOrUpdateAdapter<GuardianAngel> __updateAdapterOfGuardianAngel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GuardianAngelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter for the 29-column INSERT. bind must fill placeholders 1 to 29 in the order
    // of the column list, so adding a column means editing both the SQL and bind.
    this.__insertionAdapterOfGuardianAngel = new EntityInsertionAdapter<GuardianAngel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a repeated key, fail the statement with an
        // exception instead of replacing the existing row.
        return "INSERT OR ABORT INTO `GuardianAngel` (`fidelioToken`,`refreshFidelioToken`,`token`,`refreshToken`,`passengerId`,`login`,`firstName`,`lastName`,`cabinNumber`,`languageCode`,`picture`,`itineraryCode`,`internetID`,`office`,`shipCode`,`market`,`bookingNumber`,`otherName`,`profileId`,`firstLoginDate`,`lastLoginDate`,`birthDate`,`paxPublic`,`onBoard`,`isCrew`,`webCheckInCompleted`,`openChat`,`isAdult`,`age`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuardianAngel value) {
        // Each nullable string column binds NULL when its getter returns null, which keeps
        // positions 1 to 19 filled on every call.
        if (value.getFidelioToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFidelioToken());
        }
        if (value.getRefreshFidelioToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRefreshFidelioToken());
        }
        if (value.getToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToken());
        }
        if (value.getRefreshToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRefreshToken());
        }
        // passengerId sits at position 5 here; the update adapter binds it at 5 and again at 30
        // for its WHERE clause.
        if (value.getPassengerId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPassengerId());
        }
        if (value.getLogin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLogin());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastName());
        }
        if (value.getCabinNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCabinNumber());
        }
        if (value.getLanguageCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLanguageCode());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPicture());
        }
        if (value.getItineraryCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getItineraryCode());
        }
        if (value.getInternetID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getInternetID());
        }
        if (value.getOffice() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOffice());
        }
        if (value.getShipCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getShipCode());
        }
        if (value.getMarket() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMarket());
        }
        if (value.getBookingNumber() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBookingNumber());
        }
        if (value.getOtherName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getOtherName());
        }
        if (value.getProfileId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getProfileId());
        }
        // Each date is converted to a Long by DateConverters. A null result is bound as NULL, and
        // otherwise the number is bound as a long at positions 20 to 22.
        final Long _tmp;
        _tmp = DateConverters.toTimestamp(value.getFirstLoginDate());
        if (_tmp == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverters.toTimestamp(value.getLastLoginDate());
        if (_tmp_1 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateConverters.toTimestamp(value.getBirthDate());
        if (_tmp_2 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_2);
        }
        // Flags are stored as 1 for true and 0 for false. For example, paxPublic true and isCrew
        // false store 1 at position 23 and 0 at position 25.
        final int _tmp_3;
        _tmp_3 = value.getPaxPublic() ? 1 : 0;
        stmt.bindLong(23, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isOnBoard() ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isCrew() ? 1 : 0;
        stmt.bindLong(25, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getWebCheckInCompleted() ? 1 : 0;
        stmt.bindLong(26, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.hasOpenChat() ? 1 : 0;
        stmt.bindLong(27, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isAdult() ? 1 : 0;
        stmt.bindLong(28, _tmp_8);
        // Age is bound directly with no null check, and findGuardianAngel reads it back with
        // getInt.
        stmt.bindLong(29, value.getAge());
      }
    };
    this.__deletionAdapterOfGuardianAngel = new EntityDeletionOrUpdateAdapter<GuardianAngel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `GuardianAngel` WHERE `passengerId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuardianAngel value) {
        if (value.getPassengerId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPassengerId());
        }
      }
    };
    // Update adapter: placeholders 1 to 29 carry the new values in column order, and placeholder
    // 30 carries passengerId for the WHERE clause.
    this.__updateAdapterOfGuardianAngel = new EntityDeletionOrUpdateAdapter<GuardianAngel>(__db) {
      @Override
      public String createQuery() {
        // The row is found by passengerId, and passengerId is rewritten with the same value, so an
        // update cannot move a record to another id. A record whose id matches no row changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `GuardianAngel` SET `fidelioToken` = ?,`refreshFidelioToken` = ?,`token` = ?,`refreshToken` = ?,`passengerId` = ?,`login` = ?,`firstName` = ?,`lastName` = ?,`cabinNumber` = ?,`languageCode` = ?,`picture` = ?,`itineraryCode` = ?,`internetID` = ?,`office` = ?,`shipCode` = ?,`market` = ?,`bookingNumber` = ?,`otherName` = ?,`profileId` = ?,`firstLoginDate` = ?,`lastLoginDate` = ?,`birthDate` = ?,`paxPublic` = ?,`onBoard` = ?,`isCrew` = ?,`webCheckInCompleted` = ?,`openChat` = ?,`isAdult` = ?,`age` = ? WHERE `passengerId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuardianAngel value) {
        // Positions 1 to 29 are bound exactly as in the insertion adapter, so the two bind methods
        // must be changed together.
        if (value.getFidelioToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFidelioToken());
        }
        if (value.getRefreshFidelioToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRefreshFidelioToken());
        }
        if (value.getToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToken());
        }
        if (value.getRefreshToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRefreshToken());
        }
        if (value.getPassengerId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPassengerId());
        }
        if (value.getLogin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLogin());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastName());
        }
        if (value.getCabinNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCabinNumber());
        }
        if (value.getLanguageCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLanguageCode());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPicture());
        }
        if (value.getItineraryCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getItineraryCode());
        }
        if (value.getInternetID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getInternetID());
        }
        if (value.getOffice() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOffice());
        }
        if (value.getShipCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getShipCode());
        }
        if (value.getMarket() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMarket());
        }
        if (value.getBookingNumber() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBookingNumber());
        }
        if (value.getOtherName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getOtherName());
        }
        if (value.getProfileId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getProfileId());
        }
        final Long _tmp;
        _tmp = DateConverters.toTimestamp(value.getFirstLoginDate());
        if (_tmp == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverters.toTimestamp(value.getLastLoginDate());
        if (_tmp_1 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateConverters.toTimestamp(value.getBirthDate());
        if (_tmp_2 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.getPaxPublic() ? 1 : 0;
        stmt.bindLong(23, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isOnBoard() ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isCrew() ? 1 : 0;
        stmt.bindLong(25, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getWebCheckInCompleted() ? 1 : 0;
        stmt.bindLong(26, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.hasOpenChat() ? 1 : 0;
        stmt.bindLong(27, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isAdult() ? 1 : 0;
        stmt.bindLong(28, _tmp_8);
        stmt.bindLong(29, value.getAge());
        // Position 30 repeats the id for WHERE. A null passengerId binds NULL, and passengerId =
        // NULL matches no row, so that update does nothing.
        if (value.getPassengerId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getPassengerId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GuardianAngel";
        return _query;
      }
    };
  }

  @Override
  public void insert(final GuardianAngel... angels) {
    // Throws if a suspending Room transaction is active, because this method uses the blocking
    // transaction calls.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The batch runs in one transaction. If the second of three angels hits a conflict, the
      // exception bypasses setTransactionSuccessful and endTransaction rolls back the first one
      // too.
      __insertionAdapterOfGuardianAngel.insert(angels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final GuardianAngel... angels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple executes the UPDATE once per element and totals the affected rows. The
      // total is discarded, so the caller is not told about angels whose id matched nothing.
      __updateAdapterOfGuardianAngel.handleMultiple(angels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first row whose passengerId equals the argument, or null when there is none.
  @Override
  public GuardianAngel findGuardianAngel(final String passengerId) {
    final String _sql = "SELECT * FROM GuardianAngel WHERE passengerId =?";
    // Pooled query object for one argument. It is released in finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null passengerId binds NULL, which never equals anything in SQL, so the method returns
    // null for it.
    if (passengerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, passengerId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by column name, so the mapping does not depend on the order SELECT *
      // yields. A column absent from the result throws IllegalArgumentException before any row is
      // read.
      final int _cursorIndexOfFidelioToken = CursorUtil.getColumnIndexOrThrow(_cursor, "fidelioToken");
      final int _cursorIndexOfRefreshFidelioToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshFidelioToken");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerId");
      final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfCabinNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinNumber");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfItineraryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itineraryCode");
      final int _cursorIndexOfInternetID = CursorUtil.getColumnIndexOrThrow(_cursor, "internetID");
      final int _cursorIndexOfOffice = CursorUtil.getColumnIndexOrThrow(_cursor, "office");
      final int _cursorIndexOfShipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shipCode");
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfBookingNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingNumber");
      final int _cursorIndexOfOtherName = CursorUtil.getColumnIndexOrThrow(_cursor, "otherName");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfFirstLoginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "firstLoginDate");
      final int _cursorIndexOfLastLoginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoginDate");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfPaxPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "paxPublic");
      final int _cursorIndexOfOnBoard = CursorUtil.getColumnIndexOrThrow(_cursor, "onBoard");
      final int _cursorIndexOfIsCrew = CursorUtil.getColumnIndexOrThrow(_cursor, "isCrew");
      final int _cursorIndexOfWebCheckInCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "webCheckInCompleted");
      final int _cursorIndexOfOpenChat = CursorUtil.getColumnIndexOrThrow(_cursor, "openChat");
      final int _cursorIndexOfIsAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdult");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final GuardianAngel _result;
      // Only the first row is mapped, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        // Each string column is read as null when the stored value is NULL and as the stored text
        // otherwise.
        final String _tmpFidelioToken;
        if (_cursor.isNull(_cursorIndexOfFidelioToken)) {
          _tmpFidelioToken = null;
        } else {
          _tmpFidelioToken = _cursor.getString(_cursorIndexOfFidelioToken);
        }
        final String _tmpRefreshFidelioToken;
        if (_cursor.isNull(_cursorIndexOfRefreshFidelioToken)) {
          _tmpRefreshFidelioToken = null;
        } else {
          _tmpRefreshFidelioToken = _cursor.getString(_cursorIndexOfRefreshFidelioToken);
        }
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final String _tmpRefreshToken;
        if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
          _tmpRefreshToken = null;
        } else {
          _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
        }
        // passengerId is read into its own local here and becomes the first constructor argument
        // below.
        final String _tmpPassengerId;
        if (_cursor.isNull(_cursorIndexOfPassengerId)) {
          _tmpPassengerId = null;
        } else {
          _tmpPassengerId = _cursor.getString(_cursorIndexOfPassengerId);
        }
        final String _tmpLogin;
        if (_cursor.isNull(_cursorIndexOfLogin)) {
          _tmpLogin = null;
        } else {
          _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
        }
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        final String _tmpLastName;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLastName = null;
        } else {
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        }
        final String _tmpCabinNumber;
        if (_cursor.isNull(_cursorIndexOfCabinNumber)) {
          _tmpCabinNumber = null;
        } else {
          _tmpCabinNumber = _cursor.getString(_cursorIndexOfCabinNumber);
        }
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final String _tmpPicture;
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _tmpPicture = null;
        } else {
          _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
        }
        final String _tmpItineraryCode;
        if (_cursor.isNull(_cursorIndexOfItineraryCode)) {
          _tmpItineraryCode = null;
        } else {
          _tmpItineraryCode = _cursor.getString(_cursorIndexOfItineraryCode);
        }
        final String _tmpInternetID;
        if (_cursor.isNull(_cursorIndexOfInternetID)) {
          _tmpInternetID = null;
        } else {
          _tmpInternetID = _cursor.getString(_cursorIndexOfInternetID);
        }
        final String _tmpOffice;
        if (_cursor.isNull(_cursorIndexOfOffice)) {
          _tmpOffice = null;
        } else {
          _tmpOffice = _cursor.getString(_cursorIndexOfOffice);
        }
        final String _tmpShipCode;
        if (_cursor.isNull(_cursorIndexOfShipCode)) {
          _tmpShipCode = null;
        } else {
          _tmpShipCode = _cursor.getString(_cursorIndexOfShipCode);
        }
        final String _tmpMarket;
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _tmpMarket = null;
        } else {
          _tmpMarket = _cursor.getString(_cursorIndexOfMarket);
        }
        final String _tmpBookingNumber;
        if (_cursor.isNull(_cursorIndexOfBookingNumber)) {
          _tmpBookingNumber = null;
        } else {
          _tmpBookingNumber = _cursor.getString(_cursorIndexOfBookingNumber);
        }
        // Each date is first read as a nullable Long, so a NULL column reaches
        // DateConverters.toDate as null instead of being read with getLong.
        final Date _tmpFirstLoginDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfFirstLoginDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfFirstLoginDate);
        }
        _tmpFirstLoginDate = DateConverters.toDate(_tmp);
        final Date _tmpLastLoginDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastLoginDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastLoginDate);
        }
        _tmpLastLoginDate = DateConverters.toDate(_tmp_1);
        final Date _tmpBirthDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBirthDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfBirthDate);
        }
        _tmpBirthDate = DateConverters.toDate(_tmp_2);
        // Flags are decoded with != 0, so a stored 1 gives true and 0 gives false. Any other
        // integer, such as 2, also gives true.
        final boolean _tmpPaxPublic;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfPaxPublic);
        _tmpPaxPublic = _tmp_3 != 0;
        final boolean _tmpOnBoard;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfOnBoard);
        _tmpOnBoard = _tmp_4 != 0;
        final boolean _tmpIsCrew;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCrew);
        _tmpIsCrew = _tmp_5 != 0;
        final boolean _tmpWebCheckInCompleted;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfWebCheckInCompleted);
        _tmpWebCheckInCompleted = _tmp_6 != 0;
        final boolean _tmpOpenChat;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfOpenChat);
        _tmpOpenChat = _tmp_7 != 0;
        final boolean _tmpIsAdult;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsAdult);
        _tmpIsAdult = _tmp_8 != 0;
        // Age is read with getInt and has no NULL check, unlike the string and date columns.
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        // The constructor takes 27 values in its own order, which differs from the column order;
        // passengerId comes first here but is column 5. Swapping two arguments of the same type
        // would still compile but would store values in the wrong fields.
        _result = new GuardianAngel(_tmpPassengerId,_tmpLogin,_tmpFirstName,_tmpLastName,_tmpCabinNumber,_tmpLanguageCode,_tmpPicture,_tmpItineraryCode,_tmpInternetID,_tmpOffice,_tmpShipCode,_tmpBookingNumber,_tmpFirstLoginDate,_tmpLastLoginDate,_tmpBirthDate,_tmpPaxPublic,_tmpOnBoard,_tmpIsCrew,_tmpWebCheckInCompleted,_tmpAge,_tmpOpenChat,_tmpFidelioToken,_tmpToken,_tmpMarket,_tmpIsAdult,_tmpRefreshToken,_tmpRefreshFidelioToken);
        // otherName and profileId are not constructor parameters, so they are read after
        // construction and applied through setters.
        final String _tmpOtherName;
        if (_cursor.isNull(_cursorIndexOfOtherName)) {
          _tmpOtherName = null;
        } else {
          _tmpOtherName = _cursor.getString(_cursorIndexOfOtherName);
        }
        _result.setOtherName(_tmpOtherName);
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        _result.setProfileId(_tmpProfileId);
      } else {
        // No matching row, so the caller receives null instead of an exception.
        _result = null;
      }
      // The object is fully built before finally closes the cursor, so the returned value stays
      // usable afterwards.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws, for example on
      // a missing column.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because no converter instances are requested from the database;
  // DateConverters is called through static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();}
}
