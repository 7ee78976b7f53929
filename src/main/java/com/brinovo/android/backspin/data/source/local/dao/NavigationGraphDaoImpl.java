/*
 * Maps NavigationGraphEntity objects to the NavigationGraph table through Room, storing the
 * regions value as text made by a shared Converters instance and converting it back on read. Each
 * write runs inside a transaction on the shared RoomDatabase that is marked successful only after
 * its statement returns, so endTransaction commits or rolls back. The list insert replaces
 * conflicting rows, while the single-entity insert aborts on a conflict. Deletes work either by
 * scope or on the whole table.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinovo.android.backspin.data.entities.Converters;
import com.brinovo.android.backspin.data.entities.NavigationGraphEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class NavigationGraphDaoImpl implements NavigationGraphDao {
  /**
   * Every adapter, statement and query in this class runs on this database.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertOrReplaceAdapter;

  private final EntityInsertionAdapter insertOrAbortAdapter;

  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  private final SharedSQLiteStatement deleteByScopeStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * One instance serves all three binding adapters and getByScopeId, so regions are written and
   * read through the same pair of methods.
   */
  private final Converters converters = new Converters();

  public NavigationGraphDaoImpl(final RoomDatabase database) {
    this.database = database;
    // Used by insert(List), where a conflicting row is replaced.
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<NavigationGraphEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `NavigationGraph`(`id`,`scopeId`,`modifiedAt`,`regions`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement e, NavigationGraphEntity navigationGraphEntity) {
        e.bindLong(1, navigationGraphEntity.id);
        e.bindLong(2, navigationGraphEntity.scopeId);
        if (navigationGraphEntity.modifiedAt == null) {
          e.bindNull(3);
        } else {
          e.bindString(3, navigationGraphEntity.modifiedAt);
        }
        final String _tmp;
        // regions is converted to text first, and if the conversion gives null the column is bound
        // as NULL.
        _tmp = converters.fromNavigationRegion(navigationGraphEntity.regions);
        if (_tmp == null) {
          e.bindNull(4);
        } else {
          e.bindString(4, _tmp);
        }
      }
    };
    // Used by insert(NavigationGraphEntity); it binds the same way as the replace adapter, but a
    // conflicting row makes the insert fail.
    this.insertOrAbortAdapter = new EntityInsertionAdapter<NavigationGraphEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `NavigationGraph`(`id`,`scopeId`,`modifiedAt`,`regions`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement e, NavigationGraphEntity navigationGraphEntity) {
        e.bindLong(1, navigationGraphEntity.id);
        e.bindLong(2, navigationGraphEntity.scopeId);
        if (navigationGraphEntity.modifiedAt == null) {
          e.bindNull(3);
        } else {
          e.bindString(3, navigationGraphEntity.modifiedAt);
        }
        final String _tmp;
        _tmp = converters.fromNavigationRegion(navigationGraphEntity.regions);
        if (_tmp == null) {
          e.bindNull(4);
        } else {
          e.bindString(4, _tmp);
        }
      }
    };
    // Binds only the id, so the other fields of the passed entity do not affect which row is
    // deleted.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<NavigationGraphEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NavigationGraph` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement e, NavigationGraphEntity navigationGraphEntity) {
        e.bindLong(1, navigationGraphEntity.id);
      }
    };
    // Placeholders 1 to 4 set the columns and placeholder 5 fills the WHERE clause. Both ids come
    // from the same field, so a graph with id 9 is written back to the row whose id is 9.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<NavigationGraphEntity>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `NavigationGraph` SET `id` = ?,`scopeId` = ?,`modifiedAt` = ?,`regions` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement e, NavigationGraphEntity navigationGraphEntity) {
        e.bindLong(1, navigationGraphEntity.id);
        e.bindLong(2, navigationGraphEntity.scopeId);
        if (navigationGraphEntity.modifiedAt == null) {
          e.bindNull(3);
        } else {
          e.bindString(3, navigationGraphEntity.modifiedAt);
        }
        final String _tmp;
        _tmp = converters.fromNavigationRegion(navigationGraphEntity.regions);
        if (_tmp == null) {
          e.bindNull(4);
        } else {
          e.bindString(4, _tmp);
        }
        // The WHERE argument; without it placeholder 5 stays NULL and matches no row.
        e.bindLong(5, navigationGraphEntity.id);
      }
    };
    // Bound with the scope id on each call to deleteByScopeId.
    this.deleteByScopeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NavigationGraph WHERE scopeId = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NavigationGraph";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final List<NavigationGraphEntity> graph) {
    // endTransaction() sits in finally, so it runs even if the insert throws. setTransactionSuccessful() is reached only after insertAndReturnIdsArray()
    // returns normally, so a failed batch never gets to it.
    database.beginTransaction();
    try {
      // Returns one row id per graph in the list, in list order.
      long[] _result = insertOrReplaceAdapter.insertAndReturnIdsArray(graph);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the try and handed back with release() in finally, after endTransaction(),
    // so a throwing execution still returns it.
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
  public void deleteByScopeId(final int scopeId) {
    // Acquired before the transaction and released in finally after endTransaction, so a failed
    // delete still hands the statement back.
    final SupportSQLiteStatement _stmt = deleteByScopeStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding index 1 overwrites the scope left by any earlier use of this shared statement.
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByScopeStatement.release(_stmt);
    }
  }

  @Override
  public List<NavigationGraphEntity> getByScopeId(final int scopeId) {
    final String _sql = "SELECT * FROM NavigationGraph WHERE scopeId = ?";
    // One bind argument, for the scopeId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = database.query(_statement);
    try {
      // Column indexes are resolved by name once before the loop, and a missing column throws
      // before any row is mapped.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfRegions = _cursor.getColumnIndexOrThrow("regions");
      // Presized to the row count; no matching rows gives an empty list.
      final List<NavigationGraphEntity> _result = new ArrayList<NavigationGraphEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NavigationGraphEntity _item;
        _item = new NavigationGraphEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.scopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _item.modifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRegions);
        // The stored text goes straight to navigationRegionFromString, the reverse of the
        // conversion used when binding.
        _item.regions = converters.navigationRegionFromString(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query passed to release() even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * BaseDao's single insert, through the INSERT OR ABORT adapter; returns the new row id.
   */
  @Override
  public long insert(NavigationGraphEntity entity) {
    database.beginTransaction();
    try {
      // ABORT means a conflicting row makes this throw, so setTransactionSuccessful is skipped and
      // endTransaction rolls the insert back.
      long _result = insertOrAbortAdapter.insertAndReturnId(entity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }
}
