package com.brinovo.android.backspin.analytics.model;

import ec.c_2;

/**
 * Device information attached to every event. AnalyticsEvent fills it from the manufacturer, model
 * and Android release.
 */
public class AnalyticsEventPlatform {

  @c_2("device")
  private String mDevice;

  @c_2("platform")
  private String mPlatform;

  @c_2("platformVersion")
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
