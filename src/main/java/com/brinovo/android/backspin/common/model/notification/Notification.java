/*
 * Tracks how often and when one notification has been shown, and decides whether it may be shown
 * again under its NotificationConfig. canBeFired chains checks on the active dates, the count
 * limit, the gap since the last showing and the daily time window, and fire() records a showing.
 * Only the count and the last timestamp are serialized. The config is transient, so it must be
 * attached through a constructor or setNotificationConfig before canBeFired is called.
 */
package com.brinovo.android.backspin.common.model.notification;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.utils.DateUtil;
import com.brinovo.android.backspin.common.utils.StringUtil;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

public class Notification extends BaseEntity {

  public static final String LAST_NOTIFICATION_TIMESTAMP = "lastNotificationTimestamp";
  public static final String NOTIFICATION_CONFIG_ID = "notificationConfigId";
  public static final String CURRENT_NUMBER_OF_NOTIFICATIONS = "currentNumberOfNotifications";

  private transient int mId;

  private transient NotificationConfig mNotificationConfig;

  @SerializedName(CURRENT_NUMBER_OF_NOTIFICATIONS)
  private int mCurrentNumberOfNotifications;

  @SerializedName(LAST_NOTIFICATION_TIMESTAMP)
  private long mLastNotificationTimestamp;

  @Deprecated
  private transient Beacon mBeaconTrigger;

  @Deprecated
  private transient NotificationLocation mLocationTrigger;

  public Notification() {
  }

  public Notification(NotificationConfig notificationConfig) {
    this();
    mNotificationConfig = notificationConfig;
  }

  public Notification(long lastNotificationTimestamp, int currentNumberOfNotifications,
                      NotificationConfig notificationConfig) {
    this(notificationConfig);
    mLastNotificationTimestamp = lastNotificationTimestamp;
    mCurrentNumberOfNotifications = currentNumberOfNotifications;
  }

  /**
   * Keeps the time of day from dayTime but takes year, month and day from now: with now at 14:30
   * and dayTime parsed as 09:00, the result is 09:00 today.
   */
  private Calendar getCurrentCalendarWithModifiedDayTime(Calendar now, Date dayTime) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(dayTime);
    cal.set(Calendar.YEAR, now.get(Calendar.YEAR));
    cal.set(Calendar.MONTH, now.get(Calendar.MONTH));
    cal.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
    return cal;
  }

  private boolean isActive() {
    Date from = DateUtil.parseLocalDate(mNotificationConfig.getActiveFrom());
    Date to = DateUtil.parseLocalDate(mNotificationConfig.getActiveUntil());
    return DateUtil.isWithinRange(System.currentTimeMillis(), from, to);
  }

  /**
   * A blank bound leaves that side open. Both bounds are anchored to today, so a window from 09:00
   * until 17:00 rejects 08:59 and 17:01, and a from that is later than its until lets no time
   * pass.
   */
  private boolean isDayTimeValid() {
    Calendar now = Calendar.getInstance();

    if (!StringUtil.isBlank(mNotificationConfig.getDayTimeFrom())) {
      Date from = DateUtil.parseTime(mNotificationConfig.getDayTimeFrom());
      Calendar cal = getCurrentCalendarWithModifiedDayTime(now, from);
      if (now.before(cal)) {
        return false;
      }
    }

    if (!StringUtil.isBlank(mNotificationConfig.getDayTimeUntil())) {
      Date to = DateUtil.parseTime(mNotificationConfig.getDayTimeUntil());
      Calendar cal = getCurrentCalendarWithModifiedDayTime(now, to);
      if (now.after(cal)) {
        return false;
      }
    }

    return true;
  }

  private boolean isDurationValid() {
    return DateUtil.millisSinceNow(mLastNotificationTimestamp) >= mNotificationConfig
        .getDuration();
  }

  /**
   * The infinite flag overrides the limit. With a maximum of 3, counts 0 to 2 pass, and the count
   * of 3 reached by the third fire() fails.
   */
  private boolean isNotificationNumberValid() {
    if (mNotificationConfig.isInfiniteNotifications()) {
      return true;
    }
    return mCurrentNumberOfNotifications < mNotificationConfig.getMaxNotificationsNumber();
  }

  /**
   * Short-circuits left to right, so later checks run only when earlier ones pass; each check
   * reads mNotificationConfig and throws NullPointerException when no config is attached.
   */
  public boolean canBeFired() {
    return isActive() && isNotificationNumberValid() && isDurationValid() && isDayTimeValid();
  }

  /**
   * Updates both serialized fields, so the next duration check measures from this moment and the
   * count check includes this showing.
   */
  public void fire() {
    mLastNotificationTimestamp = System.currentTimeMillis();
    mCurrentNumberOfNotifications++;
  }

  @Deprecated
  @Nullable
  public Beacon getBeaconTrigger() {
    return mBeaconTrigger;
  }

  public int getCurrentNumberOfNotifications() {
    return mCurrentNumberOfNotifications;
  }

  public int getId() {
    return mId;
  }

  public long getLastNotificationTimestamp() {
    return mLastNotificationTimestamp;
  }

  @Deprecated
  @Nullable
  public NotificationLocation getLocationTrigger() {
    return mLocationTrigger;
  }

  public NotificationConfig getNotificationConfig() {
    return mNotificationConfig;
  }

  /**
   * True while the count is zero, that is, before any fire() on an object created without a
   * starting count.
   */
  public boolean isFiredForTheFirstTime() {
    return mCurrentNumberOfNotifications == 0;
  }

  @Deprecated
  public void setBeaconTrigger(Beacon trigger) {
    mBeaconTrigger = trigger;
  }

  public void setNotificationConfig(NotificationConfig notificationConfig) {
    mNotificationConfig = notificationConfig;
  }

}
