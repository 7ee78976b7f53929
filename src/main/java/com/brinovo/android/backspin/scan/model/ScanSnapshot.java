/*
 * One capture of scan entries with motion and floor-change flags and a relative altitude, stamped
 * with wall-clock time at construction; ScanResults stores these keyed by timestamp.
 */
package com.brinovo.android.backspin.scan.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScanSnapshot {

  @SerializedName(value = "scanEntries")
  private List<BeaconScanEntry> mScanEntries;

  @SerializedName(value = "moving")
  private boolean mMoving;

  @SerializedName(value = "floorChanged")
  private boolean mFloorChanged;

  @SerializedName(value = "relativeAltitude")
  private double mRelativeAltitude;

  /**
   * Milliseconds since the epoch from System.currentTimeMillis, held as a double.
   */
  @SerializedName(value = "timestamp")
  private double mTimestamp;

  /**
   * The entry list is stored as given, not copied, so later changes by the caller show up here;
   * the float altitude is widened to double.
   */
  public ScanSnapshot(List<BeaconScanEntry> scanEntries, boolean isMoving, boolean isFloorChanged,
      float relativeAltitude) {
    this.mTimestamp = System.currentTimeMillis();
    this.mScanEntries = scanEntries;
    this.mMoving = isMoving;
    this.mFloorChanged = isFloorChanged;
    this.mRelativeAltitude = relativeAltitude;
  }

  public double getRelativeAltitude() {
    return mRelativeAltitude;
  }

  public List<BeaconScanEntry> getScanEntries() {
    return mScanEntries;
  }

  public double getTimestamp() {
    return mTimestamp;
  }

  public boolean isFloorChanged() {
    return mFloorChanged;
  }

  public boolean isMoving() {
    return mMoving;
  }
}
