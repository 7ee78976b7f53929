/*
 * Implements LevelDao on a RoomDatabase with explicit SQLite statements for the Level table, whose
 * rows hold a level's own columns plus an optional plan flattened into plan_-prefixed columns. The
 * constructor builds every adapter and statement once and runs no SQL. Each public method borrows
 * a statement, binds its arguments, runs it, and hands it back in a finally block; every write
 * runs inside its own transaction. Writes go through insertAll, which replaces on conflict, or
 * insert, which aborts on conflict, and deletions go through the scope and delete-all statements.
 * getByScopeId rebuilds each entity and its plan from a cursor, so binding and reading must agree
 * on column order and on when a plan counts as absent.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinovo.android.backspin.data.entities.LevelEntity;
import com.brinovo.android.backspin.data.entities.LevelPlanEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Each writing method marks its transaction successful only after its statement has run, so an
 * exception leaves endTransaction to roll the write back; the read in getByScopeId runs without a
 * transaction.
 */
public class LevelDaoImpl implements LevelDao {

    /**
     * The database every adapter and statement is compiled against; the transactions that wrap
     * each write below are begun on it.
     */
    private final RoomDatabase database;
    /**
     * Used by insertAll: a row whose unique key clashes with an existing row replaces that row
     * instead of failing.
     */
    private final EntityInsertionAdapter insertOrReplaceAdapter;
    /**
     * Used by insert: a key clash makes SQLite abort the statement, which surfaces as an exception
     * and leaves the surrounding transaction unmarked.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Matches rows by id alone; every other field of the passed entity is ignored.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Rewrites all eighteen columns of the row whose id equals the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Compiled once and reused through acquire and release; each use must release it again so the
     * next caller can take it.
     */
    private final SharedSQLiteStatement deleteByScopeStatement;
    /**
     * Same acquire and release rule as the scope statement, but it deletes every row regardless of
     * scope.
     */
    private final SharedSQLiteStatement deleteAllStatement;


