/*
 * Gson type token that keeps the generic element type when parsing stored dwell history lists.
 */
package com.brinovo.android.backspin.notification;

import com.brinovo.android.backspin.common.model.notification.NotificationDwellHistoryEntry;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class DwellHistoryListType extends TypeToken<List<NotificationDwellHistoryEntry>> {
}
