/*
 * Stores NotificationConfig entities in Room's SQLite database and reads them back, mapping each
 * entity field to one of 22 columns. The constructor ties every adapter and reusable statement to
 * one database: two insert adapters that differ only in their conflict clause, a delete-by-id
 * adapter, an update adapter and two delete statements. Each public write method runs inside its
 * own transaction, so a statement that throws leaves no partial change. Link lists, locations and
 * custom fields pass through one shared Converters instance as text, and the offer is kept only as
 * a foreign id.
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
import com.brinovo.android.backspin.data.entities.LinkEntity;
import com.brinovo.android.backspin.data.entities.NotificationConfigEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements NotificationConfigDao against the RoomDatabase given to the constructor; unchecked
 * warnings are suppressed because the adapter fields use raw types.
 */
@SuppressWarnings("unchecked")
public class NotificationConfigDaoImpl implements NotificationConfigDao {
    /**
     * The database all adapters and statements are bound to; it also opens the transactions and
     * runs the read query.
     */
    private final RoomDatabase __db;

    /**
     * INSERT OR REPLACE adapter used by insertAll: a row whose key conflicts is deleted and the
     * new row written in its place.
     */
    private final EntityInsertionAdapter __insertionAdapterOfNotificationConfigEntity;

    /**
     * INSERT OR ABORT adapter used by the single insert: a key conflict throws instead of
     * overwriting the stored row.
     */
    private final EntityInsertionAdapter __insertionAdapterOfNotificationConfigEntity_1;

    /**
     * Deletes by the id column alone; no other field of the entity takes part in the match.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotificationConfigEntity;

    /**
     * Rewrites every column of the row whose id equals the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotificationConfigEntity;

    /**
     * Compiled once and then handed out by acquire and taken back by release, so repeated deletes
     * reuse the statement instead of compiling the SQL again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByScopeId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * A single converter instance shared by the three binding adapters and by getByScopeId, so
     * text is written and read back under the same rules.
     */
    private final Converters __converters = new Converters();

