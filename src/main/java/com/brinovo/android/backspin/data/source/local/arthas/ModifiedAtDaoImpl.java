/*
 * Keeps one row per scopeId in the ModifiedAt table, holding seven nullable last-modified strings:
 * beacons, levels, navigation graphs, notification configs, venues, venue offers and venue
 * categories. Reads bind the scopeId into a pooled RoomSQLiteQuery, take the first cursor row, and
 * close the cursor before returning the query to the pool. Column writes reuse shared prepared
 * statements built once in the constructor. Each write acquires a statement, binds it, runs it
 * inside a transaction and releases it in a finally block. A row must first exist through
 * insertModifiedAt or insert, because the by-id updates only change existing rows and never create
 * one.
 */
package com.brinovo.android.backspin.data.source.local.arthas;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;
import com.brinovo.android.backspin.data.source.local.dao.ModifiedAtDao;

/**
 * Implements ModifiedAtDao against a single RoomDatabase. The adapters and statements built in the
 * constructor are fixed for the object's life and are reused by every call.
 */
public class ModifiedAtDaoImpl implements ModifiedAtDao {
  /**
   * The database that every query, prepared statement and transaction in this class runs against.
   * The constructor also hands it to each adapter and shared statement, so they all use the same
   * connection source.
   */
  private final RoomDatabase __db;

  /**
   * Adapter for INSERT OR REPLACE. Under SQLite's REPLACE rule, a new row that collides with an
   * existing one on a unique constraint deletes the old row and writes the new one in its place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfModifiedAtEntity;

  /**
   * Adapter for INSERT OR ABORT, used by insert(). A constraint conflict stops the statement and
   * surfaces as an exception to the caller instead of changing the table.
   */
  private final EntityInsertionAdapter __insertionAdapterOfModifiedAtEntity_1;

  /**
   * Adapter for INSERT OR IGNORE, used by insertModifiedAt. A conflicting row is skipped, so the
   * stored row and its timestamps stay as they were.
   */
  private final EntityInsertionAdapter __insertionAdapterOfModifiedAtEntity_2;

