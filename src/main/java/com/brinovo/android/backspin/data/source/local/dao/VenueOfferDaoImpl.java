/*
 * Stores and reads VenueOffer rows in a Room database on behalf of VenueOfferDao. The constructor
 * builds statement adapters once per instance. Each adapter holds its SQL text and binds an
 * entity's fields to the statement's parameters. The public methods then run those adapters, or
 * per-call queries, against the shared database handle. Every write runs inside a transaction that
 * is marked successful only after the statement returns, so a thrown error leaves nothing
 * committed. Reads turn each cursor row back into a VenueOfferEntity, and the shared Converters
 * instance decodes the venues and customFields text columns.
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
import com.brinovo.android.backspin.data.entities.VenueOfferEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of {@link VenueOfferDao}.
 */
public class VenueOfferDaoImpl implements VenueOfferDao {
  /**
   * Database handle that every query, adapter and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * One Converters instance shared by all binding and reading code, so venues and customFields are
   * encoded and decoded by the same object.
   */
  private final Converters converters = new Converters();

  /**
   * Used by insertAll; its INSERT OR REPLACE statement replaces the existing row on a constraint
   * conflict instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVenueOfferEntity;

  /**
   * Used by the single insert; its INSERT OR ABORT statement fails on a constraint conflict, so
   * the caller gets an exception rather than an overwrite.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVenueOfferEntity_1;

  /**
   * Deletes one row matched by the entity's id; only the id is bound, so every other field of the
   * passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVenueOfferEntity;

  /**
   * Rewrites every column of the row whose id equals the entity's id, and aborts on a constraint
   * conflict.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVenueOfferEntity;

  /**
   * Reusable DELETE statements; each call acquires one and must release it when it is done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByScopeId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds all adapters up front against the given database; the SQL text is only requested when
   * an adapter is first used.
   */
  public VenueOfferDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVenueOfferEntity = new EntityInsertionAdapter<VenueOfferEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter numbers used by bind: 1 is id, 2 is
        // modifiedAt, and so on through 12 for customFields. Adding a column means changing both
        // together.
        return "INSERT OR REPLACE INTO `VenueOffer`(`id`,`modifiedAt`,`scopeId`,`description`,`name`,`relativeImageUrl`,`offerType`,`activeFrom`,`activeUntil`,`url`,`venues`,`customFields`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueOfferEntity value) {
        // id and scopeId are primitives bound as longs. Every other column binds SQL NULL when its
        // field is null, because bindString rejects null.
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
        if (value.offerType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.offerType);
        }
        if (value.activeFrom == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.activeFrom);
        }
        if (value.activeUntil == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.activeUntil);
        }
        if (value.url == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.url);
        }
        final String _tmp;
        // venues is stored as the string that fromLinks returns; a null result becomes a NULL
        // column, and the readers reverse it with linksFromString.
        _tmp = converters.fromLinks(value.venues);
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1;
        // customFields is stored as the string that fromHashMap returns, and the readers restore
        // it with hashMapFromString.
        _tmp_1 = converters.fromHashMap(value.customFields);
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfVenueOfferEntity_1 = new EntityInsertionAdapter<VenueOfferEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `VenueOffer`(`id`,`modifiedAt`,`scopeId`,`description`,`name`,`relativeImageUrl`,`offerType`,`activeFrom`,`activeUntil`,`url`,`venues`,`customFields`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // The binding is the same as in the REPLACE adapter above, so a change to any column mapping
      // has to be made in both.
      @Override
      public void bind(SupportSQLiteStatement stmt, VenueOfferEntity value) {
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
        if (value.offerType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.offerType);
        }
        if (value.activeFrom == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.activeFrom);
        }
        if (value.activeUntil == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.activeUntil);
        }
        if (value.url == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.url);
        }
        final String _tmp;
        _tmp = converters.fromLinks(value.venues);
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = converters.fromHashMap(value.customFields);
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfVenueOfferEntity = new EntityDeletionOrUpdateAdapter<VenueOfferEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `VenueOffer` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueOfferEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfVenueOfferEntity = new EntityDeletionOrUpdateAdapter<VenueOfferEntity>(__db) {
      @Override
      public String createQuery() {
        // id appears twice: parameter 1 sets the new value and parameter 13 in WHERE selects the
        // row. Both are bound from value.id, so the row keeps its id.
        return "UPDATE OR ABORT `VenueOffer` SET `id` = ?,`modifiedAt` = ?,`scopeId` = ?,`description` = ?,`name` = ?,`relativeImageUrl` = ?,`offerType` = ?,`activeFrom` = ?,`activeUntil` = ?,`url` = ?,`venues` = ?,`customFields` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VenueOfferEntity value) {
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
        if (value.offerType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.offerType);
        }
        if (value.activeFrom == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.activeFrom);
        }
        if (value.activeUntil == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.activeUntil);
        }
        if (value.url == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.url);
        }
        final String _tmp;
        _tmp = converters.fromLinks(value.venues);
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = converters.fromHashMap(value.customFields);
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        // Binds the WHERE id; if no row matches, the update changes nothing.
        stmt.bindLong(13, value.id);
      }
    };
    this.__preparedStmtOfDeleteByScopeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The one parameter is scopeId, bound at index 1 by deleteByScopeId.
        final String _query = "DELETE FROM VenueOffer WHERE scopeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no parameters, so deleteAll binds nothing before executing.
        final String _query = "DELETE FROM VenueOffer";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction, so a failure on any element rolls back all earlier
   * ones. Returns the row ids in list order; an empty list gives an empty array.
   */
  @Override
  public long[] insertAll(List<VenueOfferEntity> offers) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfVenueOfferEntity.insertAndReturnIdsArray(offers);
      // Reached only if every insert succeeded; without this call, endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on exception, and commits only when the transaction was marked
      // successful.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByScopeId(int scopeId) {
    // Acquired before the transaction and released in finally after it ends, so the statement goes
    // back for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByScopeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Parameter indexes are 1-based; scopeId is widened from int to long.
      _stmt.bindLong(_argIndex, scopeId);
      // Deletes every row with this scopeId; no matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByScopeId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every VenueOffer row in one transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<VenueOfferEntity> getByScopeId(int scopeId) {
    final String _sql = "SELECT * FROM VenueOffer WHERE scopeId = ?";
    // Borrows a pooled query object sized for one argument; the finally block returns it with
    // release after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once per query, not once per row; a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfOfferType = _cursor.getColumnIndexOrThrow("offerType");
      final int _cursorIndexOfActiveFrom = _cursor.getColumnIndexOrThrow("activeFrom");
      final int _cursorIndexOfActiveUntil = _cursor.getColumnIndexOrThrow("activeUntil");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      // Presized from the row count; with no matching rows the result is an empty list, never
      // null.
      final List<VenueOfferEntity> _result = new ArrayList<VenueOfferEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VenueOfferEntity _item;
        _item = new VenueOfferEntity();
        // Each row becomes a new entity; text columns stored as NULL come back as null fields.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.modifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.scopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.relativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
        _item.offerType = _cursor.getString(_cursorIndexOfOfferType);
        _item.activeFrom = _cursor.getString(_cursorIndexOfActiveFrom);
        _item.activeUntil = _cursor.getString(_cursorIndexOfActiveUntil);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVenues);
        // venues and customFields are decoded from their text columns by the same Converters
        // instance the adapters use to encode them.
        _item.venues = converters.linksFromString(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCustomFields);
        _item.customFields = converters.hashMapFromString(_tmp_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the query object, on a normal return and on an
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VenueOfferEntity> getByScopeAndName(int scopeId, String offerType) {
    final String _sql = "SELECT * FROM VenueOffer WHERE scopeId = ? AND offerType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    _argIndex = 2;
    // A null offerType binds SQL NULL, and offerType = NULL is never true in SQL, so the result is
    // then an empty list, even for rows whose offerType is NULL.
    if (offerType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, offerType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfOfferType = _cursor.getColumnIndexOrThrow("offerType");
      final int _cursorIndexOfActiveFrom = _cursor.getColumnIndexOrThrow("activeFrom");
      final int _cursorIndexOfActiveUntil = _cursor.getColumnIndexOrThrow("activeUntil");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final List<VenueOfferEntity> _result = new ArrayList<VenueOfferEntity>(_cursor.getCount());
      // Each row is mapped the same way as in getByScopeId.
      while (_cursor.moveToNext()) {
        final VenueOfferEntity _item;
        _item = new VenueOfferEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.modifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.scopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.relativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
        _item.offerType = _cursor.getString(_cursorIndexOfOfferType);
        _item.activeFrom = _cursor.getString(_cursorIndexOfActiveFrom);
        _item.activeUntil = _cursor.getString(_cursorIndexOfActiveUntil);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVenues);
        _item.venues = converters.linksFromString(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCustomFields);
        _item.customFields = converters.hashMapFromString(_tmp_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VenueOfferEntity getById(int id) {
    final String _sql = "SELECT * FROM VenueOffer WHERE id = ?";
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
      final int _cursorIndexOfOfferType = _cursor.getColumnIndexOrThrow("offerType");
      final int _cursorIndexOfActiveFrom = _cursor.getColumnIndexOrThrow("activeFrom");
      final int _cursorIndexOfActiveUntil = _cursor.getColumnIndexOrThrow("activeUntil");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final VenueOfferEntity _result;
      // Only the first row is read; any further rows with this id are ignored.
      if(_cursor.moveToFirst()) {
        _result = new VenueOfferEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.modifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _result.scopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.relativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
        _result.offerType = _cursor.getString(_cursorIndexOfOfferType);
        _result.activeFrom = _cursor.getString(_cursorIndexOfActiveFrom);
        _result.activeUntil = _cursor.getString(_cursorIndexOfActiveUntil);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVenues);
        _result.venues = converters.linksFromString(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCustomFields);
        _result.customFields = converters.hashMapFromString(_tmp_1);
      } else {
        // No match gives null rather than an exception, so callers must check for it.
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
  public long insert(VenueOfferEntity entity) {
    // Wrapped in a transaction like insertAll. If the insert aborts on a conflict, the exception
    // skips setTransactionSuccessful and endTransaction rolls back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfVenueOfferEntity_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
