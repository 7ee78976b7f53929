/*
 * Stores the navigation graph entity a data source delivers into a shared ObjectRef holder for the
 * caller to read afterwards. On failure it only logs a warning formatted with the module's
 * context, so the holder keeps its earlier value.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.data.entities.NavigationGraphEntity;
import com.brinovo.android.backspin.data.source.ragnaros;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class NavigationGraphLoadCallback implements ragnaros<NavigationGraphEntity> {
    DataModule module;
    Ref.ObjectRef holder;

    @Override
    public void onSuccess(NavigationGraphEntity navigationGraphEntity) {
        Intrinsics.checkNotNullParameter(navigationGraphEntity, "data");
        this.holder.element = navigationGraphEntity;
    }

    @Override
    public void onError(DataError dataError) {
        Intrinsics.checkNotNullParameter(dataError, "error");
        // Needs module to be assigned, since its context is used to format the message.
        Logger.Database.w(dataError.formatMessage(this.module.getContext()));
    }
}
