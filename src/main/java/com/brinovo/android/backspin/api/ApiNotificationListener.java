/*
 * Forwards each notification to an optional OnNotificationListener, dropping the trigger that
 * caused it; when no listener is set, the notification is ignored.
 */
package com.brinovo.android.backspin.api;

import com.brinovo.android.backspin.common.model.notification.Notification;
import com.brinovo.android.backspin.notification.listener.NotificationListener;
import com.brinovo.android.backspin.notification.listener.NotificationTrigger;
import com.brinovo.android.backspin.notification.listener.OnNotificationListener;

public final class ApiNotificationListener implements NotificationListener {
  private OnNotificationListener listener;

  @Override
  public void onNotification(Notification notification, NotificationTrigger trigger) {
    // The null check lets notifications arrive safely before a listener is attached.
    if (listener != null) {
      listener.onNotification(notification);
    }
  }
}
