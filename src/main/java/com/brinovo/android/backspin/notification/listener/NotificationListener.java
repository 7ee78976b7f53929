/*
 * Callback that receives a notification together with the trigger that caused it, annotated to run
 * on a worker thread.
 */
package com.brinovo.android.backspin.notification.listener;

import androidx.annotation.WorkerThread;

import com.brinovo.android.backspin.common.model.notification.Notification;

public interface NotificationListener {

    @WorkerThread
    void onNotification(Notification notification, NotificationTrigger trigger);
}
