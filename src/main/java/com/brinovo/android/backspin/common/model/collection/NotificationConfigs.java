package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.notification.NotificationConfig;

/**
 * The notification configurations of a root scope, as delivered in one typed collection.
 */
public class NotificationConfigs extends RootScopeDataCollection<NotificationConfig> {
}
