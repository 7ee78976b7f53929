/*
 * Delivers an AssetSearchUseCase result to a DataLoadedResultListener. onSuccess casts the untyped
 * result, handleResult maps it with AssetMapping.toSearchResults, and errors are forwarded
 * unchanged.
 */
package com.brinovo.android.backspin.api;

import com.brinovo.android.backspin.assets.mapping.AssetMapping;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.usecases.AssetSearchUseCase;

final class BackspinSdk$Assets$8 implements UseCase.UseCaseCallback {
    DataLoadedResultListener listener;

    public void handleResult(AssetSearchUseCase.ResponseValue response) {
        this.listener.onSuccess(AssetMapping.toSearchResults(response.getResult()));
    }

    @Override
    public void onError(DataError error) {
        this.listener.onError(error);
    }

    @Override
    public void onSuccess(Object result) {
        // The cast throws ClassCastException if the use case reports any other response type.
        handleResult((AssetSearchUseCase.ResponseValue) result);
    }
}
