/*
 * Implements DeleteThreadDateDao on a Room database, keeping one deleteDate per pair of logged
 * passenger id and thread id. The constructor builds reusable statement adapters once. insert and
 * update run those adapters inside a transaction, so each varargs batch commits or rolls back as a
 * whole. findByPassengerAndThread maps the first matching cursor row back into an object. Dates
 * pass through DateConverters as a nullable Long in the deleteDate column, in both directions.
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

import com.accenture.msc.model.instantMessaging.DeleteThreadDate;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteThreadDateDaoImpl implements DeleteThreadDateDao {
  // Database that every adapter and query in this class is bound to and runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DeleteThreadDate> __insertionAdapterOfDeleteThreadDate;

  private final EntityDeletionOrUpdateAdapter<DeleteThreadDate> __deletionAdapterOfDeleteThreadDate;

  private final EntityDeletionOrUpdateAdapter<DeleteThreadDate> __updateAdapterOfDeleteThreadDate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DeleteThreadDateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the three values in the order of the INSERT column list. A null string or a null
    // converted date is bound as SQL NULL, so every placeholder gets a value on each call.
    this.__insertionAdapterOfDeleteThreadDate = new EntityInsertionAdapter<DeleteThreadDate>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception instead of
        // replacing the existing row.
        return "INSERT OR ABORT INTO `DeleteThreadDate` (`loggedPassengerId`,`threadId`,`deleteDate`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeleteThreadDate value) {
        if (value.getLoggedPassengerId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLoggedPassengerId());
        }
        if (value.getThreadId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getThreadId());
        }
        final Long _tmp;
        _tmp = DateConverters.toTimestamp(value.getDeleteDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfDeleteThreadDate = new EntityDeletionOrUpdateAdapter<DeleteThreadDate>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DeleteThreadDate` WHERE `loggedPassengerId` = ? AND `threadId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeleteThreadDate value) {
        if (value.getLoggedPassengerId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLoggedPassengerId());
        }
        if (value.getThreadId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getThreadId());
        }
      }
    };
    // Update adapter that takes five values. Positions 1 to 3 are the new column values, and
    // positions 4 and 5 repeat the same passenger and thread ids for the WHERE clause.
    this.__updateAdapterOfDeleteThreadDate = new EntityDeletionOrUpdateAdapter<DeleteThreadDate>(__db) {
      @Override
      public String createQuery() {
        // The pair is rewritten with its own value, so an update can only change deleteDate of an
        // existing row. An object whose pair matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `DeleteThreadDate` SET `loggedPassengerId` = ?,`threadId` = ?,`deleteDate` = ? WHERE `loggedPassengerId` = ? AND `threadId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeleteThreadDate value) {
        if (value.getLoggedPassengerId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLoggedPassengerId());
        }
        if (value.getThreadId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getThreadId());
        }
        final Long _tmp;
        _tmp = DateConverters.toTimestamp(value.getDeleteDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getLoggedPassengerId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLoggedPassengerId());
        }
        if (value.getThreadId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThreadId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DeleteThreadDate";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DeleteThreadDate... date) {
    // Throws if a suspending Room transaction is active, because this method uses the blocking
    // transaction calls.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any row fails, the exception skips setTransactionSuccessful, and endTransaction rolls
      // back the rows this call already inserted. For example, with three rows where the third
      // conflicts, none of the three is stored.
      __insertionAdapterOfDeleteThreadDate.insert(date);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DeleteThreadDate... date) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per element and totals the affected rows. The total is
      // dropped here, so callers cannot tell whether any row matched.
      __updateAdapterOfDeleteThreadDate.handleMultiple(date);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DeleteThreadDate findByPassengerAndThread(final String passengerId, final String threadId) {
    final String _sql = "SELECT * FROM DeleteThreadDate WHERE loggedPassengerId =? AND threadId =?";
    // Takes a pooled query object sized for two arguments. It must be released in the finally
    // block so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null id is bound as NULL. Because loggedPassengerId = NULL is never true in SQL, the
    // lookup then returns null.
    if (passengerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, passengerId);
    }
    _argIndex = 2;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    __db.assertNotSuspendingTransaction();
    // false requests no cursor copy and null passes no cancellation signal. The cursor is closed
    // in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name, so the mapping does not depend on the order SELECT
      // * yields. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfLoggedPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "loggedPassengerId");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
      final int _cursorIndexOfDeleteDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteDate");
      final DeleteThreadDate _result;
      // Only the first row is read. With no match the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpLoggedPassengerId;
        if (_cursor.isNull(_cursorIndexOfLoggedPassengerId)) {
          _tmpLoggedPassengerId = null;
        } else {
          _tmpLoggedPassengerId = _cursor.getString(_cursorIndexOfLoggedPassengerId);
        }
        final String _tmpThreadId;
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _tmpThreadId = null;
        } else {
          _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        final Date _tmpDeleteDate;
        final Long _tmp;
        // A NULL deleteDate stays a null Long and is not read with getLong, so
        // DateConverters.toDate receives null for a missing date.
        if (_cursor.isNull(_cursorIndexOfDeleteDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDeleteDate);
        }
        _tmpDeleteDate = DateConverters.toDate(_tmp);
        _result = new DeleteThreadDate(_tmpLoggedPassengerId,_tmpThreadId,_tmpDeleteDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because this DAO requests no converter instances; DateConverters is
  // called through static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();}
}
