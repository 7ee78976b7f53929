/*
 * Maps VCardLight objects to rows of a Room-backed SQLite table and back, implementing VCardDao.
 * The constructor builds an insert, a delete-by-key, an update-by-key and a delete-all statement
 * on the same database. Each adapter's bind method writes the entity's string fields to positional
 * parameters and binds SQL NULL for any null field. findVCard runs a one-parameter SELECT and
 * builds at most one object, while insert and update run their adapters inside a transaction.
 * findVCard, insert and update each first assert they are not inside a suspending transaction.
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

import com.accenture.msc.model.instantMessaging.VCardLight;

import java.util.Collections;
import java.util.List;

public final class VCardLightRoomDao_Impl implements VCardDao {
    /**
     * Shared by every adapter and statement below, and used here for both queries and transaction
     * control.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<VCardLight> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<VCardLight> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<VCardLight> updateAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public VCardLightRoomDao_Impl(RoomDatabase database) {
        this.database = database;
        // Column order entityId, name, imageUrl matches parameters 1 to 3 in bind; with OR ABORT a
        // constraint violation fails the statement and throws instead of replacing the row.
        insertionAdapter = new EntityInsertionAdapter<VCardLight>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `VCardLight` (`entityId`,`name`,`imageUrl`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VCardLight light) {
                if (light.getEntityId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, light.getEntityId());
                }
                if (light.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, light.getName());
                }
                if (light.getImageUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, light.getImageUrl());
                }
            }
        };
        // Only entityId is bound, so a row is matched by that column alone and the object's other
        // fields are ignored; a null id binds NULL, and since "= NULL" is never true in SQL, that
        // delete matches no row.
        deletionAdapter = new EntityDeletionOrUpdateAdapter<VCardLight>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `VCardLight` WHERE `entityId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VCardLight light) {
                if (light.getEntityId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, light.getEntityId());
                }
            }
        };
        // Parameters 1 to 3 carry the new values and parameter 4 is the WHERE key; both come from
        // getEntityId(), so an update rewrites name and imageUrl of the row with the same id and
        // never changes the id.
        updateAdapter = new EntityDeletionOrUpdateAdapter<VCardLight>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `VCardLight` SET `entityId` = ?,`name` = ?,`imageUrl` = ? WHERE `entityId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VCardLight light) {
                if (light.getEntityId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, light.getEntityId());
                }
                if (light.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, light.getName());
                }
                if (light.getImageUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, light.getImageUrl());
                }
                // A null id binds NULL as the key, which matches no row, so such an update changes
                // nothing.
                if (light.getEntityId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, light.getEntityId());
                }
            }
        };
        // Clears the whole table with no parameters; SharedSQLiteStatement lets the compiled
        // statement be reused across calls.
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM VCardLight";
            }
        };
    }

    /**
     * Returns an empty list because all three columns are plain strings and need no type
     * converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public VCardLight findVCard(String id) {
        // acquire hands out a pooled query with one argument slot; it must be given back, which
        // the finally block does with release().
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM VCardLight WHERE entityId =?", 1);
        // findVCard(null) binds NULL, and "entityId = NULL" matches nothing, so the call returns
        // null.
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        database.assertNotSuspendingTransaction();
        VCardLight light = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Looking up indexes by name throws if a column is missing, so a schema mismatch fails
            // at once instead of reading the wrong column.
            int entityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entityId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            // Only the first row is read and any others are ignored; with no matching row light
            // stays null and null is returned.
            if (cursor.moveToFirst()) {
                String entityId = cursor.isNull(entityIdIndex) ? null : cursor.getString(entityIdIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String imageUrl = cursor.isNull(imageUrlIndex) ? null : cursor.getString(imageUrlIndex);
                light = new VCardLight(entityId, name, imageUrl);
            }
        } finally {
            // Runs even if reading a column throws, so the cursor is closed and the query returned
            // to the pool in every case.
            cursor.close();
            query.release();
        }
        return light;
    }

    @Override
    public void update(VCardLight... item) {
        // The adapter call sits between beginTransaction() and endTransaction(). Because
        // endTransaction() is in finally, it runs even when the update throws, and
        // setTransactionSuccessful() is reached only after every item has been handled.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handleMultiple(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(VCardLight... item) {
        // Room forbids this blocking call inside a coroutine transaction, and this assertion
        // throws in that case.
        database.assertNotSuspendingTransaction();
        // All items share one transaction, so the batch is all-or-nothing: if one insert throws,
        // the rows already inserted are rolled back.
        database.beginTransaction();
        try {
            // If one item hits an OR ABORT failure, it throws here, before setTransactionSuccessful() is reached.
            insertionAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful() was reached; otherwise every change in
            // this transaction is rolled back.
            database.endTransaction();
        }
    }
}
