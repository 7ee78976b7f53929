/*
 * Stores the asset zone alert list a data source delivers into a shared ObjectRef holder. On
 * failure it only logs a warning with a message formatted from the module's context, so the holder
 * keeps whatever value it had.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity;
import com.brinovo.android.backspin.data.source.ragnaros;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class AssetZoneAlertLoadCallback implements ragnaros {
    DataModule module;
    Ref.ObjectRef holder;

    public void onSuccess(List<AssetZoneAlertEntity> list) {
        Intrinsics.checkNotNullParameter(list, "data");
        this.holder.element = list;
    }

    @Override
    public void onError(DataError dataError) {
        Intrinsics.checkNotNullParameter(dataError, "error");
        // Needs module to be assigned, since its context is used to format the message.
        Logger.Database.w(dataError.formatMessage(this.module.getContext()));
    }

    @Override
    public void onSuccess(Object obj) {
        // The untyped entry point casts to List and delegates, so a non-list payload throws
        // ClassCastException.
        onSuccess((List) obj);
    }
}
