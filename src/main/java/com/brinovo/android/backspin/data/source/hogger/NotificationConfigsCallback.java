/*
 * Typed wrapper that DefaultVenueRepository.fetchNotificationConfigs hands to the local
 * notification config store; it passes the NotificationConfigs result or the error to the caller's
 * callback unchanged.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.NotificationConfigs;
import com.brinovo.android.backspin.data.source.DataCallback;

import org.jetbrains.annotations.NotNull;

public final class NotificationConfigsCallback implements DataCallback<NotificationConfigs> {
    final DataCallback callback;

    /**
     * Package-private, so only this package builds it.
     */
    NotificationConfigsCallback(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NotNull NotificationConfigs notificationConfigs) {
        callback.onSuccess(notificationConfigs);
    }

    @Override
    public void onError(@NotNull DataError error) {
        callback.onError(error);
    }
}
