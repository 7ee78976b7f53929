/*
 * Reads and writes ChatUserStatus rows in a Room database, keyed by passengerChatId. It offers a
 * lookup by that id, plus batch insert and batch update, each batch in one transaction. The
 * adapters built in the constructor bind the chat id, the disembarked flag as 1 or 0, and the
 * passenger id, with null strings bound as SQL NULL. The lookup maps the first matching row back
 * into a ChatUserStatus. It closes the cursor and releases the pooled query in a finally block.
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

import com.accenture.msc.model.instantMessaging.ChatUserStatus;

import java.util.Collections;
import java.util.List;

public final class ChatUserStatusDaoImpl implements ChatUserStatusDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatUserStatus> __insertionAdapterOfChatUserStatus;

  private final EntityDeletionOrUpdateAdapter<ChatUserStatus> __deletionAdapterOfChatUserStatus;

  private final EntityDeletionOrUpdateAdapter<ChatUserStatus> __updateAdapterOfChatUserStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ChatUserStatusDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatUserStatus = new EntityInsertionAdapter<ChatUserStatus>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes an insert that breaks a uniqueness rule fail. Because insert wraps the
        // batch in a transaction, the whole batch then rolls back.
        return "INSERT OR ABORT INTO `ChatUserStatus` (`passengerChatId`,`isDisembarked`,`passengerId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatUserStatus value) {
        if (value.getPassengerChatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPassengerChatId());
        }
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false; findByPassengerChatId
        // reads any non-zero value back as true.
        _tmp = value.isDisembarked() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getPassengerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassengerId());
        }
      }
    };
    this.__deletionAdapterOfChatUserStatus = new EntityDeletionOrUpdateAdapter<ChatUserStatus>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ChatUserStatus` WHERE `passengerChatId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatUserStatus value) {
        if (value.getPassengerChatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPassengerChatId());
        }
      }
    };
    this.__updateAdapterOfChatUserStatus = new EntityDeletionOrUpdateAdapter<ChatUserStatus>(__db) {
      @Override
      public String createQuery() {
        // The key is both set and matched on, so an update cannot move a row to a new
        // passengerChatId. A status with no stored row changes nothing.
        return "UPDATE OR ABORT `ChatUserStatus` SET `passengerChatId` = ?,`isDisembarked` = ?,`passengerId` = ? WHERE `passengerChatId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatUserStatus value) {
        if (value.getPassengerChatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPassengerChatId());
        }
        final int _tmp;
        _tmp = value.isDisembarked() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getPassengerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassengerId());
        }
        // Placeholder 4 feeds the WHERE clause and repeats the value bound to placeholder 1.
        if (value.getPassengerChatId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPassengerChatId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChatUserStatus";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public ChatUserStatus findByPassengerChatId(String chatId) {
    final String _sql = "SELECT * FROM ChatUserStatus WHERE passengerChatId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null chatId binds NULL, which equals nothing in SQL, so the lookup returns null.
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPassengerChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerChatId");
      final int _cursorIndexOfIsDisembarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisembarked");
      final int _cursorIndexOfPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerId");
      final ChatUserStatus _result;
      // Only the first matching row is mapped; no match gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpPassengerChatId;
        if (_cursor.isNull(_cursorIndexOfPassengerChatId)) {
          _tmpPassengerChatId = null;
        } else {
          _tmpPassengerChatId = _cursor.getString(_cursorIndexOfPassengerChatId);
        }
        final boolean _tmpIsDisembarked;
        final int _tmp;
        // No isNull check here: the flag maps to a primitive boolean, so a stored value of 2 also
        // reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfIsDisembarked);
        _tmpIsDisembarked = _tmp != 0;
        final String _tmpPassengerId;
        if (_cursor.isNull(_cursorIndexOfPassengerId)) {
          _tmpPassengerId = null;
        } else {
          _tmpPassengerId = _cursor.getString(_cursorIndexOfPassengerId);
        }
        // All three values go through the constructor, in column order.
        _result = new ChatUserStatus(_tmpPassengerChatId,_tmpIsDisembarked,_tmpPassengerId);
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
   * All statuses are inserted in one transaction; if one insert fails, none from this call are
   * kept.
   */
  @Override
  public void insert(ChatUserStatus... status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatUserStatus.insert(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ChatUserStatus... status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update statement once for each element; the batch commits only if every run
      // returns without throwing.
      __updateAdapterOfChatUserStatus.handleMultiple(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
