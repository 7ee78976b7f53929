/*
 * Declares Room queries for assets and for their zones, zone alerts and zone alarms, most of them
 * filtered by a rootVenueId scope; Room generates the bodies from the annotations.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.brinovo.android.backspin.data.entities.AssetEntity;
import com.brinovo.android.backspin.data.entities.AssetPositionEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlarmEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneEntity;

import java.util.List;

@Dao
public interface AssetDao {

  /**
   * Both filters must hold, and Room expands the ids list into one placeholder per element.
   */
  @Query("SELECT * FROM Asset WHERE rootVenueId = :scopeId AND externalId IN (:ids)")
  List<AssetEntity> getAssetsByScopeAndIds(int scopeId, List<String> ids);

  @Query("SELECT * FROM Asset WHERE rootVenueId = :scopeId")
  List<AssetEntity> getAssetsByScopeId(int scopeId);

  @Query("SELECT * FROM AssetZoneAlert WHERE rootVenueId = :scopeId")
  List<AssetZoneAlertEntity> getZoneAlerts(int scopeId);

  @Query("SELECT * FROM AssetZoneAlarm WHERE assetId IN (:ids)")
  List<AssetZoneAlarmEntity> getZoneAlarmsByIds(List<String> ids);

  @Insert
  long[] insertZones(List<AssetZoneEntity> zones);

  @Query("SELECT * FROM AssetZone WHERE rootVenueId = :scopeId")
  List<AssetZoneEntity> getZonesByScopeId(int scopeId);

  @Insert
  long[] insertZoneAlerts(List<AssetZoneAlertEntity> alerts);

  @Insert
  long[] insertAssets(List<AssetEntity> assets);

  @Query("DELETE FROM AssetZoneAlarm WHERE assetId IN (:ids)")
  void deleteAssetsByIds(List<String> ids);

  @Query("DELETE FROM AssetZoneAlert")
  void deleteAllZoneAlerts();

  @Query("DELETE FROM Asset")
  void deleteAllAssets();

  @Query("DELETE FROM AssetZoneAlarm")
  void deleteAllZoneAlarms();

  @Query("DELETE FROM AssetZone")
  void deleteAllZones();

  /**
   * Returns how many Asset rows changed, so 0 means no row had that id.
   */
  @Query("UPDATE Asset SET position = :position WHERE id = :assetId")
  int updatePosition(String assetId, AssetPositionEntity position);

  @Insert
  long[] insertZoneAlarms(List<AssetZoneAlarmEntity> alarms);

}
