/*
 * Records one dwell event for a Notification: whether the device was inside at a given timestamp.
 * Only the inside flag and the timestamp are serialized. The id and the parent Notification are
 * transient, and the parent must be set through the constructor or setParent.
 */
package com.brinovo.android.backspin.common.model.notification;

import com.brinovo.android.backspin.common.model.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class NotificationDwellHistoryEntry extends BaseEntity {

  private transient int mId;
  protected transient Notification mParent;

  @SerializedName("inside")
  private boolean mInside;

  @SerializedName("timestamp")
  private long mTimestamp;

  public NotificationDwellHistoryEntry() {
  }

  public NotificationDwellHistoryEntry(Notification notification, long timestamp, boolean inside) {
    this();
    mParent = notification;
    mTimestamp = timestamp;
    mInside = inside;
  }

  public int getId() {
    return mId;
  }

  public Notification getParent() {
    return mParent;
  }

  public long getTimestamp() {
    return mTimestamp;
  }

  public boolean isInside() {
    return mInside;
  }

  public void setParent(Notification parent) {
    mParent = parent;
  }

  /**
   * Prints only the serialized fields, leaving out id and parent.
   */
  @Override
  public String toString() {
    return "NotificationDwellHistoryEntry{" +
        "inside=" + mInside +
        ", timestamp=" + mTimestamp +
        '}';
  }
}
