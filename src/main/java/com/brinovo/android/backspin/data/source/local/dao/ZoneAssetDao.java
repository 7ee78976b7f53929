/*
 * Stores and reads venue-scoped zones, assets, zone alarms and zone alerts in a Room-managed
 * SQLite database, using hand-written SQL against four tables. Writes go through insertion
 * adapters that bind each entity field by position. Nested values such as polygons, positions,
 * custom-field maps and zone links are turned into strings by one shared Converters instance.
 * Reads build a new entity from each cursor row using the inverse conversions. Every insert,
 * update and delete runs in its own transaction: begin, execute, mark successful, then end in a
 * finally block, so an exception before the mark rolls the work back. Fixed SQL uses pooled shared
 * statements that are acquired and released on each call, while SQL whose IN list varies in length
 * is built per call.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinovo.android.backspin.data.entities.AssetEntity;
import com.brinovo.android.backspin.data.entities.AssetPositionEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlarmEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneEntity;
import com.brinovo.android.backspin.data.entities.Converters;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AssetDao over one RoomDatabase that is passed in. The constructor only builds the
 * adapters and statement holders; each public method then uses the database directly, with no
 * further setup.
 */
public class ZoneAssetDao implements AssetDao {

    /**
     * One converter instance shared by every adapter and read method, so a value is written and
     * read back through the same pair of conversions.
     */
    private final Converters converters = new Converters();
    private final RoomDatabase database;
    /**
     * One insertion adapter per table. Each pairs an INSERT OR REPLACE statement with a bind
     * method whose indices must follow the column order written in its SQL.
     */
    private final EntityInsertionAdapter<AssetZoneEntity> zoneInsertionAdapter;
    private final EntityInsertionAdapter<AssetEntity> assetInsertionAdapter;
    private final EntityInsertionAdapter<AssetZoneAlarmEntity> zoneAlarmInsertionAdapter;
    private final EntityInsertionAdapter<AssetZoneAlertEntity> zoneAlertInsertionAdapter;
    /**
     * Shared statements with fixed SQL, which Room reuses between calls. Each acquire must be
     * matched by a release, as every method here does in its finally block.
     */
    private final SharedSQLiteStatement updatePositionStatement;
    private final SharedSQLiteStatement deleteZonesStatement;
    private final SharedSQLiteStatement deleteAssetsStatement;
    private final SharedSQLiteStatement deleteZoneAlarmsStatement;
    private final SharedSQLiteStatement deleteZoneAlertsStatement;