    public NotificationConfigDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Both insert adapters bind the same 22 placeholders in the order of their column lists;
        // adding a column means adding a bind at the matching index here, in the ABORT adapter and
        // in the update adapter.
        this.__insertionAdapterOfNotificationConfigEntity = new EntityInsertionAdapter<NotificationConfigEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `NotificationConfig`(`id`,`scopeId`,`modifiedAt`,`title`,`message`,`activeFrom`,`activeUntil`,`dayTimeFrom`,`dayTimeUntil`,`notificationType`,`rangeType`,`dwellTimeInMinutes`,`duration`,`maxNotificationsNumber`,`infiniteNotifications`,`targetDeviceOs`,`triggerType`,`beacons`,`venues`,`locations`,`customFields`,`offer_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationConfigEntity value) {
                // Primitive fields are bound directly; each nullable String below is checked first
                // because bindString needs a non-null value, so a null field is stored as SQL
                // NULL.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.scopeId);
                if (value.modifiedAt == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.modifiedAt);
                }
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                if (value.message == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.message);
                }
                if (value.activeFrom == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.activeFrom);
                }
                if (value.activeUntil == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.activeUntil);
                }
                if (value.dayTimeFrom == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.dayTimeFrom);
                }
                if (value.dayTimeUntil == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.dayTimeUntil);
                }
                if (value.notificationType == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.notificationType);
                }
                if (value.rangeType == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.rangeType);
                }
                // These int fields cannot be null, so they are always bound as numbers.
                stmt.bindLong(12, value.dwellTimeInMinutes);
                stmt.bindLong(13, value.duration);
                stmt.bindLong(14, value.maxNotificationsNumber);
                final int _tmp;
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false;
                // getByScopeId turns any non-zero value back into true.
                _tmp = value.infiniteNotifications ? 1 : 0;
                stmt.bindLong(15, _tmp);
                if (value.targetDeviceOs == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.targetDeviceOs);
                }
                if (value.triggerType == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.triggerType);
                }
                final String _tmp_1;
                // Beacons and venues use the same link converter and land in separate text
                // columns; a null result from the converter is written as NULL.
                _tmp_1 = __converters.fromLinks(value.beacons);
                if (_tmp_1 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_1);
                }
                final String _tmp_2;
                _tmp_2 = __converters.fromLinks(value.venues);
                if (_tmp_2 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_2);
                }
                final String _tmp_3;
                // Locations and the custom-field map are each flattened to one text column by
                // their own converter, again with NULL when the converter returns null.
                _tmp_3 = __converters.fromNotificationLocation(value.locations);
                if (_tmp_3 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = __converters.fromHashMap(value.customFields);
                if (_tmp_4 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, _tmp_4);
                }
                // Only the offer's id is written, into offer_id; a null offer leaves the column
                // NULL, which getByScopeId turns back into a null offer.
                if (value.offer != null) {
                    stmt.bindLong(22, value.offer.id);
                } else {
                    stmt.bindNull(22);
                }
            }
        };
        // Same column mapping as the REPLACE adapter above; only the conflict clause in the SQL
        // differs, so both bind methods must be changed together.
        this.__insertionAdapterOfNotificationConfigEntity_1 = new EntityInsertionAdapter<NotificationConfigEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `NotificationConfig`(`id`,`scopeId`,`modifiedAt`,`title`,`message`,`activeFrom`,`activeUntil`,`dayTimeFrom`,`dayTimeUntil`,`notificationType`,`rangeType`,`dwellTimeInMinutes`,`duration`,`maxNotificationsNumber`,`infiniteNotifications`,`targetDeviceOs`,`triggerType`,`beacons`,`venues`,`locations`,`customFields`,`offer_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationConfigEntity value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.scopeId);
                if (value.modifiedAt == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.modifiedAt);
                }
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                if (value.message == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.message);
                }
                if (value.activeFrom == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.activeFrom);
                }
                if (value.activeUntil == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.activeUntil);
                }
                if (value.dayTimeFrom == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.dayTimeFrom);
                }
                if (value.dayTimeUntil == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.dayTimeUntil);
                }
                if (value.notificationType == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.notificationType);
                }
                if (value.rangeType == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.rangeType);
                }
                stmt.bindLong(12, value.dwellTimeInMinutes);
                stmt.bindLong(13, value.duration);
                stmt.bindLong(14, value.maxNotificationsNumber);
                final int _tmp;
                _tmp = value.infiniteNotifications ? 1 : 0;
                stmt.bindLong(15, _tmp);
                if (value.targetDeviceOs == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.targetDeviceOs);
                }
                if (value.triggerType == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.triggerType);
                }
                final String _tmp_1;
                _tmp_1 = __converters.fromLinks(value.beacons);
                if (_tmp_1 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_1);
                }
                final String _tmp_2;
                _tmp_2 = __converters.fromLinks(value.venues);
                if (_tmp_2 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = __converters.fromNotificationLocation(value.locations);
                if (_tmp_3 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = __converters.fromHashMap(value.customFields);
                if (_tmp_4 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, _tmp_4);
                }
                if (value.offer != null) {
                    stmt.bindLong(22, value.offer.id);
                } else {
                    stmt.bindNull(22);
                }
            }
        };
        // With only the id bound, deleting an entity whose id matches no row changes nothing and
        // raises no error.
        this.__deletionAdapterOfNotificationConfigEntity = new EntityDeletionOrUpdateAdapter<NotificationConfigEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `NotificationConfig` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationConfigEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfNotificationConfigEntity = new EntityDeletionOrUpdateAdapter<NotificationConfigEntity>(__db) {
            @Override
            public String createQuery() {
                // The id appears twice: placeholder 1 sets the column and placeholder 23 selects
                // the row, and both are bound from value.id, so this update never moves a row to a
                // new key.
                return "UPDATE OR ABORT `NotificationConfig` SET `id` = ?,`scopeId` = ?,`modifiedAt` = ?,`title` = ?,`message` = ?,`activeFrom` = ?,`activeUntil` = ?,`dayTimeFrom` = ?,`dayTimeUntil` = ?,`notificationType` = ?,`rangeType` = ?,`dwellTimeInMinutes` = ?,`duration` = ?,`maxNotificationsNumber` = ?,`infiniteNotifications` = ?,`targetDeviceOs` = ?,`triggerType` = ?,`beacons` = ?,`venues` = ?,`locations` = ?,`customFields` = ?,`offer_id` = ? WHERE `id` = ?";
            }

            // Binds placeholders 1 to 22 exactly as the insert adapters do, then one more for the
            // WHERE clause.
            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationConfigEntity value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.scopeId);
                if (value.modifiedAt == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.modifiedAt);
                }
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                if (value.message == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.message);
                }
                if (value.activeFrom == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.activeFrom);
                }
                if (value.activeUntil == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.activeUntil);
                }
                if (value.dayTimeFrom == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.dayTimeFrom);
                }
                if (value.dayTimeUntil == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.dayTimeUntil);
                }
                if (value.notificationType == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.notificationType);
                }
                if (value.rangeType == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.rangeType);
                }
                stmt.bindLong(12, value.dwellTimeInMinutes);
                stmt.bindLong(13, value.duration);
                stmt.bindLong(14, value.maxNotificationsNumber);
                final int _tmp;
                _tmp = value.infiniteNotifications ? 1 : 0;
                stmt.bindLong(15, _tmp);
                if (value.targetDeviceOs == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.targetDeviceOs);
                }
                if (value.triggerType == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.triggerType);
                }
                final String _tmp_1;
                _tmp_1 = __converters.fromLinks(value.beacons);
                if (_tmp_1 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_1);
                }
                final String _tmp_2;
                _tmp_2 = __converters.fromLinks(value.venues);
                if (_tmp_2 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = __converters.fromNotificationLocation(value.locations);
                if (_tmp_3 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = __converters.fromHashMap(value.customFields);
                if (_tmp_4 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, _tmp_4);
                }
                if (value.offer != null) {
                    stmt.bindLong(22, value.offer.id);
                } else {
                    stmt.bindNull(22);
                }
                // Must remain the last index, after the 22 SET values; e.g. an entity with id 9
                // binds 9 at both 1 and 23 and updates only row 9.
                stmt.bindLong(23, value.id);
            }
        };
        // The query holds one placeholder, bound anew on every call to deleteByScopeId.
        this.__preparedStmtOfDeleteByScopeId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM NotificationConfig WHERE scopeId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM NotificationConfig";
                return _query;
            }
        };
    }

    /**
     * Empties the whole table in one transaction using the shared statement, which is released in
     * the finally block after the transaction has ended.
     */
    @Override
    public void deleteAll() {
        // Acquired before the transaction starts; the statement from this pool must be given back
        // through release, as the finally block does.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Reached only if the delete did not throw; without this call endTransaction rolls the
            // delete back.
            __db.setTransactionSuccessful();
        } finally {
            // Ending the transaction commits or rolls back depending on whether
            // setTransactionSuccessful ran, and only then is the statement returned.
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Writes every entity with INSERT OR REPLACE in one transaction and returns the row ids in
     * list order. E.g. entities with ids 5, 7, 5 yield three ids and leave two rows, since the
     * third replaces the first; an empty list yields an empty array.
     */
    @Override
    public long[] insertAll(List<NotificationConfigEntity> notifConfig) {
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfNotificationConfigEntity.insertAndReturnIdsArray(notifConfig);
            // Skipped if any insert throws, so the whole batch is rolled back rather than kept in
            // part.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Reads every row with the given scopeId without an explicit transaction and maps each one to
     * a new entity; a scope with no rows gives an empty list, not null.
     */
    @Override
    public List<NotificationConfigEntity> getByScopeId(int scopeId) {
        final String _sql = "SELECT * FROM NotificationConfig WHERE scopeId = ?";
        // Takes a query object from Room's shared pool with room for one argument; it must be
        // released after use, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, scopeId);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are found by name once, before the loop; a column missing from the
            // result throws here instead of reading the wrong column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
            final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            final int _cursorIndexOfActiveFrom = _cursor.getColumnIndexOrThrow("activeFrom");
            final int _cursorIndexOfActiveUntil = _cursor.getColumnIndexOrThrow("activeUntil");
            final int _cursorIndexOfDayTimeFrom = _cursor.getColumnIndexOrThrow("dayTimeFrom");
            final int _cursorIndexOfDayTimeUntil = _cursor.getColumnIndexOrThrow("dayTimeUntil");
            final int _cursorIndexOfNotificationType = _cursor.getColumnIndexOrThrow("notificationType");
            final int _cursorIndexOfRangeType = _cursor.getColumnIndexOrThrow("rangeType");
            final int _cursorIndexOfDwellTimeInMinutes = _cursor.getColumnIndexOrThrow("dwellTimeInMinutes");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfMaxNotificationsNumber = _cursor.getColumnIndexOrThrow("maxNotificationsNumber");
            final int _cursorIndexOfInfiniteNotifications = _cursor.getColumnIndexOrThrow("infiniteNotifications");
            final int _cursorIndexOfTargetDeviceOs = _cursor.getColumnIndexOrThrow("targetDeviceOs");
            final int _cursorIndexOfTriggerType = _cursor.getColumnIndexOrThrow("triggerType");
            final int _cursorIndexOfBeacons = _cursor.getColumnIndexOrThrow("beacons");
            final int _cursorIndexOfVenues = _cursor.getColumnIndexOrThrow("venues");
            final int _cursorIndexOfLocations = _cursor.getColumnIndexOrThrow("locations");
            final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
            final int _cursorIndexOfOfferId = _cursor.getColumnIndexOrThrow("offer_id");
            // Sized to the row count up front so the list does not have to grow while rows are
            // added.
            final List<NotificationConfigEntity> _result = new ArrayList<NotificationConfigEntity>(_cursor.getCount());
            // Each pass moves to the next row and builds one entity; the loop ends after the last
            // row.
            while (_cursor.moveToNext()) {
                final NotificationConfigEntity _item;
                final int _tmpOfferId;
                final LinkEntity _tmpOffer;
                // the offer is stored only by its id
                if (!_cursor.isNull(_cursorIndexOfOfferId)) {
                    // The NULL check on offer_id comes first, so a row without an offer gets a
                    // null offer rather than a LinkEntity built from a number read out of NULL.
                    _tmpOfferId = _cursor.getInt(_cursorIndexOfOfferId);
                    _tmpOffer = new LinkEntity(_tmpOfferId);
                } else {
                    _tmpOffer = null;
                }
                // Every field is assigned directly on a freshly created entity, mirroring the
                // column order used when writing.
                _item = new NotificationConfigEntity();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.scopeId = _cursor.getInt(_cursorIndexOfScopeId);
                _item.modifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.message = _cursor.getString(_cursorIndexOfMessage);
                _item.activeFrom = _cursor.getString(_cursorIndexOfActiveFrom);
                _item.activeUntil = _cursor.getString(_cursorIndexOfActiveUntil);
                _item.dayTimeFrom = _cursor.getString(_cursorIndexOfDayTimeFrom);
                _item.dayTimeUntil = _cursor.getString(_cursorIndexOfDayTimeUntil);
                _item.notificationType = _cursor.getString(_cursorIndexOfNotificationType);
                _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
                _item.dwellTimeInMinutes = _cursor.getInt(_cursorIndexOfDwellTimeInMinutes);
                _item.duration = _cursor.getInt(_cursorIndexOfDuration);
                _item.maxNotificationsNumber = _cursor.getInt(_cursorIndexOfMaxNotificationsNumber);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfInfiniteNotifications);
                // E.g. a stored 1 becomes true and a stored 0 becomes false, reversing the
                // encoding used by the bind methods.
                _item.infiniteNotifications = _tmp != 0;
                _item.targetDeviceOs = _cursor.getString(_cursorIndexOfTargetDeviceOs);
                _item.triggerType = _cursor.getString(_cursorIndexOfTriggerType);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfBeacons);
                // Each text column is passed to its converter as read; what the converter makes of
                // NULL text is up to that converter.
                _item.beacons = __converters.linksFromString(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfVenues);
                _item.venues = __converters.linksFromString(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfLocations);
                _item.locations = __converters.notificationLocationFromString(_tmp_3);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfCustomFields);
                _item.customFields = __converters.hashMapFromString(_tmp_4);
                // The offer set here was built from offer_id alone; this query reads none of the
                // offer's other data.
                _item.offer = _tmpOffer;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to the pool even if mapping a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes every row with the given scopeId in one transaction using the shared statement; a
     * scope with no rows deletes nothing.
     */
    @Override
    public void deleteByScopeId(int scopeId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByScopeId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // Binding on each call replaces any value left on the shared statement by its previous
            // use.
            _stmt.bindLong(_argIndex, scopeId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released only after endTransaction, in the same order as deleteAll.
            __preparedStmtOfDeleteByScopeId.release(_stmt);
        }
    }

  /**
   * BaseDao's single insert, through the INSERT OR ABORT adapter; returns the new row id.
   */
  @Override
  public long insert(NotificationConfigEntity entity) {
    // If the id already exists, the ABORT adapter throws; setTransactionSuccessful is then skipped
    // and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNotificationConfigEntity_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
