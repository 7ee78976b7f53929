/*
 * Maps RootVenueEntity objects to and from the RootVenue SQLite table of the Room database passed
 * to the constructor. The constructor compiles statement templates once: two inserts with
 * different conflict handling, a delete by id, a full-row update, and two bulk deletes. Each
 * public write method runs one of them inside its own transaction, and each read runs a SELECT and
 * copies cursor rows into new entities. The customFields map is the only column that passes
 * through Converters, as a string in both directions. Each write commits on its own, so several
 * calls are only atomic together when run inside an outer transaction.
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
import com.brinovo.android.backspin.data.entities.RootVenueEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class RootVenueDao_Impl implements RootVenueDao {
  // Database that every statement and query below runs against; it also supplies the begin,
  // mark-successful and end transaction calls.
  private final RoomDatabase __db;

  // Bulk insert used by insertAll. With INSERT OR REPLACE, a row clashing on a unique key is
  // deleted and the new one written in its place, so inserting the same entities again overwrites
  // them instead of failing.
  private final EntityInsertionAdapter<RootVenueEntity> __insertionAdapterOfRootVenueEntity;

  // One instance shared by all binders and readers to turn customFields to and from its stored
  // string form.
  private final Converters __converters = new Converters();

  // Single-row insert used by insert. With INSERT OR ABORT, a clash on a unique key fails the
  // statement with an exception rather than overwriting the existing row.
  private final EntityInsertionAdapter<RootVenueEntity> __insertionAdapterOfRootVenueEntity_1;

  // Deletes the row matching the entity's id; the entity is bound afresh on each use.
  private final EntityDeletionOrUpdateAdapter<RootVenueEntity> __deletionAdapterOfRootVenueEntity;

  // Rewrites every column of the row found by the entity's id.
  private final EntityDeletionOrUpdateAdapter<RootVenueEntity> __updateAdapterOfRootVenueEntity;

  // Compiled once and reused by deleteById; it filters on scopeId, so one call can remove many
  // rows.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByScopeId;

  // Compiled once and reused by deleteAll; it has no parameters.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RootVenueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRootVenueEntity = new EntityInsertionAdapter<RootVenueEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RootVenue`(`id`,`modifiedAt`,`scopeId`,`description`,`name`,`relativeImageUrl`,`relativeLogoUrl`,`venueType`,`url`,`ownScopeId`,`customFields`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RootVenueEntity value) {
        // Positions 1 to 11 follow the column list in the query above. Int fields are bound
        // directly, while each String field is checked first because bindString rejects null and
        // SQL NULL must be bound explicitly.
        stmt.bindLong(1, value.id);
        if (value.modifiedAt == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.modifiedAt);
        }
        stmt.bindLong(3, value.scopeId);
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        if (value.relativeImageUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.relativeImageUrl);
        }
        if (value.relativeLogoUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.relativeLogoUrl);
        }
        if (value.venueType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.venueType);
        }
        if (value.url == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.url);
        }
        stmt.bindLong(10, value.ownScopeId);
        final String _tmp;
        // The map is serialised by Converters; if that yields null, column 11 is stored as SQL
        // NULL.
        _tmp = __converters.fromHashMap(value.customFields);
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
      }
    };
    // Bindings are identical to the REPLACE adapter; only the conflict clause in the SQL differs.
    this.__insertionAdapterOfRootVenueEntity_1 = new EntityInsertionAdapter<RootVenueEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `RootVenue`(`id`,`modifiedAt`,`scopeId`,`description`,`name`,`relativeImageUrl`,`relativeLogoUrl`,`venueType`,`url`,`ownScopeId`,`customFields`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RootVenueEntity value) {
        stmt.bindLong(1, value.id);
        if (value.modifiedAt == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.modifiedAt);
        }
        stmt.bindLong(3, value.scopeId);
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        if (value.relativeImageUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.relativeImageUrl);
        }
        if (value.relativeLogoUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.relativeLogoUrl);
        }
        if (value.venueType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.venueType);
        }
        if (value.url == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.url);
        }
        stmt.bindLong(10, value.ownScopeId);
        final String _tmp;
        _tmp = __converters.fromHashMap(value.customFields);
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
      }
    };
    // Only the id is bound, so no other field of the passed entity affects which row is removed.
    this.__deletionAdapterOfRootVenueEntity = new EntityDeletionOrUpdateAdapter<RootVenueEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RootVenue` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RootVenueEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfRootVenueEntity = new EntityDeletionOrUpdateAdapter<RootVenueEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `RootVenue` SET `id` = ?,`modifiedAt` = ?,`scopeId` = ?,`description` = ?,`name` = ?,`relativeImageUrl` = ?,`relativeLogoUrl` = ?,`venueType` = ?,`url` = ?,`ownScopeId` = ?,`customFields` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RootVenueEntity value) {
        stmt.bindLong(1, value.id);
        if (value.modifiedAt == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.modifiedAt);
        }
        stmt.bindLong(3, value.scopeId);
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        if (value.relativeImageUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.relativeImageUrl);
        }
        if (value.relativeLogoUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.relativeLogoUrl);
        }
        if (value.venueType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.venueType);
        }
        if (value.url == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.url);
        }
        stmt.bindLong(10, value.ownScopeId);
        final String _tmp;
        _tmp = __converters.fromHashMap(value.customFields);
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        // Parameter 12 feeds the WHERE clause. Because parameter 1 rebinds the same id, the
        // matched row keeps its id and only the other ten columns change; for example, an entity
        // with id 7 rewrites the row whose id is 7.
        stmt.bindLong(12, value.id);
      }
    };
    // Shared statement: acquire hands out the compiled statement and release returns it for the
    // next call.
    this.__preparedStmtOfDeleteByScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RootVenue WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RootVenue";
        return _query;
      }
    };
  }

  // Writes the whole list in one transaction, so either every row lands or, if any insert throws,
  // none do. The returned array holds one row id per entity, in list order.
  @Override
  public long[] insertAll(List<RootVenueEntity> roots) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfRootVenueEntity.insertAndReturnIdsArray(roots);
      // Marks the transaction for commit only after every row is written; an exception skips this
      // line, so endTransaction rolls everything back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and failure alike; without it the database would stay inside an open
      // transaction.
      __db.endTransaction();
    }
  }

  // Removes every row whose scopeId equals the argument, not the row with that id. With no match,
  // nothing changes and no error is raised.
  @Override
  public void deleteById(int scopeId) {
    // Acquired before the transaction and released in finally, so the shared statement goes back
    // for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByScopeId.release(_stmt);
    }
  }

  // Empties the table in one transaction; the shared statement is returned in finally as in
  // deleteById.
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Reads every row into a new list; an empty table gives an empty list, never null.
  @Override
  public List<RootVenueEntity> getAll() {
    final String _sql = "SELECT * FROM RootVenue";
    // Takes a pooled query object with zero bind arguments; it is handed back to the pool in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // instead of reading the wrong field later.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenueType = _cursor.getColumnIndexOrThrow("venueType");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfOwnScopeId = _cursor.getColumnIndexOrThrow("ownScopeId");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      // Sized from the row count so the list does not need to grow while rows are added.
      final List<RootVenueEntity> _result = new ArrayList<RootVenueEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RootVenueEntity _item;
        _item = new RootVenueEntity();
        // getInt reads SQL NULL as 0, while getString keeps NULL as null; the int fields therefore
        // cannot tell a stored 0 from a missing value.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.modifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.scopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.relativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
        _item.relativeLogoUrl = _cursor.getString(_cursorIndexOfRelativeLogoUrl);
        _item.venueType = _cursor.getString(_cursorIndexOfVenueType);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.ownScopeId = _cursor.getInt(_cursorIndexOfOwnScopeId);
        final String _tmp;
        // The stored string is handed back to Converters to rebuild the map, so it must be in the
        // format fromHashMap writes.
        _tmp = _cursor.getString(_cursorIndexOfCustomFields);
        _item.customFields = __converters.hashMapFromString(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, on both normal return and
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up by ownScopeId rather than id and returns only the first matching row. With several
  // matches, which one comes first is not fixed because there is no ORDER BY; with none, the
  // result is null.
  @Override
  public RootVenueEntity getById(int id) {
    final String _sql = "SELECT * FROM RootVenue WHERE ownScopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenueType = _cursor.getColumnIndexOrThrow("venueType");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfOwnScopeId = _cursor.getColumnIndexOrThrow("ownScopeId");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final RootVenueEntity _result;
      // moveToFirst returns false on an empty result, which leads to the null branch.
      if(_cursor.moveToFirst()) {
        _result = new RootVenueEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.modifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _result.scopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.relativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
        _result.relativeLogoUrl = _cursor.getString(_cursorIndexOfRelativeLogoUrl);
        _result.venueType = _cursor.getString(_cursorIndexOfVenueType);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.ownScopeId = _cursor.getInt(_cursorIndexOfOwnScopeId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomFields);
        _result.customFields = __converters.hashMapFromString(_tmp);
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
   * BaseDao's single insert, through the INSERT OR ABORT adapter; returns the new row id.
   */
  @Override
  public long insert(RootVenueEntity entity) {
    // An ABORT conflict throws out of insertAndReturnId, so setTransactionSuccessful is skipped
    // and endTransaction rolls back before the exception reaches the caller.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfRootVenueEntity_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
