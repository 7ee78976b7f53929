/*
 * Delivers a LoadVenueCategoriesUseCase result to a DataLoadedResultListener as VenueCategory
 * models. The entities are mapped on AsyncTask's background executor, using the data config's
 * server URL, and the list is posted to the main thread. Errors are forwarded directly, on the
 * thread the use case reports them.
 */
package com.brinovo.android.backspin.api;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.api.utils.EntityModelMappingKt;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.android.ThreadUtilKt;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.usecases.LoadVenueCategoriesUseCase;

import java.util.List;

final class BackspinSdk$Data$2 implements UseCase.UseCaseCallback {
    DataLoadedResultListener listener;

    public void handleResult(final LoadVenueCategoriesUseCase.ResponseValue response) {
        AsyncTask.execute(new Runnable() {
            public void run() {
                // BackspinSdk.modules is read when the task runs, so the SDK must still be
                // initialized at that point.
                final List categories = EntityModelMappingKt.toVenueCategories(response.getResult(), BackspinSdk.modules.getDataModule().getConfig().getServerUrl());
                ThreadUtilKt.postToMainThread(new Runnable() {
                    public void run() {
                        BackspinSdk$Data$2.this.listener.onSuccess(categories);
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
        handleResult((LoadVenueCategoriesUseCase.ResponseValue) result);
    }
}
