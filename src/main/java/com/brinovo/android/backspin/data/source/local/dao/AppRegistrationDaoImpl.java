/*
 * Persists AppRegistration rows through Room, one entity per row, with its optional embedded
 * result flattened into the accountId and appId columns. The two writes, insert and deleteAll,
 * each open a transaction on the shared RoomDatabase and commit only after their statement
 * finishes. getAll reads every row through a pooled query and rebuilds the entities and their
 * results from the cursor.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinovo.android.backspin.data.entities.AppRegistrationEntity;
import com.brinovo.android.backspin.data.entities.AppRegistrationResultEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AppRegistrationDaoImpl implements AppRegistrationDao {
  /**
   * Every adapter, shared statement and query in this class runs against this database, and the
   * transactions begun here are its transactions.
   */
  private final RoomDatabase database;

  /**
   * Built once in the constructor; its bind fills the four placeholders in the same order as the
   * column list in createQuery.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * A reusable compiled DELETE; each acquire() must be followed by release() once the statement
   * has run.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public AppRegistrationDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AppRegistrationEntity>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes a conflicting row before inserting, so a second
        // registration with the same key overwrites the first.
        return "INSERT OR REPLACE INTO `AppRegistration`(`registrationId`,`deviceId`,`accountId`,`appId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement e, AppRegistrationEntity appRegistrationEntity) {
        // A null registrationId or deviceId is bound as SQL NULL, because bindString cannot take
        // null.
        if (appRegistrationEntity.registrationId == null) {
          e.bindNull(1);
        } else {
          e.bindString(1, appRegistrationEntity.registrationId);
        }
        if (appRegistrationEntity.deviceId == null) {
          e.bindNull(2);
        } else {
          e.bindString(2, appRegistrationEntity.deviceId);
        }
        // A null result writes NULL into both accountId and appId, while a present one writes both
        // of its fields, so accountId 7 and appId 3 bind as 7 and 3.
        final AppRegistrationResultEntity _tmpResult = appRegistrationEntity.result;
        if (_tmpResult != null) {
          e.bindLong(3, _tmpResult.accountId);
          e.bindLong(4, _tmpResult.appId);
        } else {
          e.bindNull(3);
          e.bindNull(4);
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AppRegistration";
        return _query;
      }
    };
  }

  /**
   * Returns the row id that insertAndReturnId reports for the new row.
   */
  @Override
  public long insert(final AppRegistrationEntity data) {
    database.beginTransaction();
    try {
      // endTransaction() runs in finally whatever happens. setTransactionSuccessful() is reached only when insertAndReturnId() returns without
      // throwing.
      long _result = insertionAdapter.insertAndReturnId(data);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the try and released in finally, after endTransaction(), so it goes back
    // even if the delete throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<AppRegistrationEntity> getAll() {
    final String _sql = "SELECT * FROM AppRegistration";
    // Zero bind arguments, because the query has no placeholders; the pooled query is handed back
    // by release() in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // Column positions are looked up by name once per query, so the loop does not depend on the
      // table's column order; a missing column throws before any row is read.
      final int _cursorIndexOfRegistrationId = _cursor.getColumnIndexOrThrow("registrationId");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      // Presized to the cursor's row count; with no rows the loop never runs and an empty list is
      // returned.
      final List<AppRegistrationEntity> _result = new ArrayList<AppRegistrationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppRegistrationEntity _item;
        final AppRegistrationResultEntity _tmpResult;
        // the embedded result is only absent when all of its columns are null
        if (!(_cursor.isNull(_cursorIndexOfAccountId) && _cursor.isNull(_cursorIndexOfAppId))) {
          _tmpResult = new AppRegistrationResultEntity();
          _tmpResult.accountId = _cursor.getInt(_cursorIndexOfAccountId);
          _tmpResult.appId = _cursor.getInt(_cursorIndexOfAppId);
        }  else  {
          _tmpResult = null;
        }
        // registrationId and deviceId are copied with getString, so the entity keeps whatever the
        // cursor yields for those columns.
        _item = new AppRegistrationEntity();
        _item.registrationId = _cursor.getString(_cursorIndexOfRegistrationId);
        _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
        _item.result = _tmpResult;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
