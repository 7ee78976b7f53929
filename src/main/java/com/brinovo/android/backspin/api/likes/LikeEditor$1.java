/*
 * Relays a likes use case result to an optional Callback: success stores the returned likes on the
 * linked LikeEditor and then signals the callback, while an error passes the DataError through
 * unchanged.
 */
package com.brinovo.android.backspin.api.likes;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.data.loaders.Callback;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.usecases.LikesUseCase;

class LikeEditor$1 implements UseCase.UseCaseCallback<LikesUseCase.ResponseValue> {

    Callback callback;
    LikeEditor editor;

    @Override
    public void onError(final DataError e) {
        // With no callback set, the error is dropped.
        if (this.callback != null) {
            this.callback.onError(e);
        }
    }

    @Override
    public void onSuccess(LikesUseCase.ResponseValue useCaseSuccess) {
        this.handleSuccess(useCaseSuccess);
    }

    public void handleSuccess(LikesUseCase.ResponseValue response) {
        // editor must be set before success arrives; the list is stored before the callback fires,
        // so onSuccess handlers already see the new likes.
        this.editor.likes = response.getLikes();
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }
}
