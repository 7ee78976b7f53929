package com.brinovo.android.backspin.analytics.model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the device name, platform name and OS version sent under the "platform" key of an event.
 * Values are set only in the constructor and serialized by Gson under the names given in the
 * annotations.
 */
public class AnalyticsEventPlatform {

  /**
   * Built by AnalyticsEvent as the manufacturer and model joined by a space.
   */
  @SerializedName("device")
  private String mDevice;

  @SerializedName("platform")
  private String mPlatform;

  @SerializedName("platformVersion")
  private String mPlatformVersion;

  public AnalyticsEventPlatform(String device, String platform, String platformVersion) {
    mDevice = device;
    mPlatform = platform;
    mPlatformVersion = platformVersion;
  }

  public String getDevice() {
    return mDevice;
  }

  public String getPlatform() {
    return mPlatform;
  }

  public String getPlatformVersion() {
    return mPlatformVersion;
  }

  @Override
  public String toString() {
    return "AnalyticsEventPlatform{" +
        "device='" + mDevice + '\'' +
        ", platform='" + mPlatform + '\'' +
        ", platformVersion='" + mPlatformVersion + '\'' +
        '}';
  }
}