    public LevelDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<LevelEntity>(database) {
            @Override
            public String createQuery() {
                // The eighteen placeholders are positional: placeholder n receives whatever
                // bindEntity binds at index n, so this column list and the bind calls must change
                // together.
                return "INSERT OR REPLACE INTO `Level`(`id`,`modifiedAt`,`scopeId`,`levelNumber`,`levelName`,`levelDescription`,`plan_id`,`plan_modifiedAt`,`plan_scopeId`,`plan_rotationInDegrees`,`plan_northEastLongitude`,`plan_northEastLatitude`,`plan_southWestLongitude`,`plan_southWestLatitude`,`plan_relativeImageUrl`,`plan_relativeTilesUrl`,`plan_tilesZoomRangeMin`,`plan_tilesZoomRangeMax`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LevelEntity value) {
                // Invoked once per entity, so a list passed to insertAndReturnIdsArray binds and
                // executes this statement once per element.
                bindEntity(stmt, value);
            }

            // Nullable strings go through bindNull instead of bindString, which rejects null;
            // primitive fields such as id, scopeId and levelNumber always bind as values.
            public void bindEntity(SupportSQLiteStatement stmt, LevelEntity value) {
                stmt.bindLong(1, value.id);
                if (value.modifiedAt == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.modifiedAt);
                }
                // Stored as a plain value so getByScopeId and deleteByScopeId can later select the
                // row by scope.
                stmt.bindLong(3, value.scopeId);
                stmt.bindLong(4, value.levelNumber);
                if (value.levelName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.levelName);
                }
                if (value.levelDescription == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.levelDescription);
                }
                // The plan lives in columns 7 to 18 of the same row, not in a table of its own;
                // for example, a plan with id 5 puts 5 into plan_id.
                if (value.levelPlanDTO != null) {
                    stmt.bindLong(7, value.levelPlanDTO.id);
                    if (value.levelPlanDTO.modifiedAt == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, value.levelPlanDTO.modifiedAt);
                    }
                    stmt.bindLong(9, value.levelPlanDTO.scopeId);
                    stmt.bindDouble(10, value.levelPlanDTO.rotationInDegrees);
                    stmt.bindDouble(11, value.levelPlanDTO.northEastLongitude);
                    stmt.bindDouble(12, value.levelPlanDTO.northEastLatitude);
                    stmt.bindDouble(13, value.levelPlanDTO.southWestLongitude);
                    stmt.bindDouble(14, value.levelPlanDTO.southWestLatitude);
                    if (value.levelPlanDTO.relativeImageUrl == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, value.levelPlanDTO.relativeImageUrl);
                    }
                    if (value.levelPlanDTO.relativeTilesUrl == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, value.levelPlanDTO.relativeTilesUrl);
                    }
                    // The zoom bounds are bound as given; nothing here checks that the minimum
                    // does not exceed the maximum.
                    stmt.bindLong(17, value.levelPlanDTO.tilesZoomRangeMin);
                    stmt.bindLong(18, value.levelPlanDTO.tilesZoomRangeMax);
                } else {
                    // A missing plan nulls all twelve plan columns, which is exactly the state
                    // getByScopeId reads back as no plan. Leaving any one of them set would make
                    // the next read rebuild a plan object.
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                }
            }
        };
        // Same column list and binding as the replace adapter, differing only in conflict
        // handling, so the two bindEntity bodies must be kept in step.
        this.insertAdapter = new EntityInsertionAdapter<LevelEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `Level`(`id`,`modifiedAt`,`scopeId`,`levelNumber`,`levelName`,`levelDescription`,`plan_id`,`plan_modifiedAt`,`plan_scopeId`,`plan_rotationInDegrees`,`plan_northEastLongitude`,`plan_northEastLatitude`,`plan_southWestLongitude`,`plan_southWestLatitude`,`plan_relativeImageUrl`,`plan_relativeTilesUrl`,`plan_tilesZoomRangeMin`,`plan_tilesZoomRangeMax`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LevelEntity value) {
                bindEntity(stmt, value);
            }

            // Binds index for index like the replace adapter's bindEntity.
            public void bindEntity(SupportSQLiteStatement stmt, LevelEntity value) {
                stmt.bindLong(1, value.id);
                if (value.modifiedAt == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.modifiedAt);
                }
                stmt.bindLong(3, value.scopeId);
                stmt.bindLong(4, value.levelNumber);
                if (value.levelName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.levelName);
                }
                if (value.levelDescription == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.levelDescription);
                }
                // As in the replace adapter, a null plan binds nulls into indexes 7 to 18.
                if (value.levelPlanDTO != null) {
                    stmt.bindLong(7, value.levelPlanDTO.id);
                    if (value.levelPlanDTO.modifiedAt == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, value.levelPlanDTO.modifiedAt);
                    }
                    stmt.bindLong(9, value.levelPlanDTO.scopeId);
                    stmt.bindDouble(10, value.levelPlanDTO.rotationInDegrees);
                    stmt.bindDouble(11, value.levelPlanDTO.northEastLongitude);
                    stmt.bindDouble(12, value.levelPlanDTO.northEastLatitude);
                    stmt.bindDouble(13, value.levelPlanDTO.southWestLongitude);
                    stmt.bindDouble(14, value.levelPlanDTO.southWestLatitude);
                    if (value.levelPlanDTO.relativeImageUrl == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, value.levelPlanDTO.relativeImageUrl);
                    }
                    if (value.levelPlanDTO.relativeTilesUrl == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, value.levelPlanDTO.relativeTilesUrl);
                    }
                    stmt.bindLong(17, value.levelPlanDTO.tilesZoomRangeMin);
                    stmt.bindLong(18, value.levelPlanDTO.tilesZoomRangeMax);
                } else {
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                }
            }
        };
        // Binds only the id into the single placeholder, so the delete matches the row by id
        // alone.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LevelEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Level` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LevelEntity value) {
                bindEntity(stmt, value);
            }

            public void bindEntity(SupportSQLiteStatement stmt, LevelEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<LevelEntity>(database) {
            @Override
            public String createQuery() {
                // Nineteen placeholders: 1 to 18 set the columns and 19 selects the row. For
                // example, an entity with id 12 binds 12 at index 1 and again at index 19, so row
                // 12 is rewritten and keeps id 12.
                return "UPDATE OR ABORT `Level` SET `id` = ?,`modifiedAt` = ?,`scopeId` = ?,`levelNumber` = ?,`levelName` = ?,`levelDescription` = ?,`plan_id` = ?,`plan_modifiedAt` = ?,`plan_scopeId` = ?,`plan_rotationInDegrees` = ?,`plan_northEastLongitude` = ?,`plan_northEastLatitude` = ?,`plan_southWestLongitude` = ?,`plan_southWestLatitude` = ?,`plan_relativeImageUrl` = ?,`plan_relativeTilesUrl` = ?,`plan_tilesZoomRangeMin` = ?,`plan_tilesZoomRangeMax` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LevelEntity value) {
                bindEntity(stmt, value);
            }

            // Indexes 1 to 18 follow the same order as the insert adapters.
            public void bindEntity(SupportSQLiteStatement stmt, LevelEntity value) {
                stmt.bindLong(1, value.id);
                if (value.modifiedAt == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.modifiedAt);
                }
                stmt.bindLong(3, value.scopeId);
                stmt.bindLong(4, value.levelNumber);
                if (value.levelName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.levelName);
                }
                if (value.levelDescription == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.levelDescription);
                }
                if (value.levelPlanDTO != null) {
                    stmt.bindLong(7, value.levelPlanDTO.id);
                    if (value.levelPlanDTO.modifiedAt == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, value.levelPlanDTO.modifiedAt);
                    }
                    stmt.bindLong(9, value.levelPlanDTO.scopeId);
                    stmt.bindDouble(10, value.levelPlanDTO.rotationInDegrees);
                    stmt.bindDouble(11, value.levelPlanDTO.northEastLongitude);
                    stmt.bindDouble(12, value.levelPlanDTO.northEastLatitude);
                    stmt.bindDouble(13, value.levelPlanDTO.southWestLongitude);
                    stmt.bindDouble(14, value.levelPlanDTO.southWestLatitude);
                    if (value.levelPlanDTO.relativeImageUrl == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, value.levelPlanDTO.relativeImageUrl);
                    }
                    if (value.levelPlanDTO.relativeTilesUrl == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, value.levelPlanDTO.relativeTilesUrl);
                    }
                    stmt.bindLong(17, value.levelPlanDTO.tilesZoomRangeMin);
                    stmt.bindLong(18, value.levelPlanDTO.tilesZoomRangeMax);
                } else {
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                }
                // The WHERE id is taken from the same field as index 1, so an update never moves a
                // row to a different id.
                stmt.bindLong(19, value.id);
            }
        };
        // Has one placeholder, which deleteByScopeId binds before each run.
        this.deleteByScopeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM Level WHERE scopeId = ?";
                return query;
            }
        };
        // Has no placeholders, so nothing is bound before it runs.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM Level";
                return query;
            }
        };
    }

    @Override
    public void deleteAll() {
        // The statement is taken before the transaction begins and returned in the finally block
        // after endTransaction, so it goes back even when the delete throws.
        SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            // Without this mark endTransaction rolls back, so an exception from
            // executeUpdateDelete leaves the table as it was.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public long[] insertAll(List<LevelEntity> levels) {
        // The whole list is written in one transaction: either every entity is stored or, on an
        // exception, none is.
        this.database.beginTransaction();
        try {
            // Returns one row id per entity in list order, and an empty list gives an empty array;
            // for example, two levels yield an array of length two.
            long[] _result = this.insertOrReplaceAdapter.insertAndReturnIdsArray(levels);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<LevelEntity> getByScopeId(int scopeId) {
        // The query runs outside any transaction and sees whatever rows match at the moment it
        // executes.
        final String query = "SELECT * FROM Level WHERE scopeId = ?";
        // The 1 is the argument count; the pooled query object must be released, which the finally
        // block does.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        int _argIndex = 1;
        // The int scope is widened to long for bindLong; index 1 is the query's only placeholder.
        statement.bindLong(_argIndex, (long) scopeId);
        Cursor _cursor = this.database.query(statement);
        try {
            // Every column is looked up by name once before the loop, so a column missing from the
            // table throws here before any entity is built.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
            int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
            int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
            int _cursorIndexOfLevelName = _cursor.getColumnIndexOrThrow("levelName");
            int _cursorIndexOfLevelDescription = _cursor.getColumnIndexOrThrow("levelDescription");
            int _cursorIndexOfPlanId = _cursor.getColumnIndexOrThrow("plan_id");
            int _cursorIndexOfPlanModifiedAt = _cursor.getColumnIndexOrThrow("plan_modifiedAt");
            int _cursorIndexOfPlanPlanScopeId = _cursor.getColumnIndexOrThrow("plan_scopeId");
            int _cursorIndexOfPlanRotationInDegrees = _cursor.getColumnIndexOrThrow("plan_rotationInDegrees");
            int _cursorIndexOfPlanNorthEastLongitude = _cursor.getColumnIndexOrThrow("plan_northEastLongitude");
            int _cursorIndexOfPlanNorthEastLatitude = _cursor.getColumnIndexOrThrow("plan_northEastLatitude");
            int _cursorIndexOfPlanSouthWestLongitude = _cursor.getColumnIndexOrThrow("plan_southWestLongitude");
            int _cursorIndexOfPlanSouthWestLatitude = _cursor.getColumnIndexOrThrow("plan_southWestLatitude");
            int _cursorIndexOfPlanRelativeImageUrl = _cursor.getColumnIndexOrThrow("plan_relativeImageUrl");
            int _cursorIndexOfPlanRelativeTilesUrl = _cursor.getColumnIndexOrThrow("plan_relativeTilesUrl");
            int _cursorIndexOfPlanTilesZoomRangeMin = _cursor.getColumnIndexOrThrow("plan_tilesZoomRangeMin");
            int _cursorIndexOfPlanTilesZoomRangeMax = _cursor.getColumnIndexOrThrow("plan_tilesZoomRangeMax");
            // Presized to the row count; a scope with no rows gives an empty list, never null.
            List<LevelEntity> _result = new ArrayList<LevelEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                LevelEntity _item;
                LevelPlanEntity _tmpLevelPlanDTO;
                // A plan is rebuilt when any one of its twelve columns holds a value. For example,
                // a row with plan_id 5 and a null plan_relativeImageUrl gives a plan with id 5 and
                // a null image url, while a row whose plan columns are all null gives a null plan.
                if (!_cursor.isNull(_cursorIndexOfPlanId) || !_cursor.isNull(_cursorIndexOfPlanModifiedAt) || !_cursor.isNull(_cursorIndexOfPlanPlanScopeId) || !_cursor.isNull(_cursorIndexOfPlanRotationInDegrees) || !_cursor.isNull(_cursorIndexOfPlanNorthEastLongitude) || !_cursor.isNull(_cursorIndexOfPlanNorthEastLatitude) || !_cursor.isNull(_cursorIndexOfPlanSouthWestLongitude) || !_cursor.isNull(_cursorIndexOfPlanSouthWestLatitude) || !_cursor.isNull(_cursorIndexOfPlanRelativeImageUrl) || !_cursor.isNull(_cursorIndexOfPlanRelativeTilesUrl) || !_cursor.isNull(_cursorIndexOfPlanTilesZoomRangeMin) || !_cursor.isNull(_cursorIndexOfPlanTilesZoomRangeMax)) {
                    _tmpLevelPlanDTO = new LevelPlanEntity();
                    _tmpLevelPlanDTO.id = _cursor.getInt(_cursorIndexOfPlanId);
                    _tmpLevelPlanDTO.modifiedAt = _cursor.getString(_cursorIndexOfPlanModifiedAt);
                    _tmpLevelPlanDTO.scopeId = _cursor.getInt(_cursorIndexOfPlanPlanScopeId);
                    _tmpLevelPlanDTO.rotationInDegrees = _cursor.getDouble(_cursorIndexOfPlanRotationInDegrees);
                    _tmpLevelPlanDTO.northEastLongitude = _cursor.getDouble(_cursorIndexOfPlanNorthEastLongitude);
                    _tmpLevelPlanDTO.northEastLatitude = _cursor.getDouble(_cursorIndexOfPlanNorthEastLatitude);
                    _tmpLevelPlanDTO.southWestLongitude = _cursor.getDouble(_cursorIndexOfPlanSouthWestLongitude);
                    _tmpLevelPlanDTO.southWestLatitude = _cursor.getDouble(_cursorIndexOfPlanSouthWestLatitude);
                    _tmpLevelPlanDTO.relativeImageUrl = _cursor.getString(_cursorIndexOfPlanRelativeImageUrl);
                    _tmpLevelPlanDTO.relativeTilesUrl = _cursor.getString(_cursorIndexOfPlanRelativeTilesUrl);
                    _tmpLevelPlanDTO.tilesZoomRangeMin = _cursor.getInt(_cursorIndexOfPlanTilesZoomRangeMin);
                    _tmpLevelPlanDTO.tilesZoomRangeMax = _cursor.getInt(_cursorIndexOfPlanTilesZoomRangeMax);
                } else {
                    _tmpLevelPlanDTO = null;
                }
                _item = new LevelEntity();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.modifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
                _item.scopeId = _cursor.getInt(_cursorIndexOfScopeId);
                _item.levelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
                _item.levelName = _cursor.getString(_cursorIndexOfLevelName);
                _item.levelDescription = _cursor.getString(_cursorIndexOfLevelDescription);
                // The plan is null here exactly when the row was stored with no plan, matching how
                // bindEntity wrote it.
                _item.levelPlanDTO = _tmpLevelPlanDTO;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query run even when reading a row throws.
            _cursor.close();
            statement.release();
        }
    }

    @Override
    public void deleteByScopeId(int scopeId) {
        // Only rows of the given scope are removed; a scope with no rows deletes nothing and
        // raises no error.
        SupportSQLiteStatement stmt = this.deleteByScopeStatement.acquire();
        this.database.beginTransaction();
        try {
            int _argIndex = 1;
            // Binding on every call overwrites the value left by the previous use of the shared
            // statement.
            stmt.bindLong(_argIndex, (long) scopeId);
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction runs before the statement is released, in the same order as
            // deleteAll.
            this.database.endTransaction();
            this.deleteByScopeStatement.release(stmt);
        }
    }

  /**
   * BaseDao's single insert, through the INSERT OR ABORT adapter; returns the new row id.
   */
  @Override
  public long insert(LevelEntity entity) {
    database.beginTransaction();
    try {
      // A row whose key already exists makes this throw, so setTransactionSuccessful is skipped
      // and endTransaction rolls the insert back.
      long _result = insertAdapter.insertAndReturnId(entity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }
}
