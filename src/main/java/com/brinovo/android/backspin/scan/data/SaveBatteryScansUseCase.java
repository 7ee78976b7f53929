/*
 * Stores a batch of battery scans locally through the scan repository. execute hands the list from
 * the request to saveScans and turns the repository's result into the UseCase callback. onSaved
 * becomes onSuccess with an empty response, and onError passes the DataError through unchanged.
 * The request and response types are plain holders for the UseCase framework.
 */
package com.brinovo.android.backspin.scan.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.scan.data.repository.SaveCallback;
import com.brinovo.android.backspin.scan.data.repository.ScanRepositoryImpl;
import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity;

import java.util.List;

public final class SaveBatteryScansUseCase extends UseCase<SaveBatteryScansUseCase.SaveRequestValues, SaveBatteryScansUseCase.SaveResponseValue> {

    private final ScanRepositoryImpl scanRepository;

    public SaveBatteryScansUseCase(ScanRepositoryImpl scanRepository) {
        this.scanRepository = scanRepository;
    }

    @Override
    protected void execute(final SaveRequestValues requestValues) {

        // getUseCaseCallback is read inside each callback, at the moment the repository reports
        // back, not when execute starts.
        scanRepository.saveScans(requestValues.getBeaconBatteryScans(), new SaveCallback() {
            @Override
            public void onSaved() {
                getUseCaseCallback().onSuccess(new SaveResponseValue());
            }

            @Override
            public void onError(DataError error) {
                getUseCaseCallback().onError(error);
            }
        });

    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list are seen by
     * the save.
     */
    public static final class SaveRequestValues implements UseCase.RequestValues {
        private final List<BeaconBatteryScanEntity> beaconBatteryScans;

        public SaveRequestValues(List<BeaconBatteryScanEntity> beaconBatteryScans) {
            this.beaconBatteryScans = beaconBatteryScans;
        }

        public List<BeaconBatteryScanEntity> getBeaconBatteryScans() {
            return beaconBatteryScans;
        }
    }

    /**
     * Carries no data; reaching onSuccess is the whole result.
     */
    public static final class SaveResponseValue implements UseCase.ResponseValue {}
}
