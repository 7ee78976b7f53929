/*
 * Implements LoggedAccountDao on a Room database for rows that hold a passenger id, a crew id and
 * a numeric id, which is the key for update and delete. The constructor prepares the insert,
 * update and delete adapters and a shared statement that empties the table. Each write then runs
 * inside its own transaction. findById maps at most one cursor row back into a LoggedAccountOnDb.
 * Every public method first asserts it is not inside a suspending transaction.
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

import com.accenture.msc.model.dataBaseModel.LoggedAccountOnDb;

import java.util.Collections;
import java.util.List;

public final class LoggedAccountDaoImpl implements LoggedAccountDao {
  /**
   * The database that the adapters and the shared clear statement are built on and that brackets
   * each write in a transaction.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoggedAccountOnDb> __insertionAdapterOfLoggedAccountOnDb;

  private final EntityDeletionOrUpdateAdapter<LoggedAccountOnDb> __deletionAdapterOfLoggedAccountOnDb;

  private final EntityDeletionOrUpdateAdapter<LoggedAccountOnDb> __updateAdapterOfLoggedAccountOnDb;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public LoggedAccountDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoggedAccountOnDb = new EntityInsertionAdapter<LoggedAccountOnDb>(__db) {
      @Override
      public String createQuery() {
        // The id is bound exactly as given, so an id of 0 is stored as 0. An insert that conflicts
        // with an existing row aborts instead of replacing it.
        return "INSERT OR ABORT INTO `LoggedAccountOnDb` (`passengerId`,`crewId`,`id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final LoggedAccountOnDb value) {
        if (value.getPassengerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getPassengerId());
        }
        if (value.getCrewId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCrewId());
        }
        statement.bindLong(3, value.getId());
      }
    };
    this.__deletionAdapterOfLoggedAccountOnDb = new EntityDeletionOrUpdateAdapter<LoggedAccountOnDb>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone.
        return "DELETE FROM `LoggedAccountOnDb` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final LoggedAccountOnDb value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLoggedAccountOnDb = new EntityDeletionOrUpdateAdapter<LoggedAccountOnDb>(__db) {
      @Override
      public String createQuery() {
        // Parameter 3 sets id and parameter 4 matches it, and both come from getId, so an update
        // never changes a row's key.
        return "UPDATE OR ABORT `LoggedAccountOnDb` SET `passengerId` = ?,`crewId` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final LoggedAccountOnDb value) {
        if (value.getPassengerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getPassengerId());
        }
        if (value.getCrewId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCrewId());
        }
        statement.bindLong(3, value.getId());
        statement.bindLong(4, value.getId());
      }
    };
    // Shared statement behind clear, reused across calls.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LoggedAccountOnDb";
        return _query;
      }
    };
  }

  /**
   * Needs no type converters because the columns are strings and a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public LoggedAccountOnDb findById(long id) {
    final String _sql = "SELECT * FROM LoggedAccountOnDb WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column index by name once; a missing column throws before any row is read.
      final int _cursorIndexOfPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerId");
      final int _cursorIndexOfCrewId = CursorUtil.getColumnIndexOrThrow(_cursor, "crewId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final LoggedAccountOnDb _result;
      if (_cursor.moveToFirst()) {
        final String _tmpPassengerId;
        if (_cursor.isNull(_cursorIndexOfPassengerId)) {
          _tmpPassengerId = null;
        } else {
          _tmpPassengerId = _cursor.getString(_cursorIndexOfPassengerId);
        }
        final String _tmpCrewId;
        if (_cursor.isNull(_cursorIndexOfCrewId)) {
          _tmpCrewId = null;
        } else {
          _tmpCrewId = _cursor.getString(_cursorIndexOfCrewId);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new LoggedAccountOnDb(_tmpPassengerId,_tmpCrewId,_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final LoggedAccountOnDb... loggedAccountOnDb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates each account by its id, all in one transaction; an account with no matching row is
      // skipped without error.
      __updateAdapterOfLoggedAccountOnDb.handleMultiple(loggedAccountOnDb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final LoggedAccountOnDb... loggedAccounts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the whole batch in one transaction, so one aborted insert rolls back the rows
      // inserted before it.
      __insertionAdapterOfLoggedAccountOnDb.insert(loggedAccounts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquires the statement before the transaction and releases it after endTransaction in the
    // finally block, so it is returned even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row; on an empty table this changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }
}
