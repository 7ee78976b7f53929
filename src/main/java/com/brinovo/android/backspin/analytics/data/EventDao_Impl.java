/*
 * Implements EventDao on a RoomDatabase using a reusable insert adapter, a pooled DELETE statement
 * and a cursor-mapped SELECT. Each write runs in its own transaction that commits only when the
 * statement finishes without throwing. Reads map each cursor row onto a fresh AnalyticsEventEntity
 * field by field.
 */
package com.brinovo.android.backspin.analytics.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;

import java.util.ArrayList;
import java.util.List;

public class EventDao_Impl implements EventDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertAdapter;
    /**
     * A statement Room compiles once and lends out through acquire and release.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public EventDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<AnalyticsEventEntity>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns the next autoincrement id;
                // a nonzero id such as 5 instead replaces any existing row 5 because of OR
                // REPLACE.
                return "INSERT OR REPLACE INTO `Event`(`id`,`timestamp`,`type`,`accountId`,`appId`,`authKey`,`serverUrl`,`event`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AnalyticsEventEntity value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.timestamp);
                // Null string fields are bound as SQL NULL, not as empty strings.
                if (value.type == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.type);
                }
                stmt.bindLong(4, value.accountId);
                stmt.bindLong(5, value.appId);
                if (value.authKey == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.authKey);
                }
                if (value.serverUrl == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.serverUrl);
                }
                if (value.event == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.event);
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Event";
            }
        };
    }

    @Override
    public long insert(AnalyticsEventEntity eventEntity) {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back.
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(eventEntity);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction and released in finally, so the statement returns to the
        // pool even when the delete fails.
        SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public List<AnalyticsEventEntity> getAllEvents() {
        // The query has no bind arguments, hence a count of 0.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM Event", 0);
        Cursor query = this.database.query(roomQuery);
        try {
            // Column positions are resolved once before the loop; a missing column throws before
            // any row is read.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("timestamp");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("type");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("accountId");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("appId");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("authKey");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("serverUrl");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("event");
            // Presized with the cursor's row count; an empty table yields an empty list, not null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                AnalyticsEventEntity _item = new AnalyticsEventEntity();
                // id is read as an int although the column is a SQLite INTEGER.
                _item.id = query.getInt(columnIndexOrThrow);
                _item.timestamp = query.getLong(columnIndexOrThrow2);
                _item.type = query.getString(columnIndexOrThrow3);
                _item.accountId = query.getInt(columnIndexOrThrow4);
                _item.appId = query.getInt(columnIndexOrThrow5);
                _item.authKey = query.getString(columnIndexOrThrow6);
                _item.serverUrl = query.getString(columnIndexOrThrow7);
                _item.event = query.getString(columnIndexOrThrow8);
                arrayList.add(_item);
            }
            return arrayList;
        } finally {
            // Cursor and pooled query are released even when mapping throws.
            query.close();
            roomQuery.release();
        }
    }
}