    public ZoneAssetDao(RoomDatabase database) {
        this.database = database;
        // A row whose key matches an existing AssetZone row replaces that row, because of OR
        // REPLACE, rather than failing.
        zoneInsertionAdapter = new EntityInsertionAdapter<AssetZoneEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AssetZone`(`id`,`modifiedAt`,`rootVenueId`,`name`,`polygons`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AssetZoneEntity entity) {
                String id = entity.id;
                // Nullable strings are bound as SQL NULL because bindString does not accept a null
                // value; every string column below follows the same pattern.
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                String modifiedAt = entity.modifiedAt;
                if (modifiedAt == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, modifiedAt);
                }
                // rootVenueId is a primitive, so it is bound directly with no null branch.
                statement.bindLong(3, entity.rootVenueId);
                String name = entity.name;
                if (name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, name);
                }
                // The polygon list is stored as one string column. A null result from the
                // converter becomes NULL in the column.
                String polygons = converters.fromAssetZonePolygon(entity.polygons);
                if (polygons == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, polygons);
                }
            }
        };
        // Seven columns are written, and bind index n matches the nth column name in the list.
        assetInsertionAdapter = new EntityInsertionAdapter<AssetEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Asset`(`id`,`modifiedAt`,`rootVenueId`,`externalId`,`name`,`position`,`customFields`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AssetEntity entity) {
                String id = entity.id;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                String modifiedAt = entity.modifiedAt;
                if (modifiedAt == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, modifiedAt);
                }
                statement.bindLong(3, entity.rootVenueId);
                String externalId = entity.externalId;
                if (externalId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, externalId);
                }
                String name = entity.name;
                if (name == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, name);
                }
                // The position and custom-field map are each stored as a string produced by the
                // converters, and getAssetsByScopeId and getAssetsByScopeAndIds parse them back.
                String position = converters.fromAssetPosition(entity.position);
                if (position == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, position);
                }
                String customFields = converters.fromHashMap(entity.customFields);
                if (customFields == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, customFields);
                }
            }
        };
        // nullif(?, 0) turns a bound id of 0 into NULL, so an alarm whose id was never set is not
        // written with the literal key 0. Any nonzero id is written as given and replaces a row
        // with that id.
        zoneAlarmInsertionAdapter = new EntityInsertionAdapter<AssetZoneAlarmEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AssetZoneAlarm`(`id`,`modifiedAt`,`assetId`,`rootVenueId`,`active`,`trigger`,`zones`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AssetZoneAlarmEntity entity) {
                // entity.id is bound as a long. For example, 0 reaches SQLite as NULL through
                // nullif, while 7 stays 7.
                statement.bindLong(1, entity.id);
                String modifiedAt = entity.modifiedAt;
                if (modifiedAt == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, modifiedAt);
                }
                String assetId = entity.assetId;
                if (assetId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, assetId);
                }
                statement.bindLong(4, entity.rootVenueId);
                // SQLite has no boolean type, so active is stored as 1 for true and 0 for false;
                // getZoneAlarmsByIds reads any nonzero value as true.
                statement.bindLong(5, (long) (entity.active ? 1 : 0));
                String trigger = entity.trigger;
                if (trigger == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, trigger);
                }
                String zones = converters.fromAssetLink(entity.zones);
                if (zones == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, zones);
                }
            }
        };
        // The column list has no id, so these seven values are all each insert sets. The numbers
        // returned by insertZoneAlerts are the row ids SQLite assigned.
        zoneAlertInsertionAdapter = new EntityInsertionAdapter<AssetZoneAlertEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AssetZoneAlert`(`modifiedAt`,`rootVenueId`,`assetId`,`trigger`,`timestamp`,`position`,`zones`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AssetZoneAlertEntity entity) {
                String modifiedAt = entity.modifiedAt;
                if (modifiedAt == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, modifiedAt);
                }
                statement.bindLong(2, entity.rootVenueId);
                String assetId = entity.assetId;
                if (assetId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, assetId);
                }
                String trigger = entity.trigger;
                if (trigger == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, trigger);
                }
                String timestamp = entity.timestamp;
                if (timestamp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, timestamp);
                }
                String position = converters.fromAssetPosition(entity.position);
                if (position == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, position);
                }
                String zones = converters.fromAssetLink(entity.zones);
                if (zones == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, zones);
                }
            }
        };
        // Placeholder 1 is the new position and placeholder 2 is the asset id; updatePosition
        // binds them in that order.
        updatePositionStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Asset SET position = ? WHERE id = ?";
            }
        };
        // These delete statements have no WHERE clause, so each one empties its whole table across
        // every rootVenueId.
        deleteZonesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM AssetZone";
            }
        };
        deleteAssetsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Asset";
            }
        };
        deleteZoneAlarmsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM AssetZoneAlarm";
            }
        };
        deleteZoneAlertsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM AssetZoneAlert";
            }
        };
    }

    /**
     * The statement is acquired before the transaction starts. It is released after endTransaction
     * in the finally block, so it goes back to the pool even when the delete throws.
     */
    @Override
    public void deleteAllZones() {
        SupportSQLiteStatement statement = deleteZonesStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteZonesStatement.release(statement);
        }
    }

    /**
     * Returns every zone whose rootVenueId equals scopeId, or an empty list when none match.
     */
    @Override
    public List<AssetZoneEntity> getZonesByScopeId(int scopeId) {
        // The argument count 1 tells the pooled query object how many bindings to hold, which is
        // one for the single placeholder.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM AssetZone WHERE rootVenueId = ?", 1);
        query.bindLong(1, scopeId);
        Cursor cursor = database.query(query);
        List<AssetZoneEntity> list;
        try {
            // Column positions are looked up once by name before the loop. getColumnIndexOrThrow
            // throws if the table lacks a column, so a schema mismatch surfaces here rather than
            // as wrong data.
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int modifiedAtColumn = cursor.getColumnIndexOrThrow("modifiedAt");
            int rootVenueIdColumn = cursor.getColumnIndexOrThrow("rootVenueId");
            int nameColumn = cursor.getColumnIndexOrThrow("name");
            int polygonsColumn = cursor.getColumnIndexOrThrow("polygons");
            // The cursor's row count sizes the list up front, so the loop adds rows without the
            // list growing.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AssetZoneEntity entity = new AssetZoneEntity();
                entity.id = cursor.getString(idColumn);
                entity.modifiedAt = cursor.getString(modifiedAtColumn);
                entity.rootVenueId = cursor.getInt(rootVenueIdColumn);
                entity.name = cursor.getString(nameColumn);
                String polygons = cursor.getString(polygonsColumn);
                // The stored polygon string is parsed back by the converter that is the inverse of
                // the one used in the zone adapter.
                entity.polygons = converters.assetZonePolygonFromString(polygons);
                list.add(entity);
            }
        } finally {
            // The cursor is closed before the query object is released, because the released
            // object may be reused by another call.
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * The whole list is inserted in one transaction, so either every row is written or none is.
     * The returned row ids follow the list's order, and an empty list returns an empty array.
     */
    @Override
    public long[] insertZones(List<AssetZoneEntity> zones) {
        database.beginTransaction();
        long[] ids;
        try {
            ids = zoneInsertionAdapter.insertAndReturnIdsArray(zones);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    /**
     * Same mapping as getZonesByScopeId, filtered on rootVenueId. Each row is fully rebuilt,
     * including its parsed position and custom-field map.
     */
    @Override
    public List<AssetEntity> getAssetsByScopeId(int scopeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Asset WHERE rootVenueId = ?", 1);
        query.bindLong(1, scopeId);
        Cursor cursor = database.query(query);
        List<AssetEntity> list;
        try {
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int modifiedAtColumn = cursor.getColumnIndexOrThrow("modifiedAt");
            int rootVenueIdColumn = cursor.getColumnIndexOrThrow("rootVenueId");
            int externalIdColumn = cursor.getColumnIndexOrThrow("externalId");
            int nameColumn = cursor.getColumnIndexOrThrow("name");
            int positionColumn = cursor.getColumnIndexOrThrow("position");
            int customFieldsColumn = cursor.getColumnIndexOrThrow("customFields");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AssetEntity entity = new AssetEntity();
                entity.id = cursor.getString(idColumn);
                entity.modifiedAt = cursor.getString(modifiedAtColumn);
                entity.rootVenueId = cursor.getInt(rootVenueIdColumn);
                entity.externalId = cursor.getString(externalIdColumn);
                entity.name = cursor.getString(nameColumn);
                String position = cursor.getString(positionColumn);
                entity.position = converters.assetPositionFromString(position);
                String customFields = cursor.getString(customFieldsColumn);
                entity.customFields = converters.hashMapFromString(customFields);
                list.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Clears the Asset table only; zones, alarms and alerts keep their rows.
     */
    @Override
    public void deleteAllAssets() {
        SupportSQLiteStatement statement = deleteAssetsStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAssetsStatement.release(statement);
        }
    }

    /**
     * Clears every AssetZoneAlarm row. Unlike deleteAssetsByIds, it applies no assetId filter.
     */
    @Override
    public void deleteAllZoneAlarms() {
        SupportSQLiteStatement statement = deleteZoneAlarmsStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteZoneAlarmsStatement.release(statement);
        }
    }

    /**
     * Returns alerts whose rootVenueId equals scopeId. No id column is read, since the alert
     * insert never writes one.
     */
    @Override
    public List<AssetZoneAlertEntity> getZoneAlerts(int scopeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM AssetZoneAlert WHERE rootVenueId = ?", 1);
        query.bindLong(1, scopeId);
        Cursor cursor = database.query(query);
        List<AssetZoneAlertEntity> list;
        try {
            int modifiedAtColumn = cursor.getColumnIndexOrThrow("modifiedAt");
            int rootVenueIdColumn = cursor.getColumnIndexOrThrow("rootVenueId");
            int assetIdColumn = cursor.getColumnIndexOrThrow("assetId");
            int triggerColumn = cursor.getColumnIndexOrThrow("trigger");
            int timestampColumn = cursor.getColumnIndexOrThrow("timestamp");
            int positionColumn = cursor.getColumnIndexOrThrow("position");
            int zonesColumn = cursor.getColumnIndexOrThrow("zones");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AssetZoneAlertEntity entity = new AssetZoneAlertEntity();
                entity.modifiedAt = cursor.getString(modifiedAtColumn);
                entity.rootVenueId = cursor.getInt(rootVenueIdColumn);
                entity.assetId = cursor.getString(assetIdColumn);
                entity.trigger = cursor.getString(triggerColumn);
                entity.timestamp = cursor.getString(timestampColumn);
                String position = cursor.getString(positionColumn);
                entity.position = converters.assetPositionFromString(position);
                String zones = cursor.getString(zonesColumn);
                entity.zones = converters.assetLinkFromString(zones);
                list.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Inserts all alerts in one transaction. The returned array holds one SQLite row id per alert,
     * in list order.
     */
    @Override
    public long[] insertZoneAlerts(List<AssetZoneAlertEntity> zoneAlerts) {
        database.beginTransaction();
        long[] ids;
        try {
            ids = zoneAlertInsertionAdapter.insertAndReturnIdsArray(zoneAlerts);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    /**
     * Deletes AssetZoneAlarm rows, not Asset rows, whose assetId is in the list. With two ids the
     * SQL becomes DELETE FROM AssetZoneAlarm WHERE assetId IN (?,?). The statement is compiled on
     * every call because the placeholder count changes with the list size.
     */
    @Override
    public void deleteAssetsByIds(List<String> assetIds) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM AssetZoneAlarm WHERE assetId IN (");
        StringUtil.appendPlaceholders(builder, assetIds.size());
        String sql = builder.append(")").toString();
        SupportSQLiteStatement statement = database.compileStatement(sql);
        // Bind positions start at 1 and advance once per list element, so element k lands on
        // placeholder k+1 exactly as appendPlaceholders laid them out.
        int index = 1;
        for (String assetId : assetIds) {
            // A null element is bound as NULL. Under SQL comparison rules that entry matches no
            // row, though the other ids still apply.
            if (assetId == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, assetId);
            }
            index++;
        }
        // Binding happens before the transaction starts; only the delete itself runs inside it.
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Clears every AssetZoneAlert row in every venue.
     */
    @Override
    public void deleteAllZoneAlerts() {
        SupportSQLiteStatement statement = deleteZoneAlertsStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteZoneAlertsStatement.release(statement);
        }
    }

    /**
     * Writes all assets in one transaction. An asset whose key matches an existing row replaces
     * that row, because the adapter uses OR REPLACE.
     */
    @Override
    public long[] insertAssets(List<AssetEntity> assets) {
        database.beginTransaction();
        long[] ids;
        try {
            ids = assetInsertionAdapter.insertAndReturnIdsArray(assets);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    /**
     * Matches alarms on their assetId column, regardless of venue. With the ids a and b, the SQL
     * becomes SELECT * FROM AssetZoneAlarm WHERE assetId IN (?,?), with a bound at 1 and b at 2.
     */
    @Override
    public List<AssetZoneAlarmEntity> getZoneAlarmsByIds(List<String> assetIds) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM AssetZoneAlarm WHERE assetId IN (");
        int size = assetIds.size();
        StringUtil.appendPlaceholders(builder, size);
        // The argument count equals the number of ids, since this query has no placeholder besides
        // the IN list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size + 0);
        int index = 1;
        for (String assetId : assetIds) {
            if (assetId == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, assetId);
            }
            index++;
        }
        Cursor cursor = database.query(query);
        List<AssetZoneAlarmEntity> list;
        try {
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int modifiedAtColumn = cursor.getColumnIndexOrThrow("modifiedAt");
            int assetIdColumn = cursor.getColumnIndexOrThrow("assetId");
            int rootVenueIdColumn = cursor.getColumnIndexOrThrow("rootVenueId");
            int activeColumn = cursor.getColumnIndexOrThrow("active");
            int triggerColumn = cursor.getColumnIndexOrThrow("trigger");
            int zonesColumn = cursor.getColumnIndexOrThrow("zones");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AssetZoneAlarmEntity entity = new AssetZoneAlarmEntity();
                // The stored id is read back as an int, while the insert adapter binds it as a
                // long.
                entity.id = cursor.getInt(idColumn);
                entity.modifiedAt = cursor.getString(modifiedAtColumn);
                entity.assetId = cursor.getString(assetIdColumn);
                entity.rootVenueId = cursor.getInt(rootVenueIdColumn);
                // Any nonzero stored value reads as true, mirroring the 1/0 written by the alarm
                // adapter.
                entity.active = cursor.getInt(activeColumn) != 0;
                entity.trigger = cursor.getString(triggerColumn);
                String zones = cursor.getString(zonesColumn);
                entity.zones = converters.assetLinkFromString(zones);
                list.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Returns how many Asset rows had their position replaced: 0 when no row's id equals assetId.
     */
    @Override
    public int updatePosition(String assetId, AssetPositionEntity position) {
        SupportSQLiteStatement statement = updatePositionStatement.acquire();
        database.beginTransaction();
        int rows;
        try {
            // Conversion runs inside the try block, so if the converter throws, the transaction is
            // still ended without being marked successful and the statement is still released.
            String positionValue = converters.fromAssetPosition(position);
            if (positionValue == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, positionValue);
            }
            // A null assetId is bound as NULL, and id = NULL matches no row, so the call returns
            // 0.
            if (assetId == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, assetId);
            }
            rows = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updatePositionStatement.release(statement);
        }
        return rows;
    }

    /**
     * Filters on rootVenueId and externalId, not on the id column. For scope 5 with three ids, the
     * SQL is SELECT * FROM Asset WHERE rootVenueId = ? AND externalId IN (?,?,?), with 4
     * arguments: 5 at position 1 and the ids at 2, 3 and 4.
     */
    @Override
    public List<AssetEntity> getAssetsByScopeAndIds(int scopeId, List<String> assetIds) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM Asset WHERE rootVenueId = ");
        builder.append("?");
        builder.append(" AND externalId IN (");
        int size = assetIds.size();
        StringUtil.appendPlaceholders(builder, size);
        // One extra argument is reserved for the scope placeholder that comes before the IN list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size + 1);
        query.bindLong(1, scopeId);
        // The ids start at position 2 because position 1 already holds scopeId.
        int index = 2;
        for (String assetId : assetIds) {
            if (assetId == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, assetId);
            }
            index++;
        }
        Cursor cursor = database.query(query);
        List<AssetEntity> list;
        try {
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int modifiedAtColumn = cursor.getColumnIndexOrThrow("modifiedAt");
            int rootVenueIdColumn = cursor.getColumnIndexOrThrow("rootVenueId");
            int externalIdColumn = cursor.getColumnIndexOrThrow("externalId");
            int nameColumn = cursor.getColumnIndexOrThrow("name");
            int positionColumn = cursor.getColumnIndexOrThrow("position");
            int customFieldsColumn = cursor.getColumnIndexOrThrow("customFields");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AssetEntity entity = new AssetEntity();
                entity.id = cursor.getString(idColumn);
                entity.modifiedAt = cursor.getString(modifiedAtColumn);
                entity.rootVenueId = cursor.getInt(rootVenueIdColumn);
                entity.externalId = cursor.getString(externalIdColumn);
                entity.name = cursor.getString(nameColumn);
                String position = cursor.getString(positionColumn);
                // The position and custom-field strings are parsed the same way as in
                // getAssetsByScopeId, so both read paths return equal entities for the same row.
                entity.position = converters.assetPositionFromString(position);
                String customFields = cursor.getString(customFieldsColumn);
                entity.customFields = converters.hashMapFromString(customFields);
                list.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Inserts all alarms in one transaction. For an alarm whose id was 0, the returned array gives
     * the id assigned to its row, in list order.
     */
    @Override
    public long[] insertZoneAlarms(List<AssetZoneAlarmEntity> zoneAlarms) {
        database.beginTransaction();
        long[] ids;
        try {
            ids = zoneAlarmInsertionAdapter.insertAndReturnIdsArray(zoneAlarms);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }
}
