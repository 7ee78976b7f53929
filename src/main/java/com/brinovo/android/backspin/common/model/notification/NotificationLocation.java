/*
 * Describes one geographic zone of a NotificationConfig as a level number, a center point and a
 * polygon of points, all read from JSON. The parent config is transient and is attached through
 * setParent.
 */
package com.brinovo.android.backspin.common.model.notification;

import com.brinovo.android.backspin.common.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.LinkedList;

public class NotificationLocation extends BaseModel {

  private transient NotificationConfig mParent;

  @SerializedName("center")
  private NotificationLocationGeoPoint mCenter;

  @SerializedName("levelNumber")
  private int mLevelNumber;

  @SerializedName("polygon")
  private Collection<NotificationLocationGeoPoint> mPolygon;

  public NotificationLocation() {
  }

  public NotificationLocation(int levelNumber,
                              Collection<NotificationLocationGeoPoint> polygon,
                              NotificationLocationGeoPoint center) {
    mLevelNumber = levelNumber;
    mPolygon = polygon;
    mCenter = center;
  }

  public NotificationLocationGeoPoint getCenter() {
    return mCenter;
  }

  public int getLevelNumber() {
    return mLevelNumber;
  }

  public NotificationConfig getParent() {
    return mParent;
  }

  /**
   * Lazily replaces a null polygon with an empty LinkedList and returns the stored collection
   * itself, so callers never receive null and any additions change this location's polygon.
   */
  public Collection<NotificationLocationGeoPoint> getPolygon() {
    if (mPolygon == null) {
      mPolygon = new LinkedList<>();
    }
    return mPolygon;
  }

  public void setParent(NotificationConfig parent) {
    mParent = parent;
  }
}
