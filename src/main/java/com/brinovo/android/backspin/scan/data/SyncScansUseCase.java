/*
 * Uploads the locally stored scans and then clears them, by calling the repository's syncScans.
 * The request carries nothing. Success yields an empty response, and any DataError raised while
 * reading or uploading is forwarded unchanged to the UseCase callback.
 */
package com.brinovo.android.backspin.scan.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.scan.data.repository.ScanRepositoryImpl;
import com.brinovo.android.backspin.scan.data.repository.SyncCallback;

public final class SyncScansUseCase extends UseCase<SyncScansUseCase.SyncRequestValues, SyncScansUseCase.SyncResponseValue> {

    private final ScanRepositoryImpl scanRepository;

    public SyncScansUseCase(ScanRepositoryImpl scanRepository) {
        this.scanRepository = scanRepository;
    }

    @Override
    protected void execute(final SyncRequestValues requestValues) {

        scanRepository.syncScans(new SyncCallback() {
            @Override
            public void onSynced() {
                getUseCaseCallback().onSuccess(new SyncResponseValue());
            }

            @Override
            public void onError(DataError error) {
                getUseCaseCallback().onError(error);
            }
        });

    }

    /**
     * Has no inputs, because a sync always works on whatever is stored locally.
     */
    public static final class SyncRequestValues implements UseCase.RequestValues { }

    public static final class SyncResponseValue implements UseCase.ResponseValue { }
}
