/*
 * Receives one asset result from a data source call and stores it in a shared Kotlin ObjectRef so
 * the caller can read it afterwards; on failure it only logs a warning and leaves the holder
 * unchanged.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.data.entities.AssetEntity;
import com.brinovo.android.backspin.data.source.DataCallback;

import kotlin.jvm.internal.Ref;

public final class DataModule$AssetCallback implements DataCallback<AssetEntity> {
    DataModule dataModule;
    Ref.ObjectRef<AssetEntity> holder;

    @Override
    public void onSuccess(AssetEntity data) {
        // Overwrites whatever the holder had, so the caller sees the last success delivered to
        // this callback.
        holder.element = data;
    }

    @Override
    public void onError(DataError error) {
        Logger.Database.w(error.formatMessage(dataModule.getContext()));
    }
}
