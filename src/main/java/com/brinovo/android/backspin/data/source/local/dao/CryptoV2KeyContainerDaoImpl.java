/*
 * Stores and reads CryptoV2KeyContainer rows (id, offset, divisor, keys) through Room. The
 * constructor builds four entity adapters and one shared table-wide DELETE against the given
 * database, and every binder turns keys into text with the Converters field. insert writes with
 * INSERT OR REPLACE inside a transaction and returns the row id. getKeyContainer maps the first
 * row back into an entity, or gives null for an empty table. deleteAll clears the table in a
 * transaction. A write is kept only if setTransactionSuccessful runs before endTransaction.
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
import com.brinovo.android.backspin.data.entities.CryptoV2KeyContainerEntity;

public class CryptoV2KeyContainerDaoImpl implements CryptoV2KeyContainerDao {
  /**
   * Database that every adapter, query and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCryptoV2KeyContainerEntity;

  /**
   * One Converters instance serves the binders and getKeyContainer, so keys are written and parsed
   * back by the same pair of methods.
   */
  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter __insertionAdapterOfCryptoV2KeyContainerEntity_1;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCryptoV2KeyContainerEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCryptoV2KeyContainerEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CryptoV2KeyContainerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCryptoV2KeyContainerEntity = new EntityInsertionAdapter<CryptoV2KeyContainerEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert whose id is already in the table replaces that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `CryptoV2KeyContainer`(`id`,`offset`,`divisor`,`keys`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CryptoV2KeyContainerEntity value) {
        bindInsertEntity(stmt, value);
      }

      public void bindInsertEntity(SupportSQLiteStatement stmt,
          CryptoV2KeyContainerEntity value) {
        // A null id is bound as SQL NULL through bindNull, because bindString cannot take null.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        stmt.bindLong(2, value.offset);
        stmt.bindLong(3, value.divisor);
        // keys is stored as text, and a null result from the converter is bound as NULL.
        final String _tmp = __converters.fromCryptoV2Keys(value.keys);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__insertionAdapterOfCryptoV2KeyContainerEntity_1 = new EntityInsertionAdapter<CryptoV2KeyContainerEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting id abort the statement instead of replacing the existing
        // row.
        return "INSERT OR ABORT INTO `CryptoV2KeyContainer`(`id`,`offset`,`divisor`,`keys`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CryptoV2KeyContainerEntity value) {
        bindInsertOrAbortEntity(stmt, value);
      }

      public void bindInsertOrAbortEntity(SupportSQLiteStatement stmt,
          CryptoV2KeyContainerEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        stmt.bindLong(2, value.offset);
        stmt.bindLong(3, value.divisor);
        final String _tmp = __converters.fromCryptoV2Keys(value.keys);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfCryptoV2KeyContainerEntity = new EntityDeletionOrUpdateAdapter<CryptoV2KeyContainerEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so rows are matched by id alone and the other fields of the entity
        // play no part.
        return "DELETE FROM `CryptoV2KeyContainer` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CryptoV2KeyContainerEntity value) {
        bindDeleteEntity(stmt, value);
      }

      public void bindDeleteEntity(SupportSQLiteStatement stmt,
          CryptoV2KeyContainerEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfCryptoV2KeyContainerEntity = new EntityDeletionOrUpdateAdapter<CryptoV2KeyContainerEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice. Parameter 1 sets the new id and parameter 5 selects the row. Both
        // are bound from value.id, so the key of the matched row stays the same.
        return "UPDATE OR ABORT `CryptoV2KeyContainer` SET `id` = ?,`offset` = ?,`divisor` = ?,`keys` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CryptoV2KeyContainerEntity value) {
        bindUpdateEntity(stmt, value);
      }

      public void bindUpdateEntity(SupportSQLiteStatement stmt,
          CryptoV2KeyContainerEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        stmt.bindLong(2, value.offset);
        stmt.bindLong(3, value.divisor);
        final String _tmp = __converters.fromCryptoV2Keys(value.keys);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM CryptoV2KeyContainer";
        return _query;
      }
    };
  }

  @Override
  public long insert(CryptoV2KeyContainerEntity cryptoV2KeyContainer) {
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite row id of the row that was written.
      final long _result = __insertionAdapterOfCryptoV2KeyContainerEntity.insertAndReturnId(cryptoV2KeyContainer);
      // If insert throws, this line is skipped and endTransaction rolls the write back, leaving
      // the table unchanged.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CryptoV2KeyContainerEntity getKeyContainer() {
    final String _sql = "SELECT * FROM CryptoV2KeyContainer";
    // The query takes zero bind arguments. acquire draws from a shared pool, which is why release
    // is called in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the result set lacks the named
      // column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOffset = _cursor.getColumnIndexOrThrow("offset");
      final int _cursorIndexOfDivisor = _cursor.getColumnIndexOrThrow("divisor");
      final int _cursorIndexOfKeys = _cursor.getColumnIndexOrThrow("keys");
      final CryptoV2KeyContainerEntity _result;
      // Only the first row is read, and any further rows are ignored. With no ORDER BY, which row
      // comes first is not fixed. An empty table yields null.
      if(_cursor.moveToFirst()) {
        _result = new CryptoV2KeyContainerEntity();
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.offset = _cursor.getLong(_cursorIndexOfOffset);
        _result.divisor = _cursor.getLong(_cursorIndexOfDivisor);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfKeys);
        // keys is rebuilt from its text form by cryptoV2KeysFromString, the counterpart of
        // fromCryptoV2Keys used when binding.
        _result.keys = __converters.cryptoV2KeysFromString(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query is returned to its pool even when reading a column
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // The compiled statement is borrowed here and handed back through release in the finally
    // block, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, and this method discards it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