  /**
   * Deletion adapter that matches rows by scopeId alone. None of the entity's timestamp fields are
   * read when it binds.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModifiedAtEntity;

  /**
   * Update adapter that rewrites all eight columns of the row whose scopeId equals the entity's
   * own scopeId.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModifiedAtEntity;

  /**
   * Statements whose names end in ScopeId take two placeholders, the new value first and the
   * scopeId second, so they touch at most the rows of one scope.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBeaconsNullScopeId;

  /**
   * Statements without ScopeId in the name have no WHERE clause. Their single placeholder
   * overwrites that column in every row of the table at once.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBeaconsNull;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLevelsNullScopeId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLevelsNull;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNavigationGraphsNullScopeId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNavigationGraphsNull;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationConfigsNullScopeId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationConfigsNull;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVenuesNullScopeId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVenuesNull;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVenueOffersNullScopeId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVenueOffersNull;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVenueCategoriesNullScopeId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVenueCategoriesNull;

  /**
   * Holds a DELETE with no condition, so running it empties the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapter and statement holders around the given database. No SQL is compiled or
   * executed until a method acquires one of them.
   */
  public ModifiedAtDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModifiedAtEntity = new EntityInsertionAdapter<ModifiedAtEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list order fixes the placeholder indices used by bind below: 1 is scopeId,
        // then the seven timestamps in order from 2 to 8.
        return "INSERT OR REPLACE INTO `ModifiedAt`(`scopeId`,`beaconsLastModified`,`levelsLastModified`,`navigationGraphsLastModified`,`notificationConfigsLastModified`,`venuesLastModified`,`venueOffersLastModified`,`venueCategoriesLastModified`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModifiedAtEntity value) {
        // scopeId is a primitive int, so it is always bound, widened to a long. Each timestamp is
        // checked first because bindString does not accept null; a null field is stored as SQL
        // NULL instead.
        stmt.bindLong(1, value.scopeId);
        if (value.beaconsLastModified == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.beaconsLastModified);
        }
        if (value.levelsLastModified == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.levelsLastModified);
        }
        if (value.navigationGraphsLastModified == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.navigationGraphsLastModified);
        }
        if (value.notificationConfigsLastModified == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.notificationConfigsLastModified);
        }
        if (value.venuesLastModified == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.venuesLastModified);
        }
        if (value.venueOffersLastModified == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.venueOffersLastModified);
        }
        if (value.venueCategoriesLastModified == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.venueCategoriesLastModified);
        }
      }
    };
    this.__insertionAdapterOfModifiedAtEntity_1 = new EntityInsertionAdapter<ModifiedAtEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column order and bind layout as the REPLACE adapter; only the conflict rule
        // differs.
        return "INSERT OR ABORT INTO `ModifiedAt`(`scopeId`,`beaconsLastModified`,`levelsLastModified`,`navigationGraphsLastModified`,`notificationConfigsLastModified`,`venuesLastModified`,`venueOffersLastModified`,`venueCategoriesLastModified`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModifiedAtEntity value) {
        stmt.bindLong(1, value.scopeId);
        if (value.beaconsLastModified == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.beaconsLastModified);
        }
        if (value.levelsLastModified == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.levelsLastModified);
        }
        if (value.navigationGraphsLastModified == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.navigationGraphsLastModified);
        }
        if (value.notificationConfigsLastModified == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.notificationConfigsLastModified);
        }
        if (value.venuesLastModified == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.venuesLastModified);
        }
        if (value.venueOffersLastModified == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.venueOffersLastModified);
        }
        if (value.venueCategoriesLastModified == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.venueCategoriesLastModified);
        }
      }
    };
    this.__insertionAdapterOfModifiedAtEntity_2 = new EntityInsertionAdapter<ModifiedAtEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column order and bind layout as the other insert adapters; on conflict the row is
        // left out rather than replacing or failing.
        return "INSERT OR IGNORE INTO `ModifiedAt`(`scopeId`,`beaconsLastModified`,`levelsLastModified`,`navigationGraphsLastModified`,`notificationConfigsLastModified`,`venuesLastModified`,`venueOffersLastModified`,`venueCategoriesLastModified`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModifiedAtEntity value) {
        stmt.bindLong(1, value.scopeId);
        if (value.beaconsLastModified == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.beaconsLastModified);
        }
        if (value.levelsLastModified == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.levelsLastModified);
        }
        if (value.navigationGraphsLastModified == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.navigationGraphsLastModified);
        }
        if (value.notificationConfigsLastModified == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.notificationConfigsLastModified);
        }
        if (value.venuesLastModified == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.venuesLastModified);
        }
        if (value.venueOffersLastModified == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.venueOffersLastModified);
        }
        if (value.venueCategoriesLastModified == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.venueCategoriesLastModified);
        }
      }
    };
    this.__deletionAdapterOfModifiedAtEntity = new EntityDeletionOrUpdateAdapter<ModifiedAtEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key placeholder exists here, so bind below sets index 1 and nothing else.
        return "DELETE FROM `ModifiedAt` WHERE `scopeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModifiedAtEntity value) {
        stmt.bindLong(1, value.scopeId);
      }
    };
    this.__updateAdapterOfModifiedAtEntity = new EntityDeletionOrUpdateAdapter<ModifiedAtEntity>(__db) {
      @Override
      public String createQuery() {
        // scopeId appears both in SET and in WHERE. Bind therefore fills nine placeholders: the
        // eight column values, then the key again at index 9.
        return "UPDATE OR ABORT `ModifiedAt` SET `scopeId` = ?,`beaconsLastModified` = ?,`levelsLastModified` = ?,`navigationGraphsLastModified` = ?,`notificationConfigsLastModified` = ?,`venuesLastModified` = ?,`venueOffersLastModified` = ?,`venueCategoriesLastModified` = ? WHERE `scopeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModifiedAtEntity value) {
        stmt.bindLong(1, value.scopeId);
        if (value.beaconsLastModified == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.beaconsLastModified);
        }
        if (value.levelsLastModified == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.levelsLastModified);
        }
        if (value.navigationGraphsLastModified == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.navigationGraphsLastModified);
        }
        if (value.notificationConfigsLastModified == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.notificationConfigsLastModified);
        }
        if (value.venuesLastModified == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.venuesLastModified);
        }
        if (value.venueOffersLastModified == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.venueOffersLastModified);
        }
        if (value.venueCategoriesLastModified == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.venueCategoriesLastModified);
        }
        // Binds the same scopeId used at index 1. For an entity with scopeId 7, this sets scopeId
        // = 7 WHERE scopeId = 7. The key never changes, and if no row 7 exists nothing is updated.
        stmt.bindLong(9, value.scopeId);
      }
    };
    this.__preparedStmtOfUpdateBeaconsNullScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Callers bind the new value at index 1 and the scopeId at index 2; swapping them would
        // write the scope number into the column.
        final String _query = "UPDATE ModifiedAt SET beaconsLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBeaconsNull = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, one execution overwrites beaconsLastModified on all rows, whatever
        // their scopeId.
        final String _query = "UPDATE ModifiedAt SET beaconsLastModified = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLevelsNullScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ModifiedAt SET levelsLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLevelsNull = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ModifiedAt SET levelsLastModified = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNavigationGraphsNullScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ModifiedAt SET navigationGraphsLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNavigationGraphsNull = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ModifiedAt SET navigationGraphsLastModified = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNotificationConfigsNullScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ModifiedAt SET notificationConfigsLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNotificationConfigsNull = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ModifiedAt SET notificationConfigsLastModified = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVenuesNullScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ModifiedAt SET venuesLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVenuesNull = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ModifiedAt SET venuesLastModified = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVenueOffersNullScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ModifiedAt SET venueOffersLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVenueOffersNull = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ModifiedAt SET venueOffersLastModified = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVenueCategoriesNullScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ModifiedAt SET venueCategoriesLastModified = ? WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVenueCategoriesNull = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ModifiedAt SET venueCategoriesLastModified = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row. Nothing in the statement limits it to one scope.
        final String _query = "DELETE FROM ModifiedAt";
        return _query;
      }
    };
  }

  /**
   * Returns venueCategoriesLastModified for the given scopeId. A missing row and a stored NULL
   * both come back as null, so a caller cannot tell them apart from the result alone.
   */
  @Override
  public String getNameById(final int scopeId) {
    final String _sql = "SELECT venueCategoriesLastModified FROM ModifiedAt WHERE scopeId = ?";
    // Acquires a pooled query sized for one argument. It must be released exactly once, which the
    // finally block below does even when the query throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    // Runs as a plain read with no explicit transaction, unlike the write methods below.
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Only the first row is read. If several rows carried the same scopeId, the rest would be
      // ignored.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, so the pooled object
      // is never reused while a cursor still refers to it.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the whole row for scopeId into a fresh ModifiedAtEntity. It returns null when no row
   * matches, rather than an empty entity.
   */
  @Override
  public ModifiedAtEntity getModifiedAtById(final int scopeId) {
    final String _sql = "SELECT * FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name before moving the cursor. A column missing from the
      // table makes this throw even when no row matches.
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfBeaconsLastModified = _cursor.getColumnIndexOrThrow("beaconsLastModified");
      final int _cursorIndexOfLevelsLastModified = _cursor.getColumnIndexOrThrow("levelsLastModified");
      final int _cursorIndexOfNavigationGraphsLastModified = _cursor.getColumnIndexOrThrow("navigationGraphsLastModified");
      final int _cursorIndexOfNotificationConfigsLastModified = _cursor.getColumnIndexOrThrow("notificationConfigsLastModified");
      final int _cursorIndexOfVenuesLastModified = _cursor.getColumnIndexOrThrow("venuesLastModified");
      final int _cursorIndexOfVenueOffersLastModified = _cursor.getColumnIndexOrThrow("venueOffersLastModified");
      final int _cursorIndexOfVenueCategoriesLastModified = _cursor.getColumnIndexOrThrow("venueCategoriesLastModified");
      final ModifiedAtEntity _result;
      // Only the first matching row is turned into an entity; the method never loops over further
      // rows.
      if(_cursor.moveToFirst()) {
        _result = new ModifiedAtEntity();
        _result.scopeId = _cursor.getInt(_cursorIndexOfScopeId);
        // Unlike the single-column getters, there is no isNull check here. A NULL column comes
        // back from the Android cursor as null, so absent timestamps stay null in the entity.
        _result.beaconsLastModified = _cursor.getString(_cursorIndexOfBeaconsLastModified);
        _result.levelsLastModified = _cursor.getString(_cursorIndexOfLevelsLastModified);
        _result.navigationGraphsLastModified = _cursor.getString(_cursorIndexOfNavigationGraphsLastModified);
        _result.notificationConfigsLastModified = _cursor.getString(_cursorIndexOfNotificationConfigsLastModified);
        _result.venuesLastModified = _cursor.getString(_cursorIndexOfVenuesLastModified);
        _result.venueOffersLastModified = _cursor.getString(_cursorIndexOfVenueOffersLastModified);
        _result.venueCategoriesLastModified = _cursor.getString(_cursorIndexOfVenueCategoriesLastModified);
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
   * Returns beaconsLastModified for scopeId, or null when the row is missing or the column is
   * NULL.
   */
  @Override
  public String getTypeById(final int scopeId) {
    final String _sql = "SELECT beaconsLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * Returns levelsLastModified for scopeId, or null when the row is missing or the column is NULL.
   */
  @Override
  public String getStatusById(final int scopeId) {
    final String _sql = "SELECT levelsLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * Sets beaconsLastModified for one scope. If no row has that scopeId, for example scope 3 before
   * any insert, the update changes zero rows and no row is created.
   */
  @Override
  public void updateTypeById(final int scopeId, final String lastModified) {
    // The shared statement is taken before the transaction starts. It is given back in finally
    // only after endTransaction, so every exit path returns it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBeaconsNullScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null lastModified clears the column to SQL NULL instead of failing inside bindString.
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      // The number of changed rows is discarded, so a caller gets no sign that the scope was
      // missing.
      _stmt.executeUpdateDelete();
      // Marks the transaction to commit. If an exception skips this line, endTransaction in
      // finally rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBeaconsNullScopeId.release(_stmt);
    }
  }

  /**
   * Despite deleting nothing, this writes lastModified into beaconsLastModified on every row of
   * the table. Passing null clears that column everywhere.
   */
  @Override
  public void deleteByName(final String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBeaconsNull.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBeaconsNull.release(_stmt);
    }
  }

  /**
   * Returns navigationGraphsLastModified for scopeId, or null when the row is missing or the
   * column is NULL.
   */
  @Override
  public String getHashById(final int scopeId) {
    final String _sql = "SELECT navigationGraphsLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * Sets levelsLastModified for the row with this scopeId. It changes nothing when that row does
   * not exist.
   */
  @Override
  public void updateNameById(final int scopeId, final String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLevelsNullScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLevelsNullScopeId.release(_stmt);
    }
  }

  /**
   * Sets venueCategoriesLastModified for the row with this scopeId. It changes nothing when that
   * row does not exist.
   */
  @Override
  public void updateStatusById(final int scopeId, final String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVenueCategoriesNullScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVenueCategoriesNullScopeId.release(_stmt);
    }
  }

  /**
   * Sets venuesLastModified for the row with this scopeId. It changes nothing when that row does
   * not exist.
   */
  @Override
  public void updateHashById(final int scopeId, final String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVenuesNullScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVenuesNullScopeId.release(_stmt);
    }
  }

  /**
   * Overwrites navigationGraphsLastModified on every row with lastModified; no row is removed.
   */
  @Override
  public void deleteByKey(final String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNavigationGraphsNull.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNavigationGraphsNull.release(_stmt);
    }
  }

  /**
   * Sets notificationConfigsLastModified for the row with this scopeId. It changes nothing when
   * that row does not exist.
   */
  @Override
  public void updateLabelById(final int scopeId, final String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotificationConfigsNullScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNotificationConfigsNullScopeId.release(_stmt);
    }
  }

  /**
   * Sets venueOffersLastModified for the row with this scopeId. It changes nothing when that row
   * does not exist.
   */
  @Override
  public void updateSourceById(final int scopeId, final String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVenueOffersNullScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVenueOffersNullScopeId.release(_stmt);
    }
  }

  /**
   * Overwrites venueOffersLastModified on every row with lastModified; no row is removed.
   */
  @Override
  public void deleteBySource(final String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVenueOffersNull.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVenueOffersNull.release(_stmt);
    }
  }

  /**
   * Returns venueOffersLastModified for scopeId, or null when the row is missing or the column is
   * NULL.
   */
  @Override
  public String getLabelById(final int scopeId) {
    final String _sql = "SELECT venueOffersLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * Sets navigationGraphsLastModified for the row with this scopeId. It changes nothing when that
   * row does not exist.
   */
  @Override
  public void updateNoteById(final int scopeId, final String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNavigationGraphsNullScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNavigationGraphsNullScopeId.release(_stmt);
    }
  }

  /**
   * Overwrites venuesLastModified on every row with lastModified; no row is removed.
   */
  @Override
  public void deleteByHash(final String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVenuesNull.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVenuesNull.release(_stmt);
    }
  }

  /**
   * Overwrites notificationConfigsLastModified on every row with lastModified; no row is removed.
   */
  @Override
  public void deleteByLabel(final String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotificationConfigsNull.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNotificationConfigsNull.release(_stmt);
    }
  }

  /**
   * Overwrites levelsLastModified on every row with lastModified; no row is removed.
   */
  @Override
  public void deleteByNote(final String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLevelsNull.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLevelsNull.release(_stmt);
    }
  }

  /**
   * Returns notificationConfigsLastModified for scopeId, or null when the row is missing or the
   * column is NULL.
   */
  @Override
  public String getSourceById(final int scopeId) {
    final String _sql = "SELECT notificationConfigsLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * Inserts through the IGNORE adapter and returns the row id. When a conflict makes SQLite skip
   * the row, nothing is written and the Android insert call reports -1, so an existing scope keeps
   * its stored timestamps.
   */
  @Override
  public long insertModifiedAt(final ModifiedAtEntity modifiedAt) {
    __db.beginTransaction();
    try {
      // Wrapped in its own transaction so the insert commits only after setTransactionSuccessful.
      // Any exception is rolled back by endTransaction in finally.
      long _result = __insertionAdapterOfModifiedAtEntity_2.insertAndReturnId(modifiedAt);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns venuesLastModified for scopeId, or null when the row is missing or the column is NULL.
   */
  @Override
  public String getNoteById(final int scopeId) {
    final String _sql = "SELECT venuesLastModified FROM ModifiedAt WHERE scopeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * Overwrites venueCategoriesLastModified on every row with lastModified; no row is removed.
   */
  @Override
  public void deleteByType(final String lastModified) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVenueCategoriesNull.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastModified == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastModified);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVenueCategoriesNull.release(_stmt);
    }
  }

  /**
   * BaseDao's single insert, through the INSERT OR ABORT adapter; returns the new row id.
   */
  @Override
  public long insert(final ModifiedAtEntity entity) {
    // A conflict under the ABORT rule throws out of insertAndReturnId. setTransactionSuccessful is
    // then skipped, and endTransaction rolls back before the exception reaches the caller.
    __db.beginTransaction();
    try {
      // The ABORT adapter is chosen here, unlike insertModifiedAt, so inserting a scope that
      // conflicts with an existing row fails loudly instead of being silently skipped.
      long _result = __insertionAdapterOfModifiedAtEntity_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs, committing only when the transaction was marked successful above and
      // otherwise rolling back.
      __db.endTransaction();
    }
  }
}
