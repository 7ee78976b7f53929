/*
 * Handles the dispatch alarm broadcast: it marks the alarm as no longer pending, makes sure
 * logging is initialized, then asks the shared dispatcher to run uploadEvents.
 */
package com.brinovo.android.backspin.analytics.dispatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinovo.android.backspin.common.log.Logger;

public class DispatchAlarmReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // The flag is cleared before uploading, so the next enqueueEvent schedules a fresh alarm.
    AnalyticsDispatcher.getInstance(context).setAlarmSet(false);

    // The broadcast may arrive before anything else has initialized Logger, so it is set up here
    // before the log call below.
    if (!Logger.isAlreadyInitialized()) {
      Logger.init();
    }

    Logger.Analytics.d("triggering event dispatcher");
    AnalyticsDispatcher.getInstance(context).uploadEvents();
  }
}
