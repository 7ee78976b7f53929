package com.brinovo.android.backspin.data.source.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.brinovo.android.backspin.data.entities.BeaconEntity;

import java.util.List;

/**
 * Inserts use the default abort strategy, so a row that conflicts with a stored one makes the call
 * throw instead of replacing it. Returned ids follow the order of the list.
 */
@Dao
public interface BeaconDao extends BaseDao<BeaconEntity> {
  /**
   * Inserts the beacons to the database.
   *
   * @param venues to insert.
   */
  @Insert
  long[] insertAll(List<BeaconEntity> venues);

  /**
   * Retrieves all beacons that has the given scopeId.
   *
   * @param scopeId associated to the beacons.
   * @return A list of {@link BeaconEntity} with the given scopeId.
   */
  @Query("SELECT * FROM Beacon WHERE scopeId = :scopeId")
  List<BeaconEntity> getByScopeId(int scopeId);

  /**
   * Removes all beacons of a scope.
   */
  @Query("DELETE FROM Beacon WHERE scopeId = :scopeId")
  void deleteByScopeId(int scopeId);
  /**
   * Removes all beacons.
   */
  @Query("DELETE FROM Beacon")
  void deleteAll();
}
