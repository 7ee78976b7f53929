/*
 * Recording container that gathers timestamped snapshots and numbered positions together with
 * device and client metadata, and converts the whole to and from JSON with Gson. Device fields are
 * filled from android.os.Build at construction, and the remaining metadata is set through setters
 * before serialization.
 */
package com.brinovo.android.backspin.scan.model;

import android.os.Build;

import com.google.gson.GsonBuilder;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ScanResults {

  /**
   * Local and remote recordings use the same folder name.
   */
  public static final String LOCAL_FOLDER_SCAN_RESULTS = "BeaconRecordings";
  public static final String DRIVE_FOLDER_SCAN_RESULTS = "BeaconRecordings";

  /**
   * TreeMap keys keep snapshots in ascending timestamp order, which Gson preserves when writing.
   */
  @SerializedName(value = "snapshots")
  private SortedMap<Long, ScanSnapshot> mSnapshots;

  @SerializedName(value = "positions")
  private SortedMap<Integer, ScanPosition> mPositions;

  @SerializedName(value = "description")
  private String mDescription;

  @SerializedName(value = "manufacturer")
  private String mManufacturer;

  @SerializedName(value = "model")
  private String mModel;

  @SerializedName(value = "hasGyroscope")
  private boolean mHasGyroscope;

  @SerializedName(value = "hasAccelerometer")
  private boolean mHasAccelerometer;

  @SerializedName(value = "hasBarometer")
  private boolean mHasBarometer;

  @SerializedName(value = "os")
  private String mOperatingSystem;

  @SerializedName(value = "osVersion")
  private String mOsVersion;

  @SerializedName(value = "scopeId")
  private int mScopeId;

  @SerializedName(value = "client")
  private String mClient;

  @SerializedName(value = "sdkVersion")
  private String mSdkVersion;

  @SerializedName(value = "serverDomain")
  private String mServerDomain;

  /**
   * The OS version string is the release name followed by the API level in parentheses.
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
    // Gson uses the no-argument constructor when one is present, so the Build-derived fields and
    // empty maps are set first and then overwritten by any keys found in the JSON.
    return new GsonBuilder().create().fromJson(resultJson, ScanResults.class);
  }

  /**
   * A second snapshot with the same timestamp replaces the first.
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
   * Returns the live map, so changes made by the caller affect later serialization.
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
    // Compact output that includes positions, snapshots and every entry.
    return new GsonBuilder().create().toJson(this);
  }

  /**
   * Will serialize all meta data of a scan result, omitting entries and snapshots
   *
   * @return json string
   */
  public String serializeOnlyMetadata() {
    // Gson omits null fields by default, so clearing snapshots for the call drops the snapshots
    // key while positions are still written. The map is restored afterwards, and the output is
    // pretty-printed, unlike serialize.
    SortedMap<Long, ScanSnapshot> tempSnapshots = mSnapshots;
    mSnapshots = null;
    String serializeOnlyMetadata = new GsonBuilder().setPrettyPrinting()
        .create()
        .toJson(this);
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
