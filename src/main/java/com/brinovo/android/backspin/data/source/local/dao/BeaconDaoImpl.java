/*
 * Maps BeaconEntity objects to the Beacon table through Room and back. Every write begins a
 * transaction on the shared RoomDatabase and runs one adapter or shared statement. It calls
 * setTransactionSuccessful only after that step returns, so endTransaction in finally either
 * commits the work or rolls it back. Batch inserts replace a conflicting row, while the single
 * insert aborts on one. Reads by scope rebuild each entity column by column, turning the 0/1 flag
 * columns back into booleans and keeping a NULL txPower as null.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinovo.android.backspin.data.entities.BeaconEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class BeaconDaoImpl implements BeaconDao {
  /**
   * Shared by all adapters and statements below; each public method brackets its work in a
   * transaction on this database.
   */
  private final RoomDatabase database;

  /**
   * Writes with INSERT OR REPLACE; insertAll goes through it.
   */
  private final EntityInsertionAdapter insertOrReplaceAdapter;

  /**
   * Writes with INSERT OR ABORT; the single-entity insert goes through it.
   */
  private final EntityInsertionAdapter insertOrAbortAdapter;

  /**
   * Deletes the one row matched by id.
   */
  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  /**
   * Rewrites every column of the row matched by id.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Compiled once and reused, so each acquire() must be paired with release() after execution.
   */
  private final SharedSQLiteStatement deleteByScopeStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Every adapter and statement is created here against the same database, before any method can
   * use them.
   */
  public BeaconDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<BeaconEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Beacon`(`id`,`modifiedAt`,`scopeId`,`name`,`uuid`,`major`,`minor`,`latitude`,`longitude`,`levelNumber`,`navigation`,`proximity`,`moving`,`description`,`crypto`,`txPower`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement e, BeaconEntity beaconEntity) {
        // Placeholders are numbered from 1 in the same order as the column list in createQuery, so
        // a new column has to be added in both places at the same position.
        e.bindLong(1, beaconEntity.id);
        if (beaconEntity.modifiedAt == null) {
          e.bindNull(2);
        } else {
          e.bindString(2, beaconEntity.modifiedAt);
        }
        e.bindLong(3, beaconEntity.scopeId);
        if (beaconEntity.name == null) {
          e.bindNull(4);
        } else {
          e.bindString(4, beaconEntity.name);
        }
        if (beaconEntity.uuid == null) {
          e.bindNull(5);
        } else {
          e.bindString(5, beaconEntity.uuid);
        }
        // The primitive fields bind directly with no null check, while the reference fields around
        // them bind NULL when they are null.
        e.bindLong(6, beaconEntity.major);
        e.bindLong(7, beaconEntity.minor);
        e.bindDouble(8, beaconEntity.latitude);
        e.bindDouble(9, beaconEntity.longitude);
        e.bindLong(10, beaconEntity.levelNumber);
        final int _tmp;
        // Booleans are stored as integers, with true bound as 1 and false as 0.
        _tmp = beaconEntity.navigation ? 1 : 0;
        e.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = beaconEntity.proximity ? 1 : 0;
        e.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = beaconEntity.moving ? 1 : 0;
        e.bindLong(13, _tmp_2);
        if (beaconEntity.description == null) {
          e.bindNull(14);
        } else {
          e.bindString(14, beaconEntity.description);
        }
        if (beaconEntity.crypto == null) {
          e.bindNull(15);
        } else {
          e.bindString(15, beaconEntity.crypto);
        }
        // txPower can be null, so like the strings it is checked first and bound as a long only
        // when present.
        if (beaconEntity.txPower == null) {
          e.bindNull(16);
        } else {
          e.bindLong(16, beaconEntity.txPower);
        }
      }
    };
    // Binds exactly as the replace adapter does, and only the conflict clause differs: a
    // conflicting row makes this insert fail instead of overwriting the stored row.
    this.insertOrAbortAdapter = new EntityInsertionAdapter<BeaconEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Beacon`(`id`,`modifiedAt`,`scopeId`,`name`,`uuid`,`major`,`minor`,`latitude`,`longitude`,`levelNumber`,`navigation`,`proximity`,`moving`,`description`,`crypto`,`txPower`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Must keep exactly the same placeholder order as the replace adapter's bind.
      @Override
      public void bind(SupportSQLiteStatement e, BeaconEntity beaconEntity) {
        e.bindLong(1, beaconEntity.id);
        if (beaconEntity.modifiedAt == null) {
          e.bindNull(2);
        } else {
          e.bindString(2, beaconEntity.modifiedAt);
        }
        e.bindLong(3, beaconEntity.scopeId);
        if (beaconEntity.name == null) {
          e.bindNull(4);
        } else {
          e.bindString(4, beaconEntity.name);
        }
        if (beaconEntity.uuid == null) {
          e.bindNull(5);
        } else {
          e.bindString(5, beaconEntity.uuid);
        }
        e.bindLong(6, beaconEntity.major);
        e.bindLong(7, beaconEntity.minor);
        e.bindDouble(8, beaconEntity.latitude);
        e.bindDouble(9, beaconEntity.longitude);
        e.bindLong(10, beaconEntity.levelNumber);
        final int _tmp;
        _tmp = beaconEntity.navigation ? 1 : 0;
        e.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = beaconEntity.proximity ? 1 : 0;
        e.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = beaconEntity.moving ? 1 : 0;
        e.bindLong(13, _tmp_2);
        if (beaconEntity.description == null) {
          e.bindNull(14);
        } else {
          e.bindString(14, beaconEntity.description);
        }
        if (beaconEntity.crypto == null) {
          e.bindNull(15);
        } else {
          e.bindString(15, beaconEntity.crypto);
        }
        if (beaconEntity.txPower == null) {
          e.bindNull(16);
        } else {
          e.bindLong(16, beaconEntity.txPower);
        }
      }
    };
    // Only the id selects the row, so the other fields of the passed entity have no effect.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<BeaconEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Beacon` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement e, BeaconEntity beaconEntity) {
        e.bindLong(1, beaconEntity.id);
      }
    };
    // Placeholders 1 to 16 set the columns and placeholder 17 fills the WHERE clause. Both take
    // beaconEntity.id, so an entity with id 42 sets id to 42 where id is 42, and the row keeps its
    // id.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<BeaconEntity>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Beacon` SET `id` = ?,`modifiedAt` = ?,`scopeId` = ?,`name` = ?,`uuid` = ?,`major` = ?,`minor` = ?,`latitude` = ?,`longitude` = ?,`levelNumber` = ?,`navigation` = ?,`proximity` = ?,`moving` = ?,`description` = ?,`crypto` = ?,`txPower` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement e, BeaconEntity beaconEntity) {
        // Positions 1 to 16 follow the column order of createQuery, as in the insert adapters.
        e.bindLong(1, beaconEntity.id);
        if (beaconEntity.modifiedAt == null) {
          e.bindNull(2);
        } else {
          e.bindString(2, beaconEntity.modifiedAt);
        }
        e.bindLong(3, beaconEntity.scopeId);
        if (beaconEntity.name == null) {
          e.bindNull(4);
        } else {
          e.bindString(4, beaconEntity.name);
        }
        if (beaconEntity.uuid == null) {
          e.bindNull(5);
        } else {
          e.bindString(5, beaconEntity.uuid);
        }
        e.bindLong(6, beaconEntity.major);
        e.bindLong(7, beaconEntity.minor);
        e.bindDouble(8, beaconEntity.latitude);
        e.bindDouble(9, beaconEntity.longitude);
        e.bindLong(10, beaconEntity.levelNumber);
        final int _tmp;
        _tmp = beaconEntity.navigation ? 1 : 0;
        e.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = beaconEntity.proximity ? 1 : 0;
        e.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = beaconEntity.moving ? 1 : 0;
        e.bindLong(13, _tmp_2);
        if (beaconEntity.description == null) {
          e.bindNull(14);
        } else {
          e.bindString(14, beaconEntity.description);
        }
        if (beaconEntity.crypto == null) {
          e.bindNull(15);
        } else {
          e.bindString(15, beaconEntity.crypto);
        }
        if (beaconEntity.txPower == null) {
          e.bindNull(16);
        } else {
          e.bindLong(16, beaconEntity.txPower);
        }
        // The WHERE argument; without it placeholder 17 would stay NULL and match no row.
        e.bindLong(17, beaconEntity.id);
      }
    };
    // One placeholder, bound to the scope id on each call to deleteByScopeId.
    this.deleteByScopeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Beacon WHERE scopeId = ?";
        return _query;
      }
    };
    // Has no placeholders and removes every Beacon row regardless of scope.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Beacon";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the try and released in finally, after endTransaction(), so it goes back
    // even when execution throws.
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
  public long[] insertAll(final List<BeaconEntity> beaconEntities) {
    // The replace adapter is used, so inserting a beacon whose id is already stored overwrites
    // every column of that row. endTransaction() runs in finally, and setTransactionSuccessful() only follows a normal return from
    // insertAndReturnIdsArray().
    database.beginTransaction();
    try {
      // Returns one row id per element of beaconEntities, in list order.
      long[] _result = insertOrReplaceAdapter.insertAndReturnIdsArray(beaconEntities);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteByScopeId(final int scopeId) {
    // Acquired before the transaction and released in finally after it ends, so a failed delete
    // still returns the statement.
    final SupportSQLiteStatement _stmt = deleteByScopeStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding at index 1 replaces whatever scope an earlier call left on the shared statement.
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByScopeStatement.release(_stmt);
    }
  }

  @Override
  public List<BeaconEntity> getByScopeId(final int scopeId) {
    final String _sql = "SELECT * FROM Beacon WHERE scopeId = ?";
    // The 1 is the number of bind arguments the query needs; the pooled query goes back through
    // release() in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = database.query(_statement);
    try {
      // Each column index is resolved by name once, so reordering the table's columns does not
      // affect the loop; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMinor = _cursor.getColumnIndexOrThrow("minor");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
      final int _cursorIndexOfNavigation = _cursor.getColumnIndexOrThrow("navigation");
      final int _cursorIndexOfProximity = _cursor.getColumnIndexOrThrow("proximity");
      final int _cursorIndexOfMoving = _cursor.getColumnIndexOrThrow("moving");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCrypto = _cursor.getColumnIndexOrThrow("crypto");
      final int _cursorIndexOfTxPower = _cursor.getColumnIndexOrThrow("txPower");
      // Presized to the row count; a scope with no beacons yields an empty list, never null.
      final List<BeaconEntity> _result = new ArrayList<BeaconEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BeaconEntity _item;
        _item = new BeaconEntity();
        // Fields are read back in the same form they were bound: ints and doubles directly, text
        // with getString.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.modifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.scopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.major = _cursor.getInt(_cursorIndexOfMajor);
        _item.minor = _cursor.getInt(_cursorIndexOfMinor);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.levelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNavigation);
        // Any nonzero value reads as true, so a stored 1 becomes true and 0 becomes false.
        _item.navigation = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfProximity);
        _item.proximity = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMoving);
        _item.moving = _tmp_2 != 0;
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.crypto = _cursor.getString(_cursorIndexOfCrypto);
        // isNull is checked first so that a NULL txPower stays null instead of being read as a
        // number.
        if (_cursor.isNull(_cursorIndexOfTxPower)) {
          _item.txPower = null;
        } else {
          _item.txPower = _cursor.getInt(_cursorIndexOfTxPower);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and release() called even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * BaseDao's single insert, through the INSERT OR ABORT adapter; returns the new row id.
   */
  @Override
  public long insert(BeaconEntity entity) {
    // Unlike insertAll, this does not replace a conflicting row. ABORT makes the insert throw, so
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    database.beginTransaction();
    try {
      long _result = insertOrAbortAdapter.insertAndReturnId(entity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }
}
