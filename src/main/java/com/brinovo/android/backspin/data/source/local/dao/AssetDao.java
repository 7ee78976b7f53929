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

/**
 * Room DAO covering assets, zones, zone alerts and zone alarms. Room generates the implementation
 * from these declarations.
 */
@Dao
public interface AssetDao {

  @Query
  List<AssetEntity> getAssetsByScopeAndIds(int scopeId, List<String> ids);

  @Query
  List<AssetEntity> getAssetsByScopeId(int scopeId);

  @Query
  List<AssetZoneAlertEntity> getZoneAlerts(int scopeId);

  @Query
  List<AssetZoneAlarmEntity> getZoneAlarmsByIds(List<String> ids);

  @Insert
  long[] insertZones(List<AssetZoneEntity> zones);

  @Query
  List<AssetZoneEntity> getZonesByScopeId(int scopeId);

  @Insert
  long[] insertZoneAlerts(List<AssetZoneAlertEntity> alerts);

  @Insert
  long[] insertAssets(List<AssetEntity> assets);

  /**
   * Room binds a List parameter as one value per element, so each id is its own argument.
   */
  @Query
  void deleteAssetsByIds(List<String> ids);

  @Query
  void deleteAllZoneAlerts();

  @Query
  void deleteAllAssets();

  @Query
  void deleteAllZoneAlarms();

  @Query
  void deleteAllZones();

  @Query
  int updatePosition(String assetId, AssetPositionEntity position);

  @Insert
  long[] insertZoneAlarms(List<AssetZoneAlarmEntity> alarms);

}
