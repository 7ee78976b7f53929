package com.brinovo.android.backspin.data.source.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.brinovo.android.backspin.data.entities.LevelEntity;

import java.util.List;

/**
 * Inserts abort on conflict, so a conflicting floor plan makes the call throw rather than replace
 * the stored row. deleteByScopeId on a scope with no rows changes nothing.
 */
@Dao
public interface LevelDao extends BaseDao<LevelEntity> {
  /**
   * Inserts the floor plans to the database.
   *
   * @param venues to insert.
   */
  @Insert
  long[] insertAll(List<LevelEntity> venues);

  /**
   * Retrieves all floor plans that has the given scopeId.
   *
   * @param scopeId associated to the floor plans.
   * @return A list of {@link LevelEntity} with the given scopeId.
   */
  @Query("SELECT * FROM Level WHERE scopeId = :scopeId")
  List<LevelEntity> getByScopeId(int scopeId);

  /**
   * Removes all floor plans of a scope.
   */
  @Query("DELETE FROM Level WHERE scopeId = :scopeId")
  void deleteByScopeId(int scopeId);
  /**
   * Removes all floor plans.
   */
  @Query("DELETE FROM Level")
  void deleteAll();
}
