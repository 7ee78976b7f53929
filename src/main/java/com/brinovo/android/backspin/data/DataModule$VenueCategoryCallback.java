/*
 * Captures one venue category from a data source call into a shared Kotlin ObjectRef for the
 * caller to read afterwards; an error is only logged as a warning, leaving the holder's previous
 * value in place.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.data.entities.VenueCategoryEntity;
import com.brinovo.android.backspin.data.source.DataCallback;

import kotlin.jvm.internal.Ref;

public final class DataModule$VenueCategoryCallback implements DataCallback<VenueCategoryEntity> {
    DataModule dataModule;
    Ref.ObjectRef<VenueCategoryEntity> holder;

    @Override
    public void onSuccess(VenueCategoryEntity data) {
        // Replaces any earlier value, so the holder reflects the latest success.
        holder.element = data;
    }

    @Override
    public void onError(DataError error) {
        Logger.Database.w(error.formatMessage(dataModule.getContext()));
    }
}
