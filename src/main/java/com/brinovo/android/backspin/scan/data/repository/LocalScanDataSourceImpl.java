/*
 * Local scan store backed by the BeaconScan DAO. Each method calls the DAO directly and reports
 * through its callback before returning. Callbacks therefore run on whatever thread made the call.
 */
package com.brinovo.android.backspin.scan.data.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.scan.data.BeaconScanDao;
import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LocalScanDataSourceImpl implements ScanDataSource.LocalDataSource {

    private final BeaconScanDao beaconScanDao;

    public LocalScanDataSourceImpl(BeaconScanDao beaconScanDao) {
        Intrinsics.checkNotNullParameter(beaconScanDao, "beaconScanDao");
        this.beaconScanDao = beaconScanDao;
    }

    @Override
    public void getLocalScans(final GetCallback<? super List<BeaconBatteryScanEntity>> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");

        List<BeaconBatteryScanEntity> result = this.beaconScanDao.getAll();
        // An empty table is reported as an error rather than as an empty success, so a sync stops
        // here instead of uploading an empty list.
        if (!result.isEmpty()) {
            callback.onSuccess(result);
        } else {
            callback.onError(DataError.NO_LOCAL_BEACON_BATTERY_SCAN_FOUND);
        }

    }

    @Override
    public void deleteLocalScans(final DeleteCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");

        // onDeleted is called without checking how many rows were removed.
        this.beaconScanDao.deleteAll();
        callback.onDeleted();
    }

    @Override
    public void saveLocalScans(List<BeaconBatteryScanEntity> beaconBatteryScans, SaveCallback callback) {
        Intrinsics.checkNotNullParameter(beaconBatteryScans, "beaconBatteryScans");
        Intrinsics.checkNotNullParameter(callback, "callback");

        long[] result = beaconScanDao.insert(beaconBatteryScans);

        // The DAO returns one id per inserted entity, so an empty array means the input list was
        // empty, and that case is reported as a failure.
        if(result.length == 0) {
            callback.onError(DataError.FAIL_TO_INSERT_BEACON_BATTERY_SCAN);
        } else {
            callback.onSaved();
        }

    }
}
