/*
 * Implements the contact DAO on a Room database. Each row links a watcher passenger id to a
 * watched external id and carries an isWatched flag, and the update and delete statements match
 * rows on that id pair. The constructor builds the SQL adapters and shared statements once. Insert
 * and update run their adapter inside a transaction, the two finders bind parameters into a pooled
 * query and map cursor rows back to FFLContactOnDB objects, and deleteByPassengerId reuses a
 * shared statement. Every public method first asserts it is not inside a suspending transaction.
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

import com.accenture.msc.model.passenger.FFLContactOnDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FflContactDaoImpl implements FFLContactDao {
  /**
   * The database that every adapter and statement here is bound to; its beginTransaction and
   * endTransaction calls bracket every write.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FFLContactOnDB> __insertionAdapterOfFFLContactOnDB;

  /**
   * Matches rows on the watcher and watched id pair, the same pair the update adapter uses as its
   * key.
   */
  private final EntityDeletionOrUpdateAdapter<FFLContactOnDB> __deletionAdapterOfFFLContactOnDB;

  private final EntityDeletionOrUpdateAdapter<FFLContactOnDB> __updateAdapterOfFFLContactOnDB;

  /**
   * Shared statement that removes every row of one watcher; it is acquired and released around
   * each call so the compiled statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByPassengerId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FflContactDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFFLContactOnDB = new EntityInsertionAdapter<FFLContactOnDB>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict raise an error instead of replacing the existing
        // row.
        return "INSERT OR ABORT INTO `FFLContactOnDB` (`watcherPassengerId`,`watchedExternalId`,`isWatched`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FFLContactOnDB value) {
        // Each nullable getter is checked because a null value must go through bindNull rather
        // than bindString.
        if (value.getWatcherPassengerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getWatcherPassengerId());
        }
        if (value.getWatchedExternalId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getWatchedExternalId());
        }
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false; the finders read any
        // nonzero value back as true.
        _tmp = value.isWatched() ? 1 : 0;
        statement.bindLong(3, _tmp);
      }
    };
    this.__deletionAdapterOfFFLContactOnDB = new EntityDeletionOrUpdateAdapter<FFLContactOnDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FFLContactOnDB` WHERE `watcherPassengerId` = ? AND `watchedExternalId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FFLContactOnDB value) {
        if (value.getWatcherPassengerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getWatcherPassengerId());
        }
        if (value.getWatchedExternalId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getWatchedExternalId());
        }
      }
    };
    this.__updateAdapterOfFFLContactOnDB = new EntityDeletionOrUpdateAdapter<FFLContactOnDB>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 3 are the new column values and 4 to 5 are the key in the WHERE clause.
        // Both come from the same object, so an update can change isWatched but cannot move a row
        // to a different id pair.
        return "UPDATE OR ABORT `FFLContactOnDB` SET `watcherPassengerId` = ?,`watchedExternalId` = ?,`isWatched` = ? WHERE `watcherPassengerId` = ? AND `watchedExternalId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FFLContactOnDB value) {
        if (value.getWatcherPassengerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getWatcherPassengerId());
        }
        if (value.getWatchedExternalId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getWatchedExternalId());
        }
        final int _tmp;
        _tmp = value.isWatched() ? 1 : 0;
        statement.bindLong(3, _tmp);
        // Binds the id pair a second time, this time for the WHERE clause.
        if (value.getWatcherPassengerId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getWatcherPassengerId());
        }
        if (value.getWatchedExternalId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getWatchedExternalId());
        }
      }
    };
    this.__preparedStmtOfDeleteByPassengerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound to the passenger id in deleteByPassengerId.
        final String _query = "DELETE FROM FFLContactOnDB WHERE watcherPassengerId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FFLContactOnDB";
        return _query;
      }
    };
  }

  /**
   * Needs no type converters because every column is a string or an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final FFLContactOnDB... fflContacts) {
    // Fails fast when called inside a suspending transaction, which this blocking path cannot take
    // part in.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All contacts are inserted in one transaction. If any insert aborts, the exception skips
      // setTransactionSuccessful, so endTransaction rolls back every row of the batch.
      __insertionAdapterOfFFLContactOnDB.insert(fflContacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FFLContactOnDB... fflContacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per contact inside one transaction; a contact whose id pair matches
      // no row changes nothing and is not an error.
      __updateAdapterOfFFLContactOnDB.handleMultiple(fflContacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FFLContactOnDB findByPassengerAndThread(String passengerId, String threadId) {
    final String _sql = "SELECT * FROM FFLContactOnDB WHERE watcherPassengerId =? AND watchedExternalId =?";
    // Takes a pooled query sized for two arguments; the finally block releases it back to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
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
    // Runs the query without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column index by name once, before any row is read; a missing column throws
      // here.
      final int _cursorIndexOfWatcherPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "watcherPassengerId");
      final int _cursorIndexOfWatchedExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "watchedExternalId");
      final int _cursorIndexOfIsWatched = CursorUtil.getColumnIndexOrThrow(_cursor, "isWatched");
      final FFLContactOnDB _result;
      // Only the first row is mapped; any further rows with the same pair are ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpWatcherPassengerId;
        if (_cursor.isNull(_cursorIndexOfWatcherPassengerId)) {
          _tmpWatcherPassengerId = null;
        } else {
          _tmpWatcherPassengerId = _cursor.getString(_cursorIndexOfWatcherPassengerId);
        }
        final String _tmpWatchedExternalId;
        if (_cursor.isNull(_cursorIndexOfWatchedExternalId)) {
          _tmpWatchedExternalId = null;
        } else {
          _tmpWatchedExternalId = _cursor.getString(_cursorIndexOfWatchedExternalId);
        }
        final boolean _tmpIsWatched;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsWatched);
        // Any nonzero stored value reads back as true, for example 1 gives true and 0 gives false.
        _tmpIsWatched = _tmp != 0;
        _result = new FFLContactOnDB(_tmpWatcherPassengerId,_tmpWatchedExternalId,_tmpIsWatched);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and releases the query even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FFLContactOnDB> findAllByPassengerId(String passengerId) {
    final String _sql = "SELECT * FROM FFLContactOnDB WHERE watcherPassengerId =?";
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
      final int _cursorIndexOfWatcherPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "watcherPassengerId");
      final int _cursorIndexOfWatchedExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "watchedExternalId");
      final int _cursorIndexOfIsWatched = CursorUtil.getColumnIndexOrThrow(_cursor, "isWatched");
      // Presizes the list to the cursor's row count.
      final List<FFLContactOnDB> _result = new ArrayList<FFLContactOnDB>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FFLContactOnDB _item;
        final String _tmpWatcherPassengerId;
        if (_cursor.isNull(_cursorIndexOfWatcherPassengerId)) {
          _tmpWatcherPassengerId = null;
        } else {
          _tmpWatcherPassengerId = _cursor.getString(_cursorIndexOfWatcherPassengerId);
        }
        final String _tmpWatchedExternalId;
        if (_cursor.isNull(_cursorIndexOfWatchedExternalId)) {
          _tmpWatchedExternalId = null;
        } else {
          _tmpWatchedExternalId = _cursor.getString(_cursorIndexOfWatchedExternalId);
        }
        final boolean _tmpIsWatched;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsWatched);
        _tmpIsWatched = _tmp != 0;
        _item = new FFLContactOnDB(_tmpWatcherPassengerId,_tmpWatchedExternalId,_tmpIsWatched);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByPassengerId(String passengerId) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared statement before the transaction; the finally block hands it back even
    // when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPassengerId.acquire();
    int _argIndex = 1;
    if (passengerId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, passengerId);
    }
    __db.beginTransaction();
    try {
      // Removes all rows for the watcher; zero matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPassengerId.release(_stmt);
    }
  }
}
