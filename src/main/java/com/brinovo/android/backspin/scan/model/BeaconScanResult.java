/*
 * Read-only summary of one beacon at a moment: its metadata, the newest entry's timestamp, latest
 * and estimated RSSI, transmit power, estimated distance and the count of non-expired entries
 * used. A comparator orders results by estimated RSSI, and toEntry turns a result back into a scan
 * entry.
 */
package com.brinovo.android.backspin.scan.model;

import com.brinovo.android.backspin.common.model.Beacon;

import java.util.Comparator;

/**
 * Scan result class, constructed by scan data
 */
public class BeaconScanResult {

  /**
   * Sorts higher estimated RSSI first, e.g. -60 before -75; results carrying Integer.MIN_VALUE
   * sort last, and equal values compare as 0.
   */
  public static final Comparator<BeaconScanResult> ESTIMATED_RSSI_COMPARATOR_DESCENDING =
      new Comparator<BeaconScanResult>() {

        public int compareEstimatedRssi(BeaconScanResult result1,
            BeaconScanResult result2) {
          final int rssi1 = result1.getEstimatedRssi();
          final int rssi2 = result2.getEstimatedRssi();

          if (rssi1 > rssi2) {
            return -1;
          }

          if (rssi2 > rssi1) {
            return 1;
          }

          return 0;
        }

        @Override
        public int compare(BeaconScanResult result1, BeaconScanResult result2) {
          return compareEstimatedRssi(result1, result2);
        }
      };

  private Beacon mBeacon;
  private long mTimestamp;
  private int mLatestRssi;
  private int mEstimatedRssi;
  private int mTxPower;
  private double mDistance;
  private int mValidEntryCount;

  /**
   * Constructor
   *
   * @param beacon Beacon
   * @param timestamp Timestamp
   * @param latestRssi lastRssi
   * @param estimatedRssi averageRssi
   * @param txPower txPower
   * @param distance distance
   * @param validScanEntryCount validScanEntryCount
   */
  public BeaconScanResult(
      Beacon beacon,
      long timestamp,
      int latestRssi,
      int estimatedRssi,
      int txPower,
      double distance,
      int validScanEntryCount) {
    mBeacon = beacon;
    mTimestamp = timestamp;
    mLatestRssi = latestRssi;
    mEstimatedRssi = estimatedRssi;
    mTxPower = txPower;
    mDistance = distance;
    mValidEntryCount = validScanEntryCount;
  }

  public Beacon getBeacon() {
    return mBeacon;
  }

  public double getDistance() {
    return mDistance;
  }

  public int getEstimatedRssi() {
    return mEstimatedRssi;
  }

  public int getLatestRssi() {
    return mLatestRssi;
  }

  public long getTimestamp() {
    return mTimestamp;
  }

  public int getTxPower() {
    return mTxPower;
  }

  public int getValidEntryCount() {
    return mValidEntryCount;
  }

  /**
   * Results keep no manufacturer, name or address, so these come back as 0 and empty strings; the
   * latest RSSI, not the estimate, becomes the entry's RSSI.
   */
  public BeaconScanEntry toEntry() {
    return new BeaconScanEntry(0, "", "", mTxPower, mLatestRssi, mTimestamp,
        mBeacon.getUuid(), mBeacon.getMajor(), mBeacon.getMinor());
  }

  @Override
  public String toString() {
    // Prints the identifier, then the latest and estimated RSSI separated by a slash.
    return mBeacon.getBeaconIdentifier() + "; rssi: " + getLatestRssi() + "/"
        + getEstimatedRssi();
  }
}
