package com.brinovo.android.backspin.scan.data.repository;

import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity;

import java.util.List;

/**
 * Contract for device storage and for the server. Results come back through callbacks, not return
 * values.
 */
public interface ScanDataSource {

    interface LocalDataSource {

        void saveLocalScans(List<BeaconBatteryScanEntity> beaconBatteryScans, SaveCallback callback);

        void getLocalScans(GetCallback<? super List<BeaconBatteryScanEntity>> callback);

        void deleteLocalScans(DeleteCallback callback);
    }

    interface RemoteDataSource {

        void uploadScans(List<BeaconBatteryScanEntity> beaconBatteryScan, UploadCallback callback);
    }
}
