/*
 * Implements QrCodeLinkDao on a Room database for QR code rows keyed by qrId. The constructor
 * prepares the insert, update and delete adapters and a shared clear statement, and every write
 * runs in its own transaction. Reads rebuild each row in two stages: the element id and the enum,
 * which is converted from its stored string by QrCodeConverters, go to the constructor, and the
 * remaining columns are applied with setters. Binding runs the same conversion the other way, so
 * the stored form of the enum is whatever QrCodeConverters produces.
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

import app.convert.QrCodeConverters;

import com.accenture.msc.model.qrCode.QrCodeLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QrCodeLinkDaoImpl implements QrCodeLinkDao {
  /**
   * The database that the adapters and the clear statement are built on and that brackets each
   * write in a transaction.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter for links; its SQL treats a qrId of 0 specially.
   */
  private final EntityInsertionAdapter<QrCodeLink> __insertionAdapterOfQrCodeLink;

  private final EntityDeletionOrUpdateAdapter<QrCodeLink> __deletionAdapterOfQrCodeLink;

  private final EntityDeletionOrUpdateAdapter<QrCodeLink> __updateAdapterOfQrCodeLink;

  /**
   * Shared statement behind clear, reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public QrCodeLinkDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQrCodeLink = new EntityInsertionAdapter<QrCodeLink>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a qrId of 0 into NULL, which lets SQLite choose the key for an
        // integer primary key column; any other qrId is inserted as given and aborts on a
        // conflict.
        return "INSERT OR ABORT INTO `QrCodeLink` (`qrId`,`elementId`,`elementSubId`,`qrCodeEnum`,`title`,`subTitle`,`scannedDate`,`cruiseDay`,`id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final QrCodeLink value) {
        statement.bindLong(1, value.getQrId());
        if (value.getElementId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getElementId());
        }
        if (value.getElementSubId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getElementSubId());
        }
        // Converts the enum with QrCodeConverters; a null result is bound as NULL.
        final String _tmp = QrCodeConverters.qrCodeEnumToString(value.getQrCodeEnum());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (value.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTitle());
        }
        if (value.getSubTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getSubTitle());
        }
        if (value.getScannedDate() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getScannedDate());
        }
        // cruiseDay and id are boxed, so a null value is stored as NULL rather than 0.
        if (value.getCruiseDay() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getCruiseDay());
        }
        if (value.getId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getId());
        }
      }
    };
    this.__deletionAdapterOfQrCodeLink = new EntityDeletionOrUpdateAdapter<QrCodeLink>(__db) {
      @Override
      public String createQuery() {
        // Delete matches on qrId only.
        return "DELETE FROM `QrCodeLink` WHERE `qrId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final QrCodeLink value) {
        statement.bindLong(1, value.getQrId());
      }
    };
    this.__updateAdapterOfQrCodeLink = new EntityDeletionOrUpdateAdapter<QrCodeLink>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all nine columns and matches the row on qrId. Parameters 1 and 10 both come
        // from getQrId, so an update never changes the key.
        return "UPDATE OR ABORT `QrCodeLink` SET `qrId` = ?,`elementId` = ?,`elementSubId` = ?,`qrCodeEnum` = ?,`title` = ?,`subTitle` = ?,`scannedDate` = ?,`cruiseDay` = ?,`id` = ? WHERE `qrId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final QrCodeLink value) {
        statement.bindLong(1, value.getQrId());
        if (value.getElementId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getElementId());
        }
        if (value.getElementSubId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getElementSubId());
        }
        final String _tmp = QrCodeConverters.qrCodeEnumToString(value.getQrCodeEnum());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (value.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTitle());
        }
        if (value.getSubTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getSubTitle());
        }
        if (value.getScannedDate() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getScannedDate());
        }
        if (value.getCruiseDay() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getCruiseDay());
        }
        if (value.getId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getId());
        }
        // Binds qrId a second time, this time for the WHERE clause.
        statement.bindLong(10, value.getQrId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QrCodeLink";
        return _query;
      }
    };
  }

  /**
   * Reports no converter classes; the enum conversion in this class is done by direct static calls
   * to QrCodeConverters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public QrCodeLink findById(long id) {
    final String _sql = "SELECT * FROM QrCodeLink WHERE qrId =?";
    // Takes a pooled query with one argument; the finally block releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs the query without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column index by name once; a missing column throws before any row is read.
      final int _cursorIndexOfQrId = CursorUtil.getColumnIndexOrThrow(_cursor, "qrId");
      final int _cursorIndexOfElementId = CursorUtil.getColumnIndexOrThrow(_cursor, "elementId");
      final int _cursorIndexOfElementSubId = CursorUtil.getColumnIndexOrThrow(_cursor, "elementSubId");
      final int _cursorIndexOfQrCodeEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "qrCodeEnum");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfScannedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "scannedDate");
      final int _cursorIndexOfCruiseDay = CursorUtil.getColumnIndexOrThrow(_cursor, "cruiseDay");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final QrCodeLink _result;
      if (_cursor.moveToFirst()) {
        final String _tmpElementId;
        if (_cursor.isNull(_cursorIndexOfElementId)) {
          _tmpElementId = null;
        } else {
          _tmpElementId = _cursor.getString(_cursorIndexOfElementId);
        }
        final QrCodeLink.QrCodeEnum _tmpQrCodeEnum;
        final String _tmp;
        // A NULL column passes null into stringToQrCodeEnum, so what the enum becomes then depends
        // on that converter.
        if (_cursor.isNull(_cursorIndexOfQrCodeEnum)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfQrCodeEnum);
        }
        _tmpQrCodeEnum = QrCodeConverters.stringToQrCodeEnum(_tmp);
        // Only the element id and the enum go through the constructor; each setter below then
        // overwrites the corresponding field with the stored value.
        _result = new QrCodeLink(_tmpElementId,_tmpQrCodeEnum);
        final long _tmpQrId;
        // qrId is read as a primitive long with no null check, unlike the nullable columns.
        _tmpQrId = _cursor.getLong(_cursorIndexOfQrId);
        _result.setQrId(_tmpQrId);
        final String _tmpElementSubId;
        if (_cursor.isNull(_cursorIndexOfElementSubId)) {
          _tmpElementSubId = null;
        } else {
          _tmpElementSubId = _cursor.getString(_cursorIndexOfElementSubId);
        }
        _result.setElementSubId(_tmpElementSubId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        _result.setSubTitle(_tmpSubTitle);
        final String _tmpScannedDate;
        if (_cursor.isNull(_cursorIndexOfScannedDate)) {
          _tmpScannedDate = null;
        } else {
          _tmpScannedDate = _cursor.getString(_cursorIndexOfScannedDate);
        }
        _result.setScannedDate(_tmpScannedDate);
        final Integer _tmpCruiseDay;
        if (_cursor.isNull(_cursorIndexOfCruiseDay)) {
          _tmpCruiseDay = null;
        } else {
          // Boxed Integer, so a NULL cruiseDay stays null instead of reading as 0.
          _tmpCruiseDay = _cursor.getInt(_cursorIndexOfCruiseDay);
        }
        _result.setCruiseDay(_tmpCruiseDay);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // Boxed Long, so a NULL id stays null.
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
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
  public List<QrCodeLink> getAll() {
    final String _sql = "SELECT * FROM QrCodeLink";
    // The query takes zero arguments, so nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQrId = CursorUtil.getColumnIndexOrThrow(_cursor, "qrId");
      final int _cursorIndexOfElementId = CursorUtil.getColumnIndexOrThrow(_cursor, "elementId");
      final int _cursorIndexOfElementSubId = CursorUtil.getColumnIndexOrThrow(_cursor, "elementSubId");
      final int _cursorIndexOfQrCodeEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "qrCodeEnum");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfScannedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "scannedDate");
      final int _cursorIndexOfCruiseDay = CursorUtil.getColumnIndexOrThrow(_cursor, "cruiseDay");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presizes the list to the cursor's row count.
      final List<QrCodeLink> _result = new ArrayList<QrCodeLink>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final QrCodeLink _item;
        final String _tmpElementId;
        if (_cursor.isNull(_cursorIndexOfElementId)) {
          _tmpElementId = null;
        } else {
          _tmpElementId = _cursor.getString(_cursorIndexOfElementId);
        }
        final QrCodeLink.QrCodeEnum _tmpQrCodeEnum;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfQrCodeEnum)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfQrCodeEnum);
        }
        _tmpQrCodeEnum = QrCodeConverters.stringToQrCodeEnum(_tmp);
        // Builds each item in the same two stages as findById: constructor first, then setters.
        _item = new QrCodeLink(_tmpElementId,_tmpQrCodeEnum);
        final long _tmpQrId;
        _tmpQrId = _cursor.getLong(_cursorIndexOfQrId);
        _item.setQrId(_tmpQrId);
        final String _tmpElementSubId;
        if (_cursor.isNull(_cursorIndexOfElementSubId)) {
          _tmpElementSubId = null;
        } else {
          _tmpElementSubId = _cursor.getString(_cursorIndexOfElementSubId);
        }
        _item.setElementSubId(_tmpElementSubId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        _item.setSubTitle(_tmpSubTitle);
        final String _tmpScannedDate;
        if (_cursor.isNull(_cursorIndexOfScannedDate)) {
          _tmpScannedDate = null;
        } else {
          _tmpScannedDate = _cursor.getString(_cursorIndexOfScannedDate);
        }
        _item.setScannedDate(_tmpScannedDate);
        final Integer _tmpCruiseDay;
        if (_cursor.isNull(_cursorIndexOfCruiseDay)) {
          _tmpCruiseDay = null;
        } else {
          _tmpCruiseDay = _cursor.getInt(_cursorIndexOfCruiseDay);
        }
        _item.setCruiseDay(_tmpCruiseDay);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final QrCodeLink... qrCodeLink) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each link by qrId in one transaction; a link with no matching row is skipped
      // without error.
      __deletionAdapterOfQrCodeLink.handleMultiple(qrCodeLink);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquires the statement before the transaction and releases it in the finally block, even
    // when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; on an empty table this changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void update(final QrCodeLink... qrCodeLink) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates each link by qrId in one transaction, so an aborted update rolls back the updates
      // before it.
      __updateAdapterOfQrCodeLink.handleMultiple(qrCodeLink);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final QrCodeLink... qrCodeLink) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the batch in one transaction, so one aborted insert rolls back the earlier ones.
      // The call returns nothing, so the keys SQLite picks for links with qrId 0 are not reported
      // to the caller.
      __insertionAdapterOfQrCodeLink.insert(qrCodeLink);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
