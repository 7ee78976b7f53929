/*
 * Queues analytics events in a local database and schedules a one-shot alarm that later triggers a
 * dispatch pass. Callers use getInstance to reach a single shared dispatcher bound to the
 * application context, then call enqueueEvent. Each enqueued event is stored as an entity through
 * the repository, and the first enqueue while no alarm is pending schedules a wake-up broadcast to
 * DispatchAlarmReceiver. The receiver clears the persisted alarm flag and calls uploadEvents. The
 * "alarm pending" state lives in SharedPreferences rather than a field, so it survives a process
 * restart.
 */
package com.brinovo.android.backspin.analytics.dispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.analytics.data.AnalyticsDatabase;
import com.brinovo.android.backspin.analytics.data.InsertEventUseCase;
import com.brinovo.android.backspin.analytics.data.CountEventsUseCase;
import com.brinovo.android.backspin.analytics.data.source.DatabaseDataSource;
import com.brinovo.android.backspin.analytics.data.source.NetworkDataSource;
import com.brinovo.android.backspin.analytics.data.source.AnalyticsRepository;
import com.brinovo.android.backspin.analytics.model.AnalyticsEvent;
import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;
import com.brinovo.android.backspin.common.config.GlobalConfig;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.utils.GsonUtil;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;

import okhttp3.OkHttpClient;

public class AnalyticsDispatcher {

  /**
   * Config value is in seconds and is converted to milliseconds once, at class load; for example,
   * 300 becomes 300 * 1000 = 300000 ms.
   */
  private static final long defaultAlarmInterval =
      (long) (new GlobalConfig().getAnalyticsUploadInterval().getValue())
          * DateUtils.SECOND_IN_MILLIS;
  private Context appContext;
  private AnalyticsRepository repository;
  private PendingIntent alarmIntent;
  /**
   * Lazily created by getInstance and reused for every later call, whichever Context is passed
   * then.
   */
  private static AnalyticsDispatcher instance = null;

  private AnalyticsDispatcher(Context context) {
    // Holding the application context rather than the caller's context keeps the singleton from
    // pinning an Activity.
    appContext = context.getApplicationContext();
    repository = createRepository();
  }

  public static AnalyticsDispatcher getInstance(Context context) {
    if (instance == null) {
      instance = new AnalyticsDispatcher(context);
    }

    return instance;
  }

  /**
   * Routing fields are copied into their own entity columns because they are transient on
   * AnalyticsEvent, so Gson leaves them out of the stored JSON. A failed insert is only logged,
   * and the event is not retried here.
   */
  private void saveEvent(AnalyticsEvent event) {
    AnalyticsEventEntity entity = new AnalyticsEventEntity(0, event.getTimeStamp(), event.getType(),
        event.getAccountId(), event.getAppId(), event.getAuthKey(), event.getServerUrl(),
        GsonUtil.INSTANCE.getGson().toJson(event));

    UseCaseHandler.getInstance().execute(new InsertEventUseCase(repository),
        new InsertEventUseCase.Request(entity),
        new UseCase.UseCaseCallback<InsertEventUseCase.Response>() {

          @Override
          public void onError(DataError error) {
            Logger.Analytics.w(error.formatMessage(appContext));
          }

          @Override
          public void onSuccess(InsertEventUseCase.Response result) {
            Logger.Analytics.d("enqueueing " + event);
          }
        });
  }

  @NonNull
  private AnalyticsRepository createRepository() {
    // One HTTP client and one "analytics" database are built per dispatcher, so the singleton
    // keeps them for the process lifetime.
    OkHttpClient httpClient = new OkHttpClient.Builder().build();
    AnalyticsDatabase database = AnalyticsDatabase.Companion.build(appContext, "analytics");
    return new AnalyticsRepository(new NetworkDataSource(httpClient, GsonUtil.INSTANCE.getGson()),
        new DatabaseDataSource(database.getEventDao(), getPreferences()));
  }

  private void scheduleAlarm() {
    long alarmInterval = getAlarmInterval();
    AlarmManager alarmManager =
        (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

    // The fixed request code and action, together with FLAG_UPDATE_CURRENT, make repeated calls
    // refer to the same PendingIntent instead of creating new ones.
    Intent intent = new Intent(appContext, DispatchAlarmReceiver.class)
        .setAction("com.brinovo.android.backspin.analytics.dispatch");
    alarmIntent = PendingIntent.getBroadcast(appContext, 42, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    // A one-shot alarm on the elapsed-realtime clock can wake the device. It does not repeat; a
    // new one is scheduled only by a later enqueueEvent after the receiver clears the flag.
    alarmManager.set(
        AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + alarmInterval, alarmIntent);
    setAlarmSet(true);

    Logger.Analytics.i("analytics dispatch alarm triggers in " + alarmInterval / DateUtils.SECOND_IN_MILLIS + "s");
  }

  public synchronized void uploadEvents() {

    // Runs CountEventsUseCase against the repository. The count it reports is logged only when
    // greater than zero, and errors are logged at error level.
    UseCaseHandler.getInstance().execute(new CountEventsUseCase(repository),
        new CountEventsUseCase.Request(),
        new UseCase.UseCaseCallback<CountEventsUseCase.Response>() {

          @Override
          public void onError(DataError error) {
            Logger.Analytics.e(error.formatMessage(appContext));
          }

          @Override
          public void onSuccess(CountEventsUseCase.Response result) {
            if (result.getCount() > 0) {
              Logger.Analytics.i("Successfully uploaded " + result.getCount() + " analytics events from the local database");
            }
          }
        });
  }

  /**
   * Storing comes before the flag check, so the event is persisted even when an alarm is already
   * pending and no new one is scheduled.
   */
  public synchronized void enqueueEvent(AnalyticsEvent event) {
    saveEvent(event);
    if (!isAlarmSet()) {
      scheduleAlarm();
    }
  }

  public void setAlarmSet(boolean alarmSet) {
    // commit writes synchronously, so a later isAlarmSet sees the new value at once.
    getPreferences().edit().putBoolean("DISPATCHER_ALARM_SET", alarmSet).commit();
  }

  public SharedPreferences getPreferences() {
    return appContext.getSharedPreferences("AnalDispatcher", Context.MODE_PRIVATE);
  }

  public boolean isAlarmSet() {
    return getPreferences().getBoolean("DISPATCHER_ALARM_SET", false);
  }

  public long getAlarmInterval() {
    // Falls back to the configured default when no interval has been stored under this key.
    return getPreferences().getLong("DISPATCHER_ALARM_INTERVAL", defaultAlarmInterval);
  }
}
