/*
 * Delivers a LoadRootVenuesUseCase result to a DataLoadedResultListener as RootVenue models.
 * handleResult maps the entities on AsyncTask's background executor, using the data config's
 * server URL, and posts the list to the main thread. Errors are forwarded directly, on the thread
 * the use case reports them.
 */
package com.brinovo.android.backspin.api;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.api.utils.EntityModelMappingKt;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.android.ThreadUtilKt;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.usecases.LoadRootVenuesUseCase;

import java.util.List;

final class BackspinSdk$Data$7 implements UseCase.UseCaseCallback {
    DataLoadedResultListener listener;

    public void handleResult(final LoadRootVenuesUseCase.ResponseValue response) {
        AsyncTask.execute(new Runnable() {
            public void run() {
                // BackspinSdk.modules is read when the task runs, so the SDK must still be
                // initialized at that point.
                final List rootVenues = EntityModelMappingKt.toRootVenues(response.getResult(), BackspinSdk.modules.getDataModule().getConfig().getServerUrl());
                ThreadUtilKt.postToMainThread(new Runnable() {
                    public void run() {
                        BackspinSdk$Data$7.this.listener.onSuccess(rootVenues);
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
        handleResult((LoadRootVenuesUseCase.ResponseValue) result);
    }
}
