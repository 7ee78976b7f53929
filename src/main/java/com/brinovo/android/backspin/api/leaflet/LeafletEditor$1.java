/*
 * Relays a leaflet use case result to an optional Callback: success stores the returned leaflet on
 * the linked LeafletEditor and then signals the callback, while an error passes the DataError
 * through unchanged.
 */
package com.brinovo.android.backspin.api.leaflet;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.data.loaders.Callback;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.usecases.LeafletUseCase;

class LeafletEditor$1 implements UseCase.UseCaseCallback<LeafletUseCase.ResponseValue> {

    Callback callback;
    LeafletEditor editor;

    @Override
    public void onError(final DataError e) {
        // With no callback set, the error is dropped.
        if (this.callback != null) {
            this.callback.onError(e);
        }
    }

    @Override
    public void onSuccess(LeafletUseCase.ResponseValue useCaseSuccess) {
        this.handleSuccess(useCaseSuccess);
    }

    public void handleSuccess(LeafletUseCase.ResponseValue response) {
        // editor must be set before success arrives; the leaflet is stored before the callback
        // fires, so onSuccess handlers already see the new offerLeaflet.
        this.editor.offerLeaflet = response.getLeaflet();
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }
}
