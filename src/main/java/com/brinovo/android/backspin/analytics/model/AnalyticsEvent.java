/*
 * Describes one analytics event and its JSON shape. Fields marked with SerializedName form the
 * Gson payload, while transient fields carry routing and account data that Gson omits. The
 * constructor fills a string payload map, captures device platform info and the current time, and
 * hashes account ids when privacy is enabled. Fluent setters change payload entries afterwards,
 * and enqueue hands the finished event to the OnEnqueue callback given at construction.
 */
package com.brinovo.android.backspin.analytics.model;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.BaseEntity;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.StringUtil;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class AnalyticsEvent extends BaseEntity {

  /** Name to be used in the payload map for the rootScopeId */
  private static final String PAYLOAD_ROOTSCOPE = "rootScopeId";
  private static final String PAYLOAD_SDK_VERSION = "sdkVersion";
  private static final String PAYLOAD_APP_ACCOUNT_ID = "appAccountId";
  private static final String PAYLOAD_APP_ID = "appId";
  private static final String PAYLOAD_LEVEL = "level";
  private static final String PAYLOAD_IS_INDOOR = "isIndoor";
  private static final String PAYLOAD_USER_ACCOUNT_ID = "userAccountId";

  public static final String TYPE_NOTIFICATION_TRIGGERED = "notification_triggered";
  public static final String TYPE_LOCATION_UPDATE = "location_updated";

  @SerializedName("timestamp")
  private long mTimeStamp;

  @SerializedName("timezone")
  private String mTimeZone;

  /**
   * Holds the zone's raw offset in milliseconds, which excludes daylight-saving shifts; for
   * example, UTC+1 gives 3600000.
   */
  @SerializedName("timeoffset")
  private int mTimeOffset;

  @SerializedName("type")
  private String mType;

  @SerializedName("platform")
  private AnalyticsEventPlatform mPlatform;

  @SerializedName("location")
  private LatLng mLocation;

  /**
   * Every value is stored as a string, so numbers and booleans are converted on insert and parsed
   * back by getters such as getScopeId.
   */
  @SerializedName("payload")
  private Map<String, String> mPayload;

  private transient String mLanguage;
  private transient boolean mPrivacyEnabled;
  private transient int mAccountId;
  private transient int mAppId;
  private transient String mAuthKey;
  private transient String mServerUrl;
  protected transient int mId;
  private transient OnEnqueue mOnEnqueue;

  public AnalyticsEvent(@NonNull OnEnqueue onEnqueue,
      @NonNull String type, @NonNull String sdkVersion, @Nullable Integer scopeId, int appAccountId,
      int userAccountId, boolean privacyEnabled, int appId, @NonNull String authKey,
      @NonNull String serverUrl, @NonNull String language) {
    // mPrivacyEnabled must be assigned before the account-id setters below run, because they check
    // it to decide whether to hash.
    mOnEnqueue = onEnqueue;
    mType = type;
    mAppId = appId;
    mAccountId = appAccountId;
    mPrivacyEnabled = privacyEnabled;
    mAuthKey = authKey;
    mServerUrl = serverUrl;
    mLanguage = language;

    // The map must exist before the setter calls, which all write into it.
    mPayload = new HashMap<>();
    setSdkVersion(sdkVersion);
    // A null scope id leaves the rootScopeId key out entirely, so getScopeId returns null.
    if (scopeId != null) {
      setScopeId(scopeId);
    }
    setAppAccountId(appAccountId);
    setUserAccountId(userAccountId);
    setAppId(appId);

    mPlatform = createPlatformInfo();
    initializeTimeInfo();
  }

  private AnalyticsEventPlatform createPlatformInfo() {
    String name = Build.MANUFACTURER + ' ' + Build.MODEL;
    String version = Build.VERSION.RELEASE;
    return new AnalyticsEventPlatform(name, "android", version);
  }

  private void initializeTimeInfo() {
    mTimeStamp = System.currentTimeMillis();
    mTimeZone = TimeZone.getDefault().getID();
    mTimeOffset = TimeZone.getDefault().getRawOffset();
  }

  @NonNull
  public AnalyticsEvent addPayload(@NonNull String key, @NonNull Object value) {
    if (value != null) {
      if (mPayload.containsKey(key)) {
        Logger.Analytics.w("event already contains payload with key: " + key);
        return this;
      }
      mPayload.put(key, value.toString());
    }
    return this;
  }

  public void enqueue() {
    mOnEnqueue.onEnqueue(this);
  }

  public int getAccountId() {
    return mAccountId;
  }

  public int getAppId() {
    return mAppId;
  }

  public String getAuthKey() {
    return mAuthKey;
  }

  public int getId() {
    return mId;
  }

  public String getLanguage() {
    return mLanguage;
  }

  public LatLng getLocation() {
    return mLocation;
  }

  public Map<String, String> getPayload() {
    // Returns a copy, so changing the result does not alter the event.
    return new HashMap<>(mPayload);
  }

  public AnalyticsEventPlatform getPlatform() {
    return mPlatform;
  }

  public Integer getScopeId() {
    if (mPayload.containsKey(PAYLOAD_ROOTSCOPE)) {
      return Integer.parseInt(mPayload.get(PAYLOAD_ROOTSCOPE));
    }
    return null;
  }

  public String getSdkVersion() {
    if (mPayload.containsKey(PAYLOAD_SDK_VERSION)) {
      return mPayload.get(PAYLOAD_SDK_VERSION);
    }
    return null;
  }

  public String getServerUrl() {
    return mServerUrl;
  }

  public long getTimeOffset() {
    return mTimeOffset;
  }

  public long getTimeStamp() {
    return mTimeStamp;
  }

  public String getTimeZone() {
    return mTimeZone;
  }

  public String getType() {
    return mType;
  }

  @Deprecated
  public String getUrlName() {
    return "";
  }

  @NonNull
  public AnalyticsEvent setAppAccountId(int appAccountId) {
    String id = String.valueOf(appAccountId);
    // With privacy on, the decimal string is hashed; for example, id 17 stores sha1Hex("17")
    // instead of "17".
    if (mPrivacyEnabled) {
      id = StringUtil.sha1Hex(id);
    }
    mPayload.put(PAYLOAD_APP_ACCOUNT_ID, id);
    return this;
  }

  @NonNull
  public AnalyticsEvent setAppId(int appId) {
    mPayload.put(PAYLOAD_APP_ID, String.valueOf(appId));
    return this;
  }

  @NonNull
  public AnalyticsEvent setIndoorLocation(IndoorLocation location) {
    // Also writes level and isIndoor = "true" into the payload, so location and floor are sent
    // together.
    mLocation = location.getLatLng();
    mPayload.put(PAYLOAD_LEVEL, String.valueOf(location.getLevel()));
    mPayload.put(PAYLOAD_IS_INDOOR, String.valueOf(true));
    return this;
  }

  @NonNull
  public AnalyticsEvent setScopeId(@Nullable Integer rootScopeId) {
    if (rootScopeId != null) {
      mPayload.put(PAYLOAD_ROOTSCOPE, String.valueOf(rootScopeId));
    } else {
      mPayload.remove(PAYLOAD_ROOTSCOPE);
    }
    return this;
  }

  @NonNull
  public AnalyticsEvent setSdkVersion(String sdkVersion) {
    mPayload.put(PAYLOAD_SDK_VERSION, sdkVersion);
    return this;
  }

  @NonNull
  public AnalyticsEvent setUserAccountId(int userAccountId) {
    String id = String.valueOf(userAccountId);
    if (mPrivacyEnabled) {
      id = StringUtil.sha1Hex(id);
    }
    mPayload.put(PAYLOAD_USER_ACCOUNT_ID, id);
    return this;
  }

  @Override
  public String toString() {
    return "AnalyticsEvent{" +
        "type='" + mType + '\'' +
        ", timeStamp=" + mTimeStamp +
        ", timeZone='" + mTimeZone + '\'' +
        ", timeOffset=" + mTimeOffset +
        ", platform=" + mPlatform +
        ", payload=" + mPayload +
        '}';
  }

  public interface OnEnqueue {
    void onEnqueue(AnalyticsEvent event);
  }
}
