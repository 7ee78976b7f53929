package com.brinovo.android.backspin.scan.model;

import android.os.Build;

import com.google.gson.e_2;

import ec.c_2;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ScanResults {

  public static final String LOCAL_FOLDER_SCAN_RESULTS = "BeaconRecordings";
  public static final String DRIVE_FOLDER_SCAN_RESULTS = "BeaconRecordings";

  @c_2(value = "snapshots")
  private SortedMap<Long, ScanSnapshot> mSnapshots;

  @c_2(value = "positions")
  private SortedMap<Integer, ScanPosition> mPositions;

  @c_2(value = "description")
  private String mDescription;

  @c_2(value = "manufacturer")
  private String mManufacturer;

  @c_2(value = "model")
  private String mModel;

  @c_2(value = "hasGyroscope")
  private boolean mHasGyroscope;

  @c_2(value = "hasAccelerometer")
  private boolean mHasAccelerometer;

  @c_2(value = "hasBarometer")
  private boolean mHasBarometer;

  @c_2(value = "os")
  private String mOperatingSystem;

  @c_2(value = "osVersion")
  private String mOsVersion;

  @c_2(value = "scopeId")
  private int mScopeId;

  @c_2(value = "client")
  private String mClient;

  @c_2(value = "sdkVersion")
  private String mSdkVersion;

  @c_2(value = "serverDomain")
  private String mServerDomain;

  /**
   * Device manufacturer, model and OS version are read once here. The OS version reads as the
   * release followed by the SDK level in parentheses.
   */
  public ScanResults() {
    mSnapshots = new TreeMap<>();
    mPositions = new TreeMap<>();
    mManufacturer = Build.MANUFACTURER;
    mModel = Build.MODEL;
    mOperatingSystem = "android";
    mOsVersion = String.format("%s (%s)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
  }

  /**
   * Constructs scan results by a given serialized json string
   *
   * @param resultJson to decode results from
   * @return scan results
   */
  public static ScanResults deserialize(String resultJson) {
    return new e_2().b().l(resultJson, ScanResults.class);
  }

  /**
   * Snapshots are kept in ascending timestamp order. A second snapshot with the same timestamp
   * replaces the first.
   */
  public void add(long timestamp, ScanSnapshot scanSnapshot) {
    mSnapshots.put(timestamp, scanSnapshot);
  }

  public String getClient() {
    return mClient;
  }

  public String getDescription() {
    return mDescription;
  }

  public SortedMap<Integer, ScanPosition> getPositions() {
    return mPositions;
  }

  public String  getServerDomain() {
    return mServerDomain;
  }

  /**
   * Returns the live map, not a copy, so changes made through it alter these results.
   */
  public Map<Long, ScanSnapshot> getSnapshots() {
    return mSnapshots;
  }

  /**
   * Will serialize all scan results including snapshots and entries into a json string
   *
   * @return json string
   */
  public String serialize() {
    return new e_2().b().u(this);
  }

  /**
   * Will serialize all meta data of a scan result, omitting entries and snapshots
   *
   * @return json string
   */
  public String serializeOnlyMetadata() {
    // Snapshots are detached only for this call and put back afterwards; positions stay attached.
    // add must not run concurrently, or it would hit the null field.
    SortedMap<Long, ScanSnapshot> tempSnapshots = mSnapshots;
    mSnapshots = null;
    String serializeOnlyMetadata = new e_2().i()
        .b()
        .u(this);
    mSnapshots = tempSnapshots;

    return serializeOnlyMetadata;
  }

  public void setClient(String client) {
    this.mClient = client;
  }

  public void setDescription(String description) {
    mDescription = description;
  }

  public void setScopeId(int scopeId) {
    this.mScopeId = scopeId;
  }

  public void setSdkVersion(String sdkVersion) {
    this.mSdkVersion = sdkVersion;
  }

  public void setSensors(boolean hasGyroscope, boolean hasAccelerometer, boolean hasBarometer) {
    mHasGyroscope = hasGyroscope;
    mHasAccelerometer = hasAccelerometer;
    mHasBarometer = hasBarometer;
  }

  public void setServerDomain(String serverDomain) {
    this.mServerDomain = serverDomain;
  }
}
