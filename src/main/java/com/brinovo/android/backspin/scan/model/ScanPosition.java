/*
 * Immutable, Gson-serialized position fix with latitude, longitude, timestamp and level number,
 * stored by ScanResults in a map keyed by an integer.
 */
package com.brinovo.android.backspin.scan.model;

import com.google.gson.annotations.SerializedName;

public final class ScanPosition {

  /** Latitude of position.*/
  @SerializedName(value = "latitude")
  private final double latitude;

  /** Longitude of position.*/
  @SerializedName(value = "longitude")
  private final double longitude;

  /** Timestamp of the position.*/
  @SerializedName(value = "timestamp")
  private final double timestamp;

  @SerializedName(value = "levelNumber")
  private final int levelNumber;

  /**
   * Timestamp is a double here, matching ScanSnapshot's timestamp type rather than
   * BeaconScanEntry's long.
   */
  public ScanPosition(double latitude, double longitude, double timestamp, int levelNumber) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.timestamp = timestamp;
    this.levelNumber = levelNumber;
  }

  public final double getLatitude() {
    return this.latitude;
  }

  public final int getLevelNumber() { return this.levelNumber; }

  public final double getLongitude() {
    return this.longitude;
  }

  public final double getTimestamp() { return this.timestamp; }
}
