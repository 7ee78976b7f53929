/*
 * Carries out the BeaconScan data-access contract against a RoomDatabase using prepared SQLite
 * statements. The constructor builds two statements: an insertion adapter that binds an entity's
 * five fields to an INSERT OR REPLACE statement, and a shared DELETE statement. insert and
 * deleteAll each run inside a database transaction. getAll runs a plain query and maps each cursor
 * row into a new entity. Pooled statements and cursors are released in finally blocks, so they are
 * returned even when SQL throws.
 */
package com.brinovo.android.backspin.scan.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity;

import java.util.ArrayList;
import java.util.List;

public class BeaconScanDao_Impl implements BeaconScanDao {
  private final RoomDatabase __db;

  /**
   * Binds entities to the insert statement; because it replaces, a row with the same uuid, major
   * and minor as an existing one overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBeaconBatteryScanEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BeaconScanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBeaconBatteryScanEntity = new EntityInsertionAdapter<BeaconBatteryScanEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BeaconScan`(`uuid`,`major`,`minor`,`charge`,`utcTS`) VALUES (?,?,?,?,?)";
      }

      // Parameter indexes 1 to 5 follow the column order in the query above; uuid and charge may
      // be null and are bound as SQL NULL, while the other three are primitives bound as integers.
      @Override
      public void bind(SupportSQLiteStatement stmt, BeaconBatteryScanEntity value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        stmt.bindLong(2, value.getMajor());
        stmt.bindLong(3, value.getMinor());
        if (value.getCharge() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCharge());
        }
        stmt.bindLong(5, value.getUtcTS());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BeaconScan";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(List<BeaconBatteryScanEntity> beaconBatteryScan) {
    // Returns one row id per entity, in list order, and an empty list gives an empty array;
    // setTransactionSuccessful is reached only if every insert succeeds, so any failure rolls back
    // the whole batch.
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfBeaconBatteryScanEntity.insertAndReturnIdsArray(beaconBatteryScan);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released after it ends, so the
    // next call can reuse it.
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

  @Override
  public List<BeaconBatteryScanEntity> getAll() {
    final String _sql = "SELECT * FROM BeaconScan";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once, before the loop; a missing column throws rather than
      // letting the loop read the wrong one.
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMinor = _cursor.getColumnIndexOrThrow("minor");
      final int _cursorIndexOfCharge = _cursor.getColumnIndexOrThrow("charge");
      final int _cursorIndexOfUtcTS = _cursor.getColumnIndexOrThrow("utcTS");
      final List<BeaconBatteryScanEntity> _result = new ArrayList<BeaconBatteryScanEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BeaconBatteryScanEntity _item;
        _item = new BeaconBatteryScanEntity();
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final int _tmpMajor;
        _tmpMajor = _cursor.getInt(_cursorIndexOfMajor);
        _item.setMajor(_tmpMajor);
        final int _tmpMinor;
        _tmpMinor = _cursor.getInt(_cursorIndexOfMinor);
        _item.setMinor(_tmpMinor);
        final Integer _tmpCharge;
        // charge is nullable, so NULL is checked explicitly; reading it with getInt alone would
        // not tell a missing value apart from a stored number.
        if (_cursor.isNull(_cursorIndexOfCharge)) {
          _tmpCharge = null;
        } else {
          _tmpCharge = _cursor.getInt(_cursorIndexOfCharge);
        }
        _item.setCharge(_tmpCharge);
        final long _tmpUtcTS;
        _tmpUtcTS = _cursor.getLong(_cursorIndexOfUtcTS);
        _item.setUtcTS(_tmpUtcTS);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query return their resources even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
