/*
 * Stores and loads VenueEntity objects in the Venue table through a RoomDatabase, as the
 * implementation of the interface declared on the class. Every write binds entity fields to
 * positional SQL parameters, and every read copies cursor columns back into a new VenueEntity. One
 * shared Converters instance turns the four structured fields (venueLocations, openingTimes,
 * categories, customFields) into strings for columns 11 to 14, and turns them back on read. The
 * list insert and both deletes run inside a transaction on the same database. The three queries
 * borrow a pooled query object and always close the cursor and release the query before returning.
 */
package com.brinovo.android.backspin.data.source.local.arthas;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinovo.android.backspin.data.entities.Converters;
import com.brinovo.android.backspin.data.entities.VenueEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class hadronox implements lichking {
  /**
   * Every adapter, shared statement, query and transaction in this class goes through this one
   * database instance, passed in once at construction.
   */
  private final RoomDatabase database;

  /**
   * Writes with INSERT OR REPLACE, so a row that clashes on a unique key such as the id is
   * replaced rather than causing an error; insertVenues writes through this adapter.
   */
  private final EntityInsertionAdapter<VenueEntity> insertOrReplaceAdapter;

  /**
   * Writes with INSERT OR ABORT, so a key clash makes the statement fail instead of overwriting
   * the existing row.
   */
  private final EntityInsertionAdapter<VenueEntity> insertAdapter;

  /**
   * Deletes match on the id column alone, so only the entity's id is bound and its other fields
   * play no part.
   */
  private final EntityDeletionOrUpdateAdapter<VenueEntity> deleteAdapter;

  /**
   * Rewrites every column of the row whose id equals the entity's id, using OR ABORT on constraint
   * clashes.
   */
  private final EntityDeletionOrUpdateAdapter<VenueEntity> updateAdapter;

  /**
   * Takes a single scopeId parameter and removes every row in that scope.
   */
  private final SharedSQLiteStatement deleteByScopeStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Shared by all four binders and all three readers, so a stored string and the object it decodes
   * to always pass through the same Converters instance.
   */
  private final Converters converters = new Converters();

  /**
   * Only stores the database and builds the adapter and statement objects; the SQL for each is
   * supplied later through its createQuery override.
   */
  public hadronox(RoomDatabase database) {
    this.database = database;
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<VenueEntity>(database) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder positions: id is parameter 1, name is 6, and
        // customFields is 14, so the binder below must bind in exactly this order.
        return "INSERT OR REPLACE INTO `Venue`(`id`,`identity`,`scopeId`,`modifiedAt`,`description`,`name`,`relativeImageUrl`,`relativeLogoUrl`,`venueType`,`url`,`venueLocations`,`openingTimes`,`categories`,`customFields`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VenueEntity entity) {
        // Delegates to the method below, which binds all 14 parameters for one entity per call.
        bindInsertOrReplace(statement, entity);
      }

      public void bindInsertOrReplace(SupportSQLiteStatement statement, VenueEntity entity) {
        // id and scopeId are bound straight with bindLong and have no null branch; every other
        // column chooses between bindNull and bindString.
        statement.bindLong(1, entity.id);
        // A null field is bound as SQL NULL rather than passed to bindString; for example, an
        // entity whose name is null stores NULL in parameter 6.
        if (entity.identity == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.identity);
        }
        statement.bindLong(3, entity.scopeId);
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
        final String _tmp;
        // The location data is stored as the converter's string; if the converter returns null,
        // column 11 is NULL. getVenues, findVenues and getVenueById read it back with
        // venueLocationsFromString.
        _tmp = converters.fromVenueLocations(entity.venueLocations);
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp);
        }
        final String _tmp_1;
        // The opening times become the string in column 12, and venueOpeningTimesFromString
        // reverses it on read.
        _tmp_1 = converters.fromVenueOpeningTimes(entity.openingTimes);
        if (_tmp_1 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_1);
        }
        final String _tmp_2;
        // categories goes through fromLinks, and linksFromString restores it on read.
        _tmp_2 = converters.fromLinks(entity.categories);
        if (_tmp_2 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_2);
        }
        final String _tmp_3;
        // The customFields map is stored as the string from fromHashMap, and hashMapFromString
        // rebuilds it on read.
        _tmp_3 = converters.fromHashMap(entity.customFields);
        if (_tmp_3 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_3);
        }
      }
    };
    this.insertAdapter = new EntityInsertionAdapter<VenueEntity>(database) {
      @Override
      public String createQuery() {
        // The same 14 columns and order as the OR REPLACE query; only the conflict clause differs.
        return "INSERT OR ABORT INTO `Venue`(`id`,`identity`,`scopeId`,`modifiedAt`,`description`,`name`,`relativeImageUrl`,`relativeLogoUrl`,`venueType`,`url`,`venueLocations`,`openingTimes`,`categories`,`customFields`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VenueEntity entity) {
        bindInsert(statement, entity);
      }

      public void bindInsert(SupportSQLiteStatement statement, VenueEntity entity) {
        // Binds the same positions 1 to 14 as the OR REPLACE binder, so both queries store
        // identical values for one entity.
        statement.bindLong(1, entity.id);
        if (entity.identity == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.identity);
        }
        statement.bindLong(3, entity.scopeId);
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
        final String _tmp;
        _tmp = converters.fromVenueLocations(entity.venueLocations);
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = converters.fromVenueOpeningTimes(entity.openingTimes);
        if (_tmp_1 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = converters.fromLinks(entity.categories);
        if (_tmp_2 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = converters.fromHashMap(entity.customFields);
        if (_tmp_3 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_3);
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<VenueEntity>(database) {
      @Override
      public String createQuery() {
        // One placeholder, filled from entity.id alone.
        return "DELETE FROM `Venue` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VenueEntity entity) {
        bindDelete(statement, entity);
      }

      public void bindDelete(SupportSQLiteStatement statement, VenueEntity entity) {
        // Parameter 1 is the only one in the delete query; an entity whose id matches no row
        // deletes nothing.
        statement.bindLong(1, entity.id);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<VenueEntity>(database) {
      @Override
      public String createQuery() {
        // Fifteen placeholders: 1 to 14 set the columns in insert order, and 15 is the id in the
        // WHERE clause, so id itself is also rewritten, with its current value.
        return "UPDATE OR ABORT `Venue` SET `id` = ?,`identity` = ?,`scopeId` = ?,`modifiedAt` = ?,`description` = ?,`name` = ?,`relativeImageUrl` = ?,`relativeLogoUrl` = ?,`venueType` = ?,`url` = ?,`venueLocations` = ?,`openingTimes` = ?,`categories` = ?,`customFields` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VenueEntity entity) {
        bindUpdate(statement, entity);
      }

      public void bindUpdate(SupportSQLiteStatement statement, VenueEntity entity) {
        // Positions 1 to 14 match the insert binders, so the update stores the same values an
        // insert would.
        statement.bindLong(1, entity.id);
        if (entity.identity == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.identity);
        }
        statement.bindLong(3, entity.scopeId);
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
        final String _tmp;
        _tmp = converters.fromVenueLocations(entity.venueLocations);
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = converters.fromVenueOpeningTimes(entity.openingTimes);
        if (_tmp_1 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = converters.fromLinks(entity.categories);
        if (_tmp_2 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = converters.fromHashMap(entity.customFields);
        if (_tmp_3 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_3);
        }
        // Parameter 15 picks the row; for an entity with id 7, both parameter 1 and parameter 15
        // are 7, so the row with id 7 is rewritten in place.
        statement.bindLong(15, entity.id);
      }
    };
    this.deleteByScopeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Used by deleteVenues, which binds the scopeId into this single placeholder.
        final String _query = "DELETE FROM Venue WHERE scopeId = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Has no placeholders, so deleteAllVenues executes it without binding anything.
        final String _query = "DELETE FROM Venue";
        return _query;
      }
    };
  }

  /**
   * Removes every Venue row in every scope, unlike deleteVenues, which limits itself to one
   * scopeId.
   */
  @Override
  public void deleteAllVenues() {
    // The statement obtained here is handed back through `release` in the `finally` block, whether
    // `executeUpdateDelete()` returns or throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    // `setTransactionSuccessful()` is reached only if `executeUpdateDelete()` does not throw. `database.endTransaction()` runs on both paths.
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  /**
   * Every entity in the list goes through the `OR REPLACE` adapter inside one `try` block, so
   * `setTransactionSuccessful()` is skipped if any element fails. `_result` is only returned after the whole call
   * completes.
   */
  @Override
  public long[] insertVenues(List<VenueEntity> venueInfos) {
    // Declared outside the try block so it can be returned after endTransaction has run in the
    // finally block.
    long[] _result;
    database.beginTransaction();
    try {
      // Returns one row id for each list element, in list order; for example, a list of three
      // entities gives an array of length three.
      _result = insertOrReplaceAdapter.insertAndReturnIdsArray(venueInfos);
      database.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful was reached; otherwise the whole batch rolls
      // back, so a failing element leaves none of the list's rows written.
      database.endTransaction();
    }
    return _result;
  }

  /**
   * Returns all venues in one scope, in whatever order the query yields them, with each row
   * decoded into a fresh VenueEntity.
   */
  @Override
  public List<VenueEntity> getVenues(int scopeId) {
    // SELECT * is safe here because the columns are resolved by name below, so the table's column
    // order does not matter.
    final String _sql = "SELECT * FROM Venue WHERE scopeId = ?";
    // The second argument is the number of bind parameters and must match the one placeholder in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    final Cursor _cursor = database.query(_statement);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing, and the finally block still runs.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdentity = _cursor.getColumnIndexOrThrow("identity");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenueType = _cursor.getColumnIndexOrThrow("venueType");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfVenueLocations = _cursor.getColumnIndexOrThrow("venueLocations");
      final int _cursorIndexOfOpeningTimes = _cursor.getColumnIndexOrThrow("openingTimes");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      // Sized from the cursor's row count; a scope with no rows gives an empty list, not null.
      final List<VenueEntity> _result = new ArrayList<VenueEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VenueEntity _item;
        _item = new VenueEntity();
        // id and scopeId are read with getInt, and the other plain columns are read as strings
        // into the matching fields.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.identity = _cursor.getString(_cursorIndexOfIdentity);
        _item.scopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _item.modifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.relativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
        _item.relativeLogoUrl = _cursor.getString(_cursorIndexOfRelativeLogoUrl);
        _item.venueType = _cursor.getString(_cursorIndexOfVenueType);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVenueLocations);
        // Each serialized column is decoded by the inverse of the converter the binders used, so
        // whatever fromVenueLocations wrote is what venueLocationsFromString receives.
        _item.venueLocations = converters.venueLocationsFromString(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfOpeningTimes);
        _item.openingTimes = converters.venueOpeningTimesFromString(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
        _item.categories = converters.linksFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCustomFields);
        _item.customFields = converters.hashMapFromString(_tmp_3);
        _result.add(_item);
      }
      // Returned from inside the try, so the cursor is closed and the query released before the
      // caller gets the list.
      return _result;
    } finally {
      // The cursor is closed and `_statement.release()` is called even when a column lookup or converter
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteVenues(int scopeId) {
    // The shared statement is acquired before the transaction starts and released in the finally
    // block, even if binding or executing throws.
    final SupportSQLiteStatement _stmt = deleteByScopeStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding happens on each call, because the shared statement may keep the previous call's
      // value.
      _stmt.bindLong(_argIndex, scopeId);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByScopeStatement.release(_stmt);
    }
  }

  /**
   * Filters on both scope and type, binding them to placeholders 1 and 2 in that order.
   */
  @Override
  public List<VenueEntity> findVenues(int scopeId, final String venueType) {
    final String _sql = "SELECT * FROM Venue WHERE scopeId = ? AND venueType = ?";
    // Two bind parameters, matching the two placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scopeId);
    _argIndex = 2;
    // A null venueType is bound as SQL NULL. In SQL, venueType = NULL is never true, so a null
    // argument returns an empty list.
    if (venueType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, venueType);
    }
    // The row-to-entity mapping from here on is the same as in getVenues.
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdentity = _cursor.getColumnIndexOrThrow("identity");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenueType = _cursor.getColumnIndexOrThrow("venueType");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfVenueLocations = _cursor.getColumnIndexOrThrow("venueLocations");
      final int _cursorIndexOfOpeningTimes = _cursor.getColumnIndexOrThrow("openingTimes");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      // As in getVenues, no matching rows gives an empty list rather than null.
      final List<VenueEntity> _result = new ArrayList<VenueEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VenueEntity _item;
        _item = new VenueEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.identity = _cursor.getString(_cursorIndexOfIdentity);
        _item.scopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _item.modifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.relativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
        _item.relativeLogoUrl = _cursor.getString(_cursorIndexOfRelativeLogoUrl);
        _item.venueType = _cursor.getString(_cursorIndexOfVenueType);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVenueLocations);
        _item.venueLocations = converters.venueLocationsFromString(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfOpeningTimes);
        _item.openingTimes = converters.venueOpeningTimesFromString(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
        _item.categories = converters.linksFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCustomFields);
        _item.customFields = converters.hashMapFromString(_tmp_3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a venue by its identity string rather than by its numeric id column.
   */
  @Override
  public VenueEntity getVenueById(String identity) {
    final String _sql = "SELECT * FROM Venue WHERE identity = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null identity is bound as NULL, which matches no row under the equality test, so the
    // method returns null.
    if (identity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, identity);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdentity = _cursor.getColumnIndexOrThrow("identity");
      final int _cursorIndexOfScopeId = _cursor.getColumnIndexOrThrow("scopeId");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelativeImageUrl = _cursor.getColumnIndexOrThrow("relativeImageUrl");
      final int _cursorIndexOfRelativeLogoUrl = _cursor.getColumnIndexOrThrow("relativeLogoUrl");
      final int _cursorIndexOfVenueType = _cursor.getColumnIndexOrThrow("venueType");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfVenueLocations = _cursor.getColumnIndexOrThrow("venueLocations");
      final int _cursorIndexOfOpeningTimes = _cursor.getColumnIndexOrThrow("openingTimes");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfCustomFields = _cursor.getColumnIndexOrThrow("customFields");
      final VenueEntity _result;
      // Only the first row the cursor gives is read; if several rows share the identity, the
      // others are ignored.
      if(_cursor.moveToFirst()) {
        _result = new VenueEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.identity = _cursor.getString(_cursorIndexOfIdentity);
        _result.scopeId = _cursor.getInt(_cursorIndexOfScopeId);
        _result.modifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.relativeImageUrl = _cursor.getString(_cursorIndexOfRelativeImageUrl);
        _result.relativeLogoUrl = _cursor.getString(_cursorIndexOfRelativeLogoUrl);
        _result.venueType = _cursor.getString(_cursorIndexOfVenueType);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVenueLocations);
        _result.venueLocations = converters.venueLocationsFromString(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfOpeningTimes);
        _result.openingTimes = converters.venueOpeningTimesFromString(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
        _result.categories = converters.linksFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCustomFields);
        _result.customFields = converters.hashMapFromString(_tmp_3);
      } else {
        // No matching row leads here, so callers must handle a null result.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen on the null path and the found path
      // alike.
      _cursor.close();
      _statement.release();
    }
  }
}
