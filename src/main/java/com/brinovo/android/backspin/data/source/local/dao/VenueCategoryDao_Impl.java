/*
 * Maps VenueCategoryEntity objects to and from rows of the VenueCategory table through Room's
 * adapter and statement classes. Each write method opens a transaction on the shared RoomDatabase,
 * runs one prepared statement or adapter, marks the transaction successful only if nothing threw,
 * and ends it in finally. The venues field is not a plain column: it is turned into one string by
 * the shared Converters instance when bound, and rebuilt by the same instance when getByScopeId
 * reads rows. The two SharedSQLiteStatement fields hold reusable delete statements that each
 * method acquires before its transaction and releases afterwards.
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
import com.brinovo.android.backspin.data.entities.VenueCategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class VenueCategoryDao_Impl implements VenueCategoryDao {

    /**
     * Every transaction, shared statement and query in this class runs on this database.
     */
    private final RoomDatabase database;
    /**
     * Bound with INSERT OR REPLACE, so under SQLite's rules a row that clashes on a unique or
     * primary key constraint is deleted and the new row is written in its place.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Bound with INSERT OR ABORT, so a constraint clash fails the statement with an error instead
     * of overwriting; both insert methods use this adapter.
     */
    private final EntityInsertionAdapter insertOrAbortAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Shared statements are compiled once and handed out through acquire() and release(), so a
     * caller must release exactly what it acquired.
     */
    private final SharedSQLiteStatement deleteByScopeStatement;
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * One instance serves all three binding adapters and the read path, so the string written for
     * venues is produced and parsed by the same converter.
     */
    private final Converters converters = new Converters();

    public VenueCategoryDao_Impl(final RoomDatabase database) {
        this.database = database;

        this.insertAdapter = new EntityInsertionAdapter<VenueCategoryEntity>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes: id is 1, scopeId is 2, and so on
                // through venues at 8.
                return "INSERT OR REPLACE INTO `VenueCategory`(`id`,`scopeId`,`modifiedAt`,`description`" +
                        ",`name`,`relativeImageUrl`,`relativeLogoUrl`,`venues`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VenueCategoryEntity venueCategoryEntity) {
                // id and scopeId are always bound; getByScopeId reads both back with getInt.
                statement.bindLong(1, (long) venueCategoryEntity.id);
                statement.bindLong(2, (long) venueCategoryEntity.scopeId);

                // Each nullable text column is bound as SQL NULL explicitly when the field is
                // null, rather than as a string value.
                if (venueCategoryEntity.modifiedAt == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, venueCategoryEntity.modifiedAt);
                }
                if (venueCategoryEntity.description == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, venueCategoryEntity.description);
                }
                if (venueCategoryEntity.name == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, venueCategoryEntity.name);
                }
                if (venueCategoryEntity.relativeImageUrl == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, venueCategoryEntity.relativeImageUrl);
                }
                if (venueCategoryEntity.relativeLogoUrl == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, venueCategoryEntity.relativeLogoUrl);
                }

                // The venues field becomes one string column; if the converter returns null, the
                // column is stored as NULL.
                String value = converters.fromLinks(venueCategoryEntity.venues);

                if (value == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value);
                }
            }
        };
        this.insertOrAbortAdapter = new EntityInsertionAdapter<VenueCategoryEntity>(database) {
            @Override
            public String createQuery() {
                // Same columns and bind order as the replacing adapter; only the conflict clause
                // differs.
                return "INSERT OR ABORT INTO `VenueCategory`(`id`,`scopeId`,`modifiedAt`,`description`,`name`" +
                        ",`relativeImageUrl`,`relativeLogoUrl`,`venues`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VenueCategoryEntity venueCategoryEntity) {
                statement.bindLong(1, (long) venueCategoryEntity.id);
                statement.bindLong(2, (long) venueCategoryEntity.scopeId);

                if (venueCategoryEntity.modifiedAt == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, venueCategoryEntity.modifiedAt);
                }
                if (venueCategoryEntity.description == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, venueCategoryEntity.description);
                }
                if (venueCategoryEntity.name == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, venueCategoryEntity.name);
                }
                if (venueCategoryEntity.relativeImageUrl == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, venueCategoryEntity.relativeImageUrl);
                }
                if (venueCategoryEntity.relativeLogoUrl == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, venueCategoryEntity.relativeLogoUrl);
                }

                String value = converters.fromLinks(venueCategoryEntity.venues);

                if (value == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<VenueCategoryEntity>(database) {
            @Override
            public String createQuery() {
                // Only the id is bound, so the other fields of the entity passed in have no effect
                // on which row is deleted.
                return "DELETE FROM `VenueCategory` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VenueCategoryEntity venueCategoryEntity) {
                statement.bindLong(1, (long) venueCategoryEntity.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<VenueCategoryEntity>(database) {
            @Override
            public String createQuery() {
                // Nine placeholders: eight SET values followed by the id again in WHERE. For an
                // entity with id 7, the value 7 goes to both index 1 and index 9, so row 7 is
                // rewritten and keeps its key.
                return "UPDATE OR ABORT `VenueCategory` SET `id` = ?,`scopeId` = ?,`modifiedAt` = ?" +
                        ",`description` = ?,`name` = ?,`relativeImageUrl` = ?,`relativeLogoUrl` = ?,`venues` = ? " +
                        "WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VenueCategoryEntity venueCategoryEntity) {
                statement.bindLong(1, (long) venueCategoryEntity.id);
                statement.bindLong(2, (long) venueCategoryEntity.scopeId);

                if (venueCategoryEntity.modifiedAt == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, venueCategoryEntity.modifiedAt);
                }
                if (venueCategoryEntity.description == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, venueCategoryEntity.description);
                }
                if (venueCategoryEntity.name == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, venueCategoryEntity.name);
                }
                if (venueCategoryEntity.relativeImageUrl == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, venueCategoryEntity.relativeImageUrl);
                }
                if (venueCategoryEntity.relativeLogoUrl == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, venueCategoryEntity.relativeLogoUrl);
                }

                // The venues field is encoded exactly as in the insert adapters, so updated rows
                // read back the same way.
                String venuesString = converters.fromLinks(venueCategoryEntity.venues);

                if (venuesString == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, venuesString);
                }

                // Index 9 is the WHERE id, which selects the row to update.
                statement.bindLong(9, (long) venueCategoryEntity.id);
            }
        };
        this.deleteByScopeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The one placeholder is bound to the scope id on each call to deleteByScopeId.
                final String _query = "DELETE FROM VenueCategory WHERE scopeId = ?";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No placeholders and no WHERE clause: every row in the table is removed.
                final String _query = "DELETE FROM VenueCategory";
                return _query;
            }
        };
    }

    @Override
    public long[] insert(List<VenueCategoryEntity> categories) {
        // The whole list goes in under one transaction. If the second of three entities clashes,
        // the adapter throws, setTransactionSuccessful() is never reached, and endTransaction()
        // rolls back the first row as well.
        database.beginTransaction();
        try {
            // setTransactionSuccessful() is reached only if the adapter call returns; if it throws, the finally block
            // still runs endTransaction() and no ids are returned.
            long[] ids = insertOrAbortAdapter.insertAndReturnIdsArray(categories);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByScopeId(int scopeId) {
        // The statement is obtained before beginTransaction() and released in finally after endTransaction(), even when
        // binding or executing throws.
        final SupportSQLiteStatement _stmt = deleteByScopeStatement.acquire();
        database.beginTransaction();
        try {
            // Placeholder indexes start at 1, matching the single ? in the shared query.
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, (long) scopeId);
            // executeUpdateDelete() runs after the argument is bound; if executeUpdateDelete() throws, setTransactionSuccessful() is skipped and the finally
            // block still runs.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByScopeStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction and released in finally after it ends, as in
        // deleteByScopeId.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // The count of deleted rows that executeUpdateDelete() returns is not used; an empty
            // table simply deletes nothing.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<VenueCategoryEntity> getByScopeId(int scopeId) {
        // A plain read: unlike the write methods, it opens no transaction of its own.
        final String sql = "SELECT * FROM VenueCategory WHERE scopeId = ?";
        // The second argument reserves one bind slot, matching the single scopeId placeholder.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        query.bindLong(1, (long) scopeId);
        final Cursor c = database.query(query);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws if a column is absent from the result.
            final int idIndex = c.getColumnIndexOrThrow("id");
            final int scopeIdIndex = c.getColumnIndexOrThrow("scopeId");
            final int modifiedAtIndex = c.getColumnIndexOrThrow("modifiedAt");
            final int descriptionIndex = c.getColumnIndexOrThrow("description");
            final int nameIndex = c.getColumnIndexOrThrow("name");
            final int relativeImageUrlIndex = c.getColumnIndexOrThrow("relativeImageUrl");
            final int relativeLogoUrlIndex = c.getColumnIndexOrThrow("relativeLogoUrl");
            final int venuesIndex = c.getColumnIndexOrThrow("venues");
            // The list is sized from the row count; when no row matches, an empty list is
            // returned, never null.
            final List<VenueCategoryEntity> result = new ArrayList<VenueCategoryEntity>(c.getCount());
            while (c.moveToNext()) {
                final VenueCategoryEntity _item;
                // Each row gets a new entity, filled field by field from the columns looked up
                // above.
                _item = new VenueCategoryEntity();

                _item.id = c.getInt(idIndex);
                _item.scopeId = c.getInt(scopeIdIndex);
                // getString returns null for a NULL column, so nullable fields come back as null
                // rather than as text.
                _item.modifiedAt = c.getString(modifiedAtIndex);
                _item.description = c.getString(descriptionIndex);
                _item.name = c.getString(nameIndex);
                _item.relativeImageUrl = c.getString(relativeImageUrlIndex);
                _item.relativeLogoUrl = c.getString(relativeLogoUrlIndex);

                // The stored string is passed to linksFromString as read, including when the
                // column is NULL.
                final String _tmp = c.getString(venuesIndex);

                _item.venues = converters.linksFromString(_tmp);

                // Rows are added in the order the cursor returns them; the query has no ORDER BY.
                result.add(_item);
            }
            return result;
        } finally {
            // The cursor is closed and release() is called on the query in finally, so both happen even
            // if reading a row throws.
            c.close();
            query.release();
        }
    }

  /**
   * BaseDao's single insert, through the INSERT OR ABORT adapter; returns the new row id.
   */
  @Override
  public long insert(VenueCategoryEntity entity) {
    // Same transaction pattern as the list insert, for a single entity.
    database.beginTransaction();
    try {
      // A conflicting row makes this call throw instead of returning an id, and the finally block
      // ends the transaction without marking it successful.
      long _result = insertOrAbortAdapter.insertAndReturnId(entity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }
}
