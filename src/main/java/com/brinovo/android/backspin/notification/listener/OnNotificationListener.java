/*
 * Older, deprecated form of the notification callback that takes only the notification and no
 * trigger.
 */
package com.brinovo.android.backspin.notification.listener;

import androidx.annotation.WorkerThread;

import com.brinovo.android.backspin.common.model.notification.Notification;

@Deprecated
public interface OnNotificationListener {

    @WorkerThread
    void onNotification(Notification notification);
}
