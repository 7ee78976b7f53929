/*
 * Stores the notification config entity a data source delivers into a shared ObjectRef holder for
 * the caller to read afterwards. On failure it only logs a warning formatted with the module's
 * context, so the holder keeps its earlier value.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.data.entities.NotificationConfigEntity;
import com.brinovo.android.backspin.data.source.ragnaros;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class NotificationConfigLoadCallback implements ragnaros<NotificationConfigEntity> {
    DataModule module;
    Ref.ObjectRef holder;

    @Override
    public void onSuccess(NotificationConfigEntity notificationConfigEntity) {
        Intrinsics.checkNotNullParameter(notificationConfigEntity, "data");
        // A null entity is rejected above, so a successful call never leaves null in the holder.
        this.holder.element = notificationConfigEntity;
    }

    @Override
    public void onError(DataError dataError) {
        Intrinsics.checkNotNullParameter(dataError, "error");
        Logger.Database.w(dataError.formatMessage(this.module.getContext()));
    }
}
