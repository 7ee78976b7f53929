/*
 * Delivers a LoadNavigationGraphsUseCase result to a DataLoadedResultListener as NavigationGraph
 * models. Mapping runs on AsyncTask's background executor and the list is posted to the main
 * thread. Errors are forwarded directly, on the thread the use case reports them.
 */
package com.brinovo.android.backspin.api;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.api.utils.EntityModelMappingKt;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.android.ThreadUtilKt;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.usecases.LoadNavigationGraphsUseCase;

import java.util.List;

final class BackspinSdk$Data$4 implements UseCase.UseCaseCallback {
    DataLoadedResultListener listener;

    public void handleResult(final LoadNavigationGraphsUseCase.ResponseValue response) {
        AsyncTask.execute(new Runnable() {
            public void run() {
                // Maps without a server URL and without resolving region level links;
                // Data.getNavigationGraphs attaches levels separately.
                final List navigationGraphs = EntityModelMappingKt.toNavigationGraphs(response.getResult());
                ThreadUtilKt.postToMainThread(new Runnable() {
                    public void run() {
                        BackspinSdk$Data$4.this.listener.onSuccess(navigationGraphs);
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
        handleResult((LoadNavigationGraphsUseCase.ResponseValue) result);
    }
}
