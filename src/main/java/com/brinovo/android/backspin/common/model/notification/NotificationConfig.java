/*
 * Holds the server-defined rules for one notification: its text, the dates and daily hours it is
 * active, how often and how far apart it may show, what triggers it, and the beacons, venues,
 * locations and offer it links to. Gson fills the annotated fields using the key constants
 * declared here, then calls onDeserialized, which passes the object to
 * BaseEntityKt.resolveBackLinks. Notification reads the date, time, duration and count fields when
 * deciding whether to fire. The is* helpers turn the type, range and trigger strings into
 * booleans.
 */
package com.brinovo.android.backspin.common.model.notification;

import com.brinovo.android.backspin.common.model.BaseEntityKt;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.venue.ScopeModel;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueOffer;
import com.brinovo.android.backspin.common.network.gson.OnGsonDeserialization;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class NotificationConfig extends ScopeModel implements OnGsonDeserialization {

  public static final String TargetDeviceOs = "targetDeviceOs";
  public static final String Venues = "venues";
  public static final String Title = "title";
  public static final String Message = "message";
  public static final String ActiveFrom = "activeFrom";
  public static final String ActiveUntil = "activeUntil";
  public static final String NotificationType = "notificationType";
  public static final String RangeType = "rangeType";
  public static final String DwellTimeInMinutes = "dwellTimeInMinutes";
  public static final String Duration = "duration";
  public static final String Locations = "locations";
  public static final String Beacons = "beacons";
  public static final String Offer = "offer";
  public static final String TriggerType = "triggerType";
  public static final String InfiniteNotifications = "infiniteNotifications";
  public static final String MaxNotificationsNumber = "maxNotificationsNumber";
  /**
   * Values compared against notificationType, rangeType and triggerType; matching is exact and
   * case-sensitive through String.equals.
   */
  public static final String NOTIFICATION_TYPE_BEACON = "beacons";
  public static final String NOTIFICATION_TYPE_VENUE = "venues";
  public static final String NOTIFICATION_TYPE_OFFER = "offer";
  public static final String NOTIFICATION_TRIGGER_TYPE_BEACON_ENTER = "rangeEntrance";
  public static final String NOTIFICATION_TRIGGER_TYPE_BEACON_EXIT = "rangeExit";
  public static final String NOTIFICATION_TRIGGER_TYPE_ZONE_ENTER = "zoneEntrance";
  public static final String NOTIFICATION_TRIGGER_TYPE_ZONE_EXIT = "zoneExit";
  public static final String NOTIFICATION_TRIGGER_TYPE_ZONE_DWELL = "zoneDwell";
  public static final String NOTIFICATION_RANGE_TYPE_IMMEDIATE = "immediate";
  public static final String NOTIFICATION_RANGE_TYPE_NEAR = "near";
  public static final String NOTIFICATION_RANGE_TYPE_FAR = "far";

  /**
   * The three serialized link collections start as empty lists. Because Gson runs the no-argument
   * constructor, a payload lacking these keys leaves them empty rather than null.
   */
  @SerializedName(Beacons)
  private Collection<NotificationConfigBeaconLink> mBeaconLinks = new ArrayList<>();

  @SerializedName(Venues)
  private Collection<NotificationConfigVenueLink> mVenueLinks = new ArrayList<>();

  @SerializedName(Locations)
  private Collection<NotificationLocation> mLocations = new ArrayList<>();

  /**
   * Transient, so they are never read from or written to JSON; they stay empty unless callers fill
   * the lists returned by getBeacons and getVenues.
   */
  private transient List<Beacon> mBeacons = new ArrayList<>();
  private transient List<Venue> mVenues = new ArrayList<>();

  /**
   * Carries no members and is dropped at compile time because of its SOURCE retention.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Properties {

  }

  @SerializedName(Title)
  private String mTitle;

  @SerializedName(Message)
  private String mMessage;

  @SerializedName(ActiveFrom)
  private String mActiveFrom;

  @SerializedName(ActiveUntil)
  private String mActiveUntil;

  @SerializedName(NotificationType)
  private String mNotificationType;

  @SerializedName(RangeType)
  private String mRangeType;

  @SerializedName(MaxNotificationsNumber)
  private int mMaxNotificationsNumber;

  @SerializedName(InfiniteNotifications)
  private boolean mInfiniteNotifications;

  @SerializedName(DwellTimeInMinutes)
  private int mDwellTimeInMinutes;

  @SerializedName(Duration)
  private int mDuration;

  @SerializedName(TargetDeviceOs)
  private String mTargetDeviceOs;

  /**
   * These two keys are written as literals rather than through constants; Notification parses them
   * as times of day and treats a blank value as no bound.
   */
  @SerializedName("dayTimeFrom")
  private String mDayTimeFrom;

  @SerializedName("dayTimeUntil")
  private String mDayTimeUntil;

  @SerializedName(TriggerType)
  private String mTriggerType;

  @SerializedName(Offer)
  private NotificationConfigVenueOfferLink mOfferLink;
  /**
   * Transient and filled only through setVenueOffer, so it is null after deserialization.
   */
  private transient VenueOffer mVenueOffer;

  public NotificationConfig() {
  }

  /**
   * Stores the collections by reference, replacing the empty defaults, so a null argument leaves
   * that field null. id and modifiedAt are inherited fields set directly. customFieldsArgument
   * must not be null, because its entries are copied one by one into the inherited customFields
   * map.
   */
  public NotificationConfig(int id, int scopeId, String modifiedAt, String title, String msg,
                            String activeFrom, String activeUntil, String dayTimeFrom,
                            String dayTimeUntil, String type,
                            String rangeType,
                            int maxNotNumb, boolean infinite, int dwellTime, int duration,
                            String targetOs, String triggerType,
                            Collection<NotificationConfigBeaconLink> beaconLinks,
                            Collection<NotificationConfigVenueLink> venueLinks,
                            NotificationConfigVenueOfferLink offerLink,
                            Collection<NotificationLocation> locations,
                            Map<String, String> customFieldsArgument) {
    this();
    this.id = id;
    setScopeId(scopeId);
    this.modifiedAt = modifiedAt;
    mTitle = title;
    mMessage = msg;
    mActiveFrom = activeFrom;
    mActiveUntil = activeUntil;
    mDayTimeFrom = dayTimeFrom;
    mDayTimeUntil = dayTimeUntil;
    mNotificationType = type;
    mRangeType = rangeType;
    mMaxNotificationsNumber = maxNotNumb;
    mInfiniteNotifications = infinite;
    mDwellTimeInMinutes = dwellTime;
    mDuration = duration;
    mTargetDeviceOs = targetOs;
    mTriggerType = triggerType;
    mBeaconLinks = beaconLinks;
    mVenueLinks = venueLinks;
    mOfferLink = offerLink;
    mLocations = locations;
    // Set custom fields.
    for (Map.Entry<String, String> entry : customFieldsArgument.entrySet()) {
      customFields.put(entry.getKey(), entry.getValue());
    }
  }

  public String getActiveFrom() {
    return mActiveFrom;
  }

  public String getActiveUntil() {
    return mActiveUntil;
  }

  public Collection<NotificationConfigBeaconLink> getBeaconLinks() {
    return mBeaconLinks;
  }

  /**
   * Returns the live list rather than a copy, so anything a caller adds becomes part of this
   * config.
   */
  public List<Beacon> getBeacons() {
    return mBeacons;
  }

  public String getDayTimeFrom() {
    return mDayTimeFrom;
  }

  public String getDayTimeUntil() {
    return mDayTimeUntil;
  }

  public int getDuration() {
    return mDuration;
  }

  /**
   * Converts minutes to milliseconds in int arithmetic: 5 minutes gives 300000, and values above
   * 35791 minutes overflow.
   */
  public int getDwellTimeInMillis() {
    return getDwellTimeInMinutes() * 60 * 1000;
  }

  public int getDwellTimeInMinutes() {
    return mDwellTimeInMinutes;
  }

  public Collection<NotificationLocation> getLocations() {
    return mLocations;
  }

  /**
   * Returns the maximal number of times the notification should be displayed.
   */
  public int getMaxNotificationsNumber() {
    return mMaxNotificationsNumber;
  }

  /**
   * Returns the notification message.
   */
  public String getMessage() {
    return mMessage;
  }

  public String getNotificationType() {
    return mNotificationType;
  }

  public NotificationConfigVenueOfferLink getOfferLink() {
    return mOfferLink;
  }

  public String getRangeType() {
    return mRangeType;
  }

  public String getTargetDeviceOs() {
    return mTargetDeviceOs;
  }

  /**
   * Returns the notification title.
   */
  public String getTitle() {
    return mTitle;
  }

  public String getTriggerType() {
    return mTriggerType;
  }

  public Collection<NotificationConfigVenueLink> getVenueLinks() {
    return mVenueLinks;
  }

  public VenueOffer getVenueOffer() {
    return mVenueOffer;
  }

  public List<Venue> getVenues() {
    return mVenues;
  }

  /**
   * Calling equals on the constant means a null type yields false instead of throwing.
   */
  public boolean isBeaconNotification() {
    return NOTIFICATION_TYPE_BEACON.equals(mNotificationType);
  }

  /**
   * The three range checks are mutually exclusive; an unrecognized or null range type makes all of
   * them false.
   */
  public boolean isFar() {
    return NOTIFICATION_RANGE_TYPE_FAR.equals(mRangeType);
  }

  public boolean isImmediate() {
    return NOTIFICATION_RANGE_TYPE_IMMEDIATE.equals(mRangeType);
  }

  public boolean isInfiniteNotifications() {
    return mInfiniteNotifications;
  }

  public boolean isNear() {
    return NOTIFICATION_RANGE_TYPE_NEAR.equals(mRangeType);
  }

  public boolean isOfferNotification() {
    return NOTIFICATION_TYPE_OFFER.equals(mNotificationType);
  }

  /**
   * Dwell exists only as a zone trigger, whereas enter and exit each accept both a beacon-range
   * value and a zone value.
   */
  public boolean isTriggerTypeDwell() {
    return NOTIFICATION_TRIGGER_TYPE_ZONE_DWELL.equals(mTriggerType);
  }

  /**
   * True for either rangeEntrance or zoneEntrance, so callers cannot tell beacon entry from zone
   * entry through this method.
   */
  public boolean isTriggerTypeEnter() {
    return NOTIFICATION_TRIGGER_TYPE_BEACON_ENTER.equals(mTriggerType) || NOTIFICATION_TRIGGER_TYPE_ZONE_ENTER
        .equals(mTriggerType);
  }

  public boolean isTriggerTypeExit() {
    return NOTIFICATION_TRIGGER_TYPE_BEACON_EXIT.equals(mTriggerType) || NOTIFICATION_TRIGGER_TYPE_ZONE_EXIT
        .equals(mTriggerType);
  }

  public boolean isVenueNotification() {
    return NOTIFICATION_TYPE_VENUE.equals(mNotificationType);
  }

  /**
   * Invoked after Gson has populated the fields, so anything resolveBackLinks reads is already in
   * place.
   */
  @Override
  public void onDeserialized() {
    BaseEntityKt.resolveBackLinks(this);
  }

  public void setVenueOffer(VenueOffer venueOffer) {
    mVenueOffer = venueOffer;
  }
}
