/*
 * Shows a ready-built Notification carried in the intent, either directly through the system
 * NotificationManager or as an MscNotification passed to NotificationCenter. The three static keys
 * name the extras a sender must fill: the Notification parcel, its integer id and a category tag.
 */
package com.accenture.msc.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.weldania.core.utils.AppBackgroundMonitor;

import com.accenture.base.util.Logger2;
import com.accenture.msc.model.notifications.MscNotification;

import app.notification.NotificationCenter;

public class MscNotificationPublisher extends BroadcastReceiver {
    public static String notificationIdExtra = "com.accenture.msc.business.Notification.notification_id";
    public static String notificationExtra = "com.accenture.msc.business.Notification.notification";
    public static String categoryTagExtra = "com.accenture.msc.business.Notification.categoryTag";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = intent.getParcelableExtra(notificationExtra);
        // A missing id defaults to 0.
        int notificationId = intent.getIntExtra(notificationIdExtra, 0);
        String notificationTag = intent.getStringExtra(categoryTagExtra);

        // When AppBackgroundMonitor.j().c() returns true, the system manager posts the
        // notification under its id. Otherwise it is wrapped together with the tag and the id as a
        // string.
        if (AppBackgroundMonitor.j().c()){
            Logger2.warnWithTag("NotificationReciver","App is in background");
            notificationManager.notify(notificationId, notification);
        } else {
            Logger2.warnWithTag("NotificationReciver","App is in foreground");
            NotificationCenter.sendNotification(new MscNotification(notification,
                    notificationTag,
                    String.valueOf(notificationId))
                    ,context);
        }
    }
}
