/*
 * Room data-access contract for the BeaconScan table: insert a batch of scan entities and get
 * their row ids back, read every row, or delete every row.
 */
package com.brinovo.android.backspin.scan.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity;

import java.util.List;

@Dao
public interface BeaconScanDao {

    @Insert
    long[] insert(List<BeaconBatteryScanEntity> beaconBatteryScan);

    @Query("SELECT * FROM BeaconScan")
    List<BeaconBatteryScanEntity> getAll();

    @Query("DELETE FROM BeaconScan")
    void deleteAll();

}
