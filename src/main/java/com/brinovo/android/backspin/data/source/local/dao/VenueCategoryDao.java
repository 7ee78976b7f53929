/*
 * Declares Room queries for venue categories on top of BaseDao: a batch insert, plus lookup and
 * deletion either by scopeId or over the whole table.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.brinovo.android.backspin.data.entities.VenueCategoryEntity;

import java.util.List;

@Dao
public interface VenueCategoryDao extends BaseDao<VenueCategoryEntity> {

  /**
   * Uses Room's default ABORT strategy, so a conflicting category makes the call throw.
   */
  @Insert
  long[] insert(List<VenueCategoryEntity> categories);

  @Query("SELECT * FROM VenueCategory WHERE scopeId = :scopeId")
  List<VenueCategoryEntity> getByScopeId(int scopeId);

  @Query("DELETE FROM VenueCategory WHERE scopeId = :scopeId")
  void deleteByScopeId(int scopeId);

  @Query("DELETE FROM VenueCategory")
  void deleteAll();
}
