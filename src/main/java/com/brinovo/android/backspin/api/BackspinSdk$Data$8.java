/*
 * Delivers a LoadBeaconsUseCase result to a DataLoadedResultListener as Beacon models. Mapping
 * runs on AsyncTask's background executor and the list is posted to the main thread. Errors are
 * forwarded directly, on the thread the use case reports them.
 */
package com.brinovo.android.backspin.api;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.api.utils.EntityModelMappingKt;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.android.ThreadUtilKt;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.usecases.LoadBeaconsUseCase;

import java.util.List;

final class BackspinSdk$Data$8 implements UseCase.UseCaseCallback {
    DataLoadedResultListener listener;

    public void handleResult(final LoadBeaconsUseCase.ResponseValue response) {
        AsyncTask.execute(new Runnable() {
            public void run() {
                // Beacon mapping takes no server URL, so this task does not touch
                // BackspinSdk.modules.
                final List beacons = EntityModelMappingKt.toBeacons(response.getResult());
                ThreadUtilKt.postToMainThread(new Runnable() {
                    public void run() {
                        BackspinSdk$Data$8.this.listener.onSuccess(beacons);
                    }
                });
            }
        });
    }

    @Override
    public void onError(@NonNull DataError error) {
        this.listener.onError(error);
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((LoadBeaconsUseCase.ResponseValue) result);
    }
}
