/*
 * Repository that combines the local store and the remote uploader. syncScans chains three steps
 * through nested callbacks: read every local scan, upload them, then delete the local copies and
 * report success. A read or upload error ends the chain and is forwarded, so local scans are kept
 * when the upload fails. saveScans writes to the local store only.
 */
package com.brinovo.android.backspin.scan.data.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ScanRepositoryImpl implements ScanDataSource {

    private final ScanDataSource.RemoteDataSource remoteDataSource;
    private final ScanDataSource.LocalDataSource localDataSource;

    public ScanRepositoryImpl(RemoteDataSource remoteDataSource, LocalDataSource localDataSource) {
        Intrinsics.checkNotNullParameter(remoteDataSource, "remoteDataSource");
        Intrinsics.checkNotNullParameter(localDataSource, "localDataSource");
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
    }

    public void syncScans(final SyncCallback callback) {

        localDataSource.getLocalScans(new GetCallback<List<BeaconBatteryScanEntity>> () {
            @Override
            public void onSuccess(List<BeaconBatteryScanEntity> data) {
                remoteDataSource.uploadScans(data, new UploadCallback() {
                    @Override
                    public void onUploaded() {
                        // Deletion starts only from onUploaded, so local scans are removed only
                        // after the upload has reported success.
                        localDataSource.deleteLocalScans( new DeleteCallback() {
                            @Override
                         public void onDeleted() {
                             callback.onSynced();
                            }
                        });
                    }

                    @Override
                    public void onError(DataError error) {
                        callback.onError(error);
                    }
                });

            }

            @Override
            public void onError(DataError error) {
               // Also reached when the local table is empty, since the local source reports that
               // case as an error.
               callback.onError(error);

            }
        });

    }

    public void saveScans(List<BeaconBatteryScanEntity> beaconBatteryScans, SaveCallback callback) {
        // The caller's callback is wrapped so that a null error is rejected before it reaches the
        // caller.
        localDataSource.saveLocalScans(
          beaconBatteryScans,
          new ForwardingSaveCallback(callback)
        );
    }
}
