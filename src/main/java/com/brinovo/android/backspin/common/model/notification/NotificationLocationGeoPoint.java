/*
 * Holds one latitude and longitude pair of a NotificationLocation, serialized together with a
 * deprecated id. The parent link and the LatLng view are transient.
 */
package com.brinovo.android.backspin.common.model.notification;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.brinovo.android.backspin.common.model.position.LatLng;

import com.google.gson.annotations.SerializedName;

public class NotificationLocationGeoPoint extends BaseEntity {

  @SerializedName("id")
  @Deprecated
  private int id;

  private transient NotificationLocation mParent;

  @SerializedName("latitude")
  private double mLatitude;

  @SerializedName("longitude")
  private double mLongitude;

  private transient LatLng mLatLng;

  public NotificationLocationGeoPoint() {
  }

  public NotificationLocationGeoPoint(double latitude, double longitude) {
    mLatitude = latitude;
    mLongitude = longitude;
  }

  @Deprecated
  public int getId() {
    return id;
  }

  /**
   * Builds the LatLng on the first call and returns the same instance afterwards; since the
   * coordinates have no setters, the cached value stays in step with them.
   */
  public LatLng getLatLng() {
    if (mLatLng == null) {
      mLatLng = new LatLng(mLatitude, mLongitude);
    }
    return mLatLng;
  }

  public double getLatitude() {
    return mLatitude;
  }

  public double getLongitude() {
    return mLongitude;
  }

  public void setParent(NotificationLocation parent) {
    mParent = parent;
  }
}
