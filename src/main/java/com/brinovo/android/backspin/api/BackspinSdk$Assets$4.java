/*
 * Turns a LoadAssetsUseCase result into the positions of the loaded assets for a
 * DataLoadedResultListener. onSuccess casts the untyped result, handleResult maps it to Asset
 * models and collects their positions, and errors are forwarded unchanged.
 */
package com.brinovo.android.backspin.api;

import com.brinovo.android.backspin.assets.mapping.AssetMapping;
import com.brinovo.android.backspin.assets.model.Asset;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.usecases.LoadAssetsUseCase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class BackspinSdk$Assets$4 implements UseCase.UseCaseCallback {
    DataLoadedResultListener listener;

    public void handleResult(LoadAssetsUseCase.ResponseValue response) {
        List assets = AssetMapping.toAssets(response.getResult());
        ArrayList positions = new ArrayList();
        // Positions keep the order of the mapped assets, one entry per asset, so three assets give
        // a three-element list. An empty result gives an empty list, and a null position is added
        // as is.
        Iterator iterator = assets.iterator();

        while(iterator.hasNext()) {
            Asset asset = (Asset)iterator.next();
            positions.add(asset.getPosition());
        }

        this.listener.onSuccess(positions);
    }

    @Override
    public void onError(DataError error) {
        this.listener.onError(error);
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((LoadAssetsUseCase.ResponseValue) result);
    }
}
