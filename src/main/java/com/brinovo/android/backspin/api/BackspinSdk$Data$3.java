/*
 * Delivers a LoadNotificationConfigsUseCase result to a DataLoadedResultListener as
 * NotificationConfig models. Mapping runs on AsyncTask's background executor and the list is
 * posted to the main thread. Errors are forwarded directly, on the thread the use case reports
 * them.
 */
package com.brinovo.android.backspin.api;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.api.utils.EntityModelMappingKt;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.android.ThreadUtilKt;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.usecases.LoadNotificationConfigsUseCase;

import java.util.List;

final class BackspinSdk$Data$3 implements UseCase.UseCaseCallback {
    DataLoadedResultListener listener;

    public void handleResult(final LoadNotificationConfigsUseCase.ResponseValue response) {
        AsyncTask.execute(new Runnable() {
            public void run() {
                // Unlike the venue mappings, this one needs no server URL, and it attaches no
                // venue, beacon or offer details; Data.getNotificationConfigs does that
                // separately.
                final List notificationConfigs = EntityModelMappingKt.toNotificationConfigs(response.getResult());
                ThreadUtilKt.postToMainThread(new Runnable() {
                    public void run() {
                        BackspinSdk$Data$3.this.listener.onSuccess(notificationConfigs);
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
        handleResult((LoadNotificationConfigsUseCase.ResponseValue) result);
    }
}
