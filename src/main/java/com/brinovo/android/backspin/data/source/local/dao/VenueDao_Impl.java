/*
 * Maps VenueEntity objects to rows of the Venue table and back. The insertion adapter binds the
 * fourteen columns in a fixed order, and two shared delete statements are compiled once and
 * reused. Each of the three selects goes through readVenues, which builds one entity per row and
 * always closes its cursor. Writes run inside a transaction that is committed only when the
 * statement finished without an exception. One Converters instance turns the four structured
 * fields into text when binding and back into objects when reading, so both directions must stay
 * in step.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinovo.android.backspin.data.entities.Converters;
import com.brinovo.android.backspin.data.entities.VenueEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of VenueDao over the `Venue` table, written in the form Room generates (the
 * annotation processor does not run in this build). List and map columns are stored as text
 * through Converters.
 */
public class VenueDao_Impl implements VenueDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<VenueEntity> insertAdapter;
    private final SharedSQLiteStatement deleteByScopeStatement;
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Shared by the insertion adapter and readVenues; each from* method and its matching
     * *FromString method must undo each other, or a saved venue reads back differently.
     */
    private final Converters converters = new Converters();

    public VenueDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<VenueEntity>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row that clashes with an existing one on its primary
                // key or a unique key replaces it instead of failing. The column order here is the
                // index order used by bind below, so adding a column means changing both the list
                // and the bind indices.
                return "INSERT OR REPLACE INTO `Venue`(`id`,`identity`,`scopeId`,`modifiedAt`,`description`,`name`,`relativeImageUrl`,`relativeLogoUrl`,`venueType`,`url`,`venueLocations`,`openingTimes`,`categories`,`customFields`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VenueEntity entity) {
                // Placeholders are 1-based. id and scopeId are primitive ints and are always
                // bound; each text column gets SQL NULL when its field is null.
                statement.bindLong(1, (long) entity.id);
                if (entity.identity == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.identity);
                }
                statement.bindLong(3, (long) entity.scopeId);
                if (entity.modifiedAt == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.modifiedAt);
                }
                if (entity.description == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.description);
                }
                if (entity.name == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.name);
                }
                if (entity.relativeImageUrl == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.relativeImageUrl);
                }
                if (entity.relativeLogoUrl == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.relativeLogoUrl);
                }
                if (entity.venueType == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.venueType);
                }
                if (entity.url == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.url);
                }
                // Structured fields are stored as the converter's text, and a null converter
                // result is stored as SQL NULL.
                String venueLocationsValue = converters.fromVenueLocations(entity.venueLocations);
                if (venueLocationsValue == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, venueLocationsValue);
                }
                String openingTimesValue = converters.fromVenueOpeningTimes(entity.openingTimes);
                if (openingTimesValue == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, openingTimesValue);
                }
                String categoriesValue = converters.fromLinks(entity.categories);
                if (categoriesValue == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, categoriesValue);
                }
                String customFieldsValue = converters.fromHashMap(entity.customFields);
                if (customFieldsValue == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, customFieldsValue);
                }
            }
        };
        // Compiled once; acquire hands the statement out and release returns it, so each caller
        // binds fresh arguments before running it.
        this.deleteByScopeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Venue WHERE scopeId = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Venue";
            }
        };
    }

    @Override
    public long insert(VenueEntity entity) {
        // setTransactionSuccessful is reached only if insertAndReturnId returned; an exception
        // skips it and endTransaction rolls the insert back. The value returned is the row id of
        // the written row.
        database.beginTransaction();
        try {
            long id = insertAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long[] insertVenues(List<VenueEntity> venueEntity) {
        database.beginTransaction();
        try {
            // All entities are written in one transaction, so a failure part-way rolls back the
            // whole list; the array holds one row id per entity, in list order.
            long[] ids = insertAdapter.insertAndReturnIdsArray(venueEntity);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<VenueEntity> getVenues(int limit) {
        // The limit argument is bound to the scopeId placeholder, so the call returns every row
        // whose scopeId equals it, in no set order.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Venue WHERE scopeId = ?", 1);
        query.bindLong(1, (long) limit);
        return readVenues(query);
    }

    @Override
    public void deleteVenues(int limit) {
        // The statement is acquired before the transaction starts and released in finally after it
        // ends, so it becomes available again even when the delete throws.
        final SupportSQLiteStatement stmt = deleteByScopeStatement.acquire();
        database.beginTransaction();
        try {
            stmt.bindLong(1, (long) limit);
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByScopeStatement.release(stmt);
        }
    }

    @Override
    public List<VenueEntity> findVenues(int limit, String searchString) {
        // A row matches when its scopeId equals limit and either venueType equals searchString
        // exactly or name contains it. With searchString "caf", a venue named "Cafeteria" matches,
        // because SQLite's LIKE ignores ASCII case. A % or _ inside searchString acts as a
        // wildcard.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Venue WHERE scopeId = ? AND (venueType = ? OR name LIKE '%' || ? || '%')", 3);
        query.bindLong(1, (long) limit);
        // A null searchString binds NULL to both placeholders; in SQL both comparisons then yield
        // NULL, so no row matches and the list is empty.
        if (searchString == null) {
            query.bindNull(2);
            query.bindNull(3);
        } else {
            query.bindString(2, searchString);
            query.bindString(3, searchString);
        }
        return readVenues(query);
    }

    @Override
    public VenueEntity getVenueById(String id) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Venue WHERE identity = ?", 1);
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        // If several rows share the identity, the first row the cursor returns is used, and
        // without ORDER BY that row is not fixed. No row, which includes a null id, gives null.
        List<VenueEntity> venues = readVenues(query);
        return venues.isEmpty() ? null : venues.get(0);
    }

    @Override
    public void deleteAllVenues() {
        // Removes the venues of every scope in one transaction; the statement is released in
        // finally, as in deleteVenues.
        final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(stmt);
        }
    }

    private List<VenueEntity> readVenues(RoomSQLiteQuery query) {
        // The cursor is closed and the query released in finally, even on an exception, so a
        // caller must not use the query object after this returns.
        final Cursor c = database.query(query);
        try {
            final List<VenueEntity> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                final VenueEntity item = new VenueEntity();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing
                // from the result, so a select that does not return all fourteen columns fails
                // here instead of leaving fields unset.
                item.id = c.getInt(c.getColumnIndexOrThrow("id"));
                item.identity = c.getString(c.getColumnIndexOrThrow("identity"));
                item.scopeId = c.getInt(c.getColumnIndexOrThrow("scopeId"));
                item.modifiedAt = c.getString(c.getColumnIndexOrThrow("modifiedAt"));
                item.description = c.getString(c.getColumnIndexOrThrow("description"));
                item.name = c.getString(c.getColumnIndexOrThrow("name"));
                item.relativeImageUrl = c.getString(c.getColumnIndexOrThrow("relativeImageUrl"));
                item.relativeLogoUrl = c.getString(c.getColumnIndexOrThrow("relativeLogoUrl"));
                item.venueType = c.getString(c.getColumnIndexOrThrow("venueType"));
                item.url = c.getString(c.getColumnIndexOrThrow("url"));
                // The column text is handed to the converters as read, including null for SQL
                // NULL; what a null becomes is decided by Converters.
                item.venueLocations = converters.venueLocationsFromString(c.getString(c.getColumnIndexOrThrow("venueLocations")));
                item.openingTimes = converters.venueOpeningTimesFromString(c.getString(c.getColumnIndexOrThrow("openingTimes")));
                item.categories = converters.linksFromString(c.getString(c.getColumnIndexOrThrow("categories")));
                item.customFields = converters.hashMapFromString(c.getString(c.getColumnIndexOrThrow("customFields")));
                result.add(item);
            }
            return result;
        } finally {
            c.close();
            query.release();
        }
    }
}
