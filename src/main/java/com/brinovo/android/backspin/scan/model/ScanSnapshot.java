package com.brinovo.android.backspin.scan.model;

import ec.c_2;

import java.util.List;

public class ScanSnapshot {

  @c_2(value = "scanEntries")
  private List<BeaconScanEntry> mScanEntries;

  @c_2(value = "moving")
  private boolean mMoving;

  @c_2(value = "floorChanged")
  private boolean mFloorChanged;

  @c_2(value = "relativeAltitude")
  private double mRelativeAltitude;

  @c_2(value = "timestamp")
  private double mTimestamp;

  /**
   * The timestamp comes from the wall clock in milliseconds at construction. The entry list is
   * stored as given, so later changes to it show here.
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
