/*
 * Gson-serializable record of one advertisement sighting: device manufacturer, name and address,
 * transmit power, RSSI, timestamp, and the beacon's uuid, major and minor. equals and hashCode
 * cover all nine serialized fields, and the identifier string is derived lazily and cached outside
 * serialization.
 */
package com.brinovo.android.backspin.scan.model;

import com.google.gson.annotations.SerializedName;

public class BeaconScanEntry {

  /** Bluetooth manufacturer id */
  @SerializedName("manufacturer")
  private int mManufacturer;

  /** Bluetooth name */
  @SerializedName("bluetoothName")
  private String mBluetoothName;

  /** Bluetooth MAC address */
  @SerializedName("bluetoothAddress")
  private String mBluetoothAddress;

  /** Transmitting power of the beacon */
  @SerializedName("txPower")
  private int mTxPower;

  /** Received signal strength of the beacon device */
  @SerializedName("rssi")
  private int mRssi;

  /** Timestamp of the scanning */
  @SerializedName("timestamp")
  private long mTimestamp;

  /** Transferred Beacon uuid */
  @SerializedName("uuid")
  private String mUuid;

  /** Transferred Beacon major */
  @SerializedName("major")
  private int mMajor;

  /** Transferred Beacon minor */
  @SerializedName("minor")
  private int mMinor;

  /**
   * Marked transient so Gson skips it; equals and hashCode ignore it as well.
   */
  private transient String mBeaconIdentifier;

  /**
   * Will create the scan entry for a detected bluetooth device scan result
   */
  public BeaconScanEntry(
      int manufacturer,
      String bluetoothName,
      String bluetoothAddress,
      int txPower,
      int rssi,
      long timestamp,
      String uuid,
      int major,
      int minor) {
    mManufacturer = manufacturer;
    mBluetoothName = bluetoothName;
    mBluetoothAddress = bluetoothAddress;
    mTxPower = txPower;
    mRssi = rssi;
    mTimestamp = timestamp;
    mUuid = uuid;
    mMajor = major;
    mMinor = minor;
  }

  /**
   * Will copy a given scan entry to a new one
   * @param otherEntry The other scan entry
   */
  public BeaconScanEntry(BeaconScanEntry otherEntry) {
    // Copies every serialized field into a new entry; the identifier cache is not copied and is
    // rebuilt on first request.
    this(otherEntry.mManufacturer, otherEntry.mBluetoothName, otherEntry.mBluetoothAddress,
        otherEntry.mTxPower, otherEntry.mRssi, otherEntry.mTimestamp, otherEntry.mUuid,
        otherEntry.mMajor, otherEntry.mMinor);
  }

  /**
   * Primitive fields are compared first, then name, address and uuid through String.equals, which
   * requires this entry's three strings to be non-null.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    BeaconScanEntry that = (BeaconScanEntry) o;

    if (mManufacturer != that.mManufacturer) {
      return false;
    }
    if (mTxPower != that.mTxPower) {
      return false;
    }
    if (mRssi != that.mRssi) {
      return false;
    }
    if (mTimestamp != that.mTimestamp) {
      return false;
    }
    if (mMajor != that.mMajor) {
      return false;
    }
    if (mMinor != that.mMinor) {
      return false;
    }
    if (!mBluetoothName.equals(that.mBluetoothName)) {
      return false;
    }
    if (!mBluetoothAddress.equals(that.mBluetoothAddress)) {
      return false;
    }
    return mUuid.equals(that.mUuid);
  }

  /**
   * Returns beacon identifier (uuid-major-minor)
   *
   * @return beaconIdentifier
   */
  public String getBeaconIdentifier() {
    // Built once and reused; uuid, major and minor have no setters, so the cache cannot go stale.
    // Example: uuid "ABC", major 1 and minor 2 give "abc-1-2".
    if (mBeaconIdentifier == null) {
      mBeaconIdentifier = mUuid.toLowerCase() + "-" + mMajor + "-" + mMinor;
    }
    return mBeaconIdentifier;
  }

  public String getBluetoothAddress() {
    return mBluetoothAddress;
  }

  public String getBluetoothName() {
    return mBluetoothName;
  }

  public int getMajor() {
    return mMajor;
  }

  public int getManufacturer() {
    return mManufacturer;
  }

  public int getMinor() {
    return mMinor;
  }

  public int getRssi() {
    return mRssi;
  }

  public long getTimestamp() {
    return mTimestamp;
  }

  public int getTxPower() {
    return mTxPower;
  }

  public String getUuid() {
    return mUuid;
  }

  /**
   * Uses the same nine fields as equals with multiplier 31; the timestamp's high and low 32 bits
   * are XORed to fit an int, as Long.hashCode does.
   */
  @Override
  public int hashCode() {
    int result = mManufacturer;
    result = 31 * result + mBluetoothName.hashCode();
    result = 31 * result + mBluetoothAddress.hashCode();
    result = 31 * result + mTxPower;
    result = 31 * result + mRssi;
    result = 31 * result + (int) (mTimestamp ^ (mTimestamp >>> 32));
    result = 31 * result + mUuid.hashCode();
    result = 31 * result + mMajor;
    result = 31 * result + mMinor;
    return result;
  }

  /**
   * Timestamp takes part in equals and hashCode, so changing it changes both results; update
   * entries before putting them in hash-based collections.
   */
  public void setTimestamp(long timestamp) {
    mTimestamp = timestamp;
  }

  @Override
  public String toString() {
    // Shows the identifier, RSSI and transmit power only, e.g. "abc-1-2; rssi: -65; tx: -59".
    return getBeaconIdentifier() + "; rssi: " + mRssi + "; " + "tx: " + mTxPower;
  }
}
