/*
 * Adapts an untyped use-case callback to a DataLoadedResultListener for asset queries. onSuccess
 * casts the result to an AssetQueryUseCase response, handleResult maps it with
 * AssetMapping.toQueryResults, and errors pass straight to the listener.
 */
package com.brinovo.android.backspin.api;

import com.brinovo.android.backspin.assets.mapping.AssetMapping;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.usecases.AssetQueryUseCase;

final class BackspinSdk$Assets$1 implements UseCase.UseCaseCallback {
    DataLoadedResultListener listener;

    public void handleResult(AssetQueryUseCase.ResponseValue response) {
        this.listener.onSuccess(AssetMapping.toQueryResults(response.getResult()));
    }

    @Override
    public void onError(DataError error) {
        this.listener.onError(error);
    }

    @Override
    public void onSuccess(Object result) {
        // Any other result type makes this cast throw ClassCastException.
        handleResult((AssetQueryUseCase.ResponseValue) result);
    }
}
