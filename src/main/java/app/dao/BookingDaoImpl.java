/*
 * Reads and writes Booking rows in a Room database: it looks bookings up by number or by passenger
 * id, inserts batches, and deletes by id. Writes go through statement adapters built once in the
 * constructor. Each adapter binds a Booking's fields to numbered placeholders, stores dates as the
 * Long timestamps DateConverters returns, and binds null fields as SQL NULL. A read acquires a
 * pooled query, binds its one argument, and maps at most the first result row back into a Booking.
 * It then closes the cursor and releases the query in a finally block. Insert and delete each run
 * inside a transaction, so a batch succeeds or fails as a whole.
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

import com.accenture.msc.model.personalinfo.Booking;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class BookingDaoImpl implements BookingDao {
  /**
   * The database every query and transaction here runs on; the adapters built below are bound to
   * it as well.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Booking> __insertionAdapterOfBooking;

  /**
   * Deletes by id alone, so the other fields of the Booking passed in play no part in which row
   * goes.
   */
  private final EntityDeletionOrUpdateAdapter<Booking> __deletionAdapterOfBooking;

  private final EntityDeletionOrUpdateAdapter<Booking> __updateAdapterOfBooking;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BookingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBooking = new EntityInsertionAdapter<Booking>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a Booking whose id is 0 gets its key from the
        // database. OR REPLACE overwrites a row that clashes on a unique key, such as the same id,
        // instead of raising an error.
        return "INSERT OR REPLACE INTO `Booking` (`id`,`embarkationDate`,`valdatroDate`,`endCheckInDate`,`startCheckInDate`,`number`,`cruiseId`,`experience`,`dinnerCode`,`passengerId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Booking value) {
        // Placeholder numbers must follow the column list above: 1 is id, 2 to 5 are the four
        // dates, and 6 to 10 are the strings.
        stmt.bindLong(1, value.getId());
        // A null timestamp is bound as NULL instead of being passed to bindLong, where unboxing
        // the null Long would throw.
        final Long _tmp = DateConverters.toTimestamp(value.getEmbarkationDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1 = DateConverters.toTimestamp(value.getValdatroDate());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        final Long _tmp_2 = DateConverters.toTimestamp(value.getEndCheckInDate());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        final Long _tmp_3 = DateConverters.toTimestamp(value.getStartCheckInDate());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_3);
        }
        // Null strings get bindNull because bindString does not accept null.
        if (value.getNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNumber());
        }
        if (value.getCruiseId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCruiseId());
        }
        if (value.getExperience() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExperience());
        }
        if (value.getDinnerCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDinnerCode());
        }
        if (value.getPassengerId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPassengerId());
        }
      }
    };
    this.__deletionAdapterOfBooking = new EntityDeletionOrUpdateAdapter<Booking>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched. A Booking with changed fields but the same id still removes the
        // stored row.
        return "DELETE FROM `Booking` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Booking value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBooking = new EntityDeletionOrUpdateAdapter<Booking>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Booking` SET `id` = ?,`embarkationDate` = ?,`valdatroDate` = ?,`endCheckInDate` = ?,`startCheckInDate` = ?,`number` = ?,`cruiseId` = ?,`experience` = ?,`dinnerCode` = ?,`passengerId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Booking value) {
        stmt.bindLong(1, value.getId());
        final Long _tmp = DateConverters.toTimestamp(value.getEmbarkationDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1 = DateConverters.toTimestamp(value.getValdatroDate());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        final Long _tmp_2 = DateConverters.toTimestamp(value.getEndCheckInDate());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        final Long _tmp_3 = DateConverters.toTimestamp(value.getStartCheckInDate());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_3);
        }
        if (value.getNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNumber());
        }
        if (value.getCruiseId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCruiseId());
        }
        if (value.getExperience() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExperience());
        }
        if (value.getDinnerCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDinnerCode());
        }
        if (value.getPassengerId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPassengerId());
        }
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Booking";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns the first Booking whose number equals the argument, or null when no row matches.
   */
  @Override
  public Booking findByNumber(String number) {
    final String _sql = "SELECT * FROM Booking WHERE number =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null number binds NULL, and number = NULL is never true in SQL. A null argument therefore
    // always returns null; it does not find rows whose number is NULL.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as returned rather than copied into memory first, and null means
    // no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws here instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmbarkationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "embarkationDate");
      final int _cursorIndexOfValdatroDate = CursorUtil.getColumnIndexOrThrow(_cursor, "valdatroDate");
      final int _cursorIndexOfEndCheckInDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endCheckInDate");
      final int _cursorIndexOfStartCheckInDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startCheckInDate");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfCruiseId = CursorUtil.getColumnIndexOrThrow(_cursor, "cruiseId");
      final int _cursorIndexOfExperience = CursorUtil.getColumnIndexOrThrow(_cursor, "experience");
      final int _cursorIndexOfDinnerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "dinnerCode");
      final int _cursorIndexOfPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerId");
      final Booking _result;
      // Only the first row is mapped. If several bookings share a number, the row SQLite returns
      // first wins and the rest are ignored.
      if(_cursor.moveToFirst()) {
        final Date _tmpEmbarkationDate;
        final Long _tmp;
        // isNull is checked first so that a NULL column reaches DateConverters.toDate as null and
        // not as a number.
        if (_cursor.isNull(_cursorIndexOfEmbarkationDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfEmbarkationDate);
        }
        _tmpEmbarkationDate = DateConverters.toDate(_tmp);
        final Date _tmpValdatroDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfValdatroDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfValdatroDate);
        }
        _tmpValdatroDate = DateConverters.toDate(_tmp_1);
        final Date _tmpEndCheckInDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEndCheckInDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEndCheckInDate);
        }
        _tmpEndCheckInDate = DateConverters.toDate(_tmp_2);
        final Date _tmpStartCheckInDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStartCheckInDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfStartCheckInDate);
        }
        _tmpStartCheckInDate = DateConverters.toDate(_tmp_3);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmpCruiseId;
        if (_cursor.isNull(_cursorIndexOfCruiseId)) {
          _tmpCruiseId = null;
        } else {
          _tmpCruiseId = _cursor.getString(_cursorIndexOfCruiseId);
        }
        final String _tmpExperience;
        if (_cursor.isNull(_cursorIndexOfExperience)) {
          _tmpExperience = null;
        } else {
          _tmpExperience = _cursor.getString(_cursorIndexOfExperience);
        }
        final String _tmpDinnerCode;
        if (_cursor.isNull(_cursorIndexOfDinnerCode)) {
          _tmpDinnerCode = null;
        } else {
          _tmpDinnerCode = _cursor.getString(_cursorIndexOfDinnerCode);
        }
        // The constructor takes number first and then the dates, which is not the column order. id
        // and passengerId are not constructor arguments, so they are set right after.
        _result = new Booking(_tmpNumber,_tmpEmbarkationDate,_tmpValdatroDate,_tmpEndCheckInDate,_tmpStartCheckInDate,_tmpCruiseId,_tmpExperience,_tmpDinnerCode);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final java.lang.String _tmpPassengerId;
        if (_cursor.isNull(_cursorIndexOfPassengerId)) {
          _tmpPassengerId = null;
        } else {
          _tmpPassengerId = _cursor.getString(_cursorIndexOfPassengerId);
        }
        _result.setPassengerId(_tmpPassengerId);
      } else {
        // No row matched the number.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on return and on any exception, including a column lookup that throws. The cursor is
      // closed and the pooled query goes back either way.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts every given booking in one transaction; calling it with no arguments commits an empty
   * transaction.
   */
  @Override
  public void insert(Booking... booking) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBooking.insert(booking);
      // Reached only if every row went in. If any insert throws, endTransaction rolls back the
      // whole batch, and no booking from the call stays stored.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Works like findByNumber but filters on passengerId. A null argument likewise returns null, and
   * with several matches only the first row is used.
   */
  @Override
  public Booking findByPassengerId(String passengerId) {
    final String _sql = "SELECT * FROM Booking WHERE passengerId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (passengerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, passengerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmbarkationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "embarkationDate");
      final int _cursorIndexOfValdatroDate = CursorUtil.getColumnIndexOrThrow(_cursor, "valdatroDate");
      final int _cursorIndexOfEndCheckInDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endCheckInDate");
      final int _cursorIndexOfStartCheckInDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startCheckInDate");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfCruiseId = CursorUtil.getColumnIndexOrThrow(_cursor, "cruiseId");
      final int _cursorIndexOfExperience = CursorUtil.getColumnIndexOrThrow(_cursor, "experience");
      final int _cursorIndexOfDinnerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "dinnerCode");
      final int _cursorIndexOfPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerId");
      final Booking _result;
      if(_cursor.moveToFirst()) {
        final Date _tmpEmbarkationDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfEmbarkationDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfEmbarkationDate);
        }
        _tmpEmbarkationDate = DateConverters.toDate(_tmp);
        final Date _tmpValdatroDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfValdatroDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfValdatroDate);
        }
        _tmpValdatroDate = DateConverters.toDate(_tmp_1);
        final Date _tmpEndCheckInDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEndCheckInDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEndCheckInDate);
        }
        _tmpEndCheckInDate = DateConverters.toDate(_tmp_2);
        final Date _tmpStartCheckInDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStartCheckInDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfStartCheckInDate);
        }
        _tmpStartCheckInDate = DateConverters.toDate(_tmp_3);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmpCruiseId;
        if (_cursor.isNull(_cursorIndexOfCruiseId)) {
          _tmpCruiseId = null;
        } else {
          _tmpCruiseId = _cursor.getString(_cursorIndexOfCruiseId);
        }
        final String _tmpExperience;
        if (_cursor.isNull(_cursorIndexOfExperience)) {
          _tmpExperience = null;
        } else {
          _tmpExperience = _cursor.getString(_cursorIndexOfExperience);
        }
        final String _tmpDinnerCode;
        if (_cursor.isNull(_cursorIndexOfDinnerCode)) {
          _tmpDinnerCode = null;
        } else {
          _tmpDinnerCode = _cursor.getString(_cursorIndexOfDinnerCode);
        }
        _result = new Booking(_tmpNumber,_tmpEmbarkationDate,_tmpValdatroDate,_tmpEndCheckInDate,_tmpStartCheckInDate,_tmpCruiseId,_tmpExperience,_tmpDinnerCode);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final java.lang.String _tmpPassengerId;
        if (_cursor.isNull(_cursorIndexOfPassengerId)) {
          _tmpPassengerId = null;
        } else {
          _tmpPassengerId = _cursor.getString(_cursorIndexOfPassengerId);
        }
        _result.setPassengerId(_tmpPassengerId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes the row whose id equals user's id, inside a transaction. If no row has that id,
   * nothing changes and no error is raised.
   */
  @Override
  public void delete(Booking user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBooking.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
