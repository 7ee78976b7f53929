/*
 * Wraps an FFLPassenger with the live map-tracking state of one contact. setLastTrackingEvent
 * records the newest positioned event, its parsed timestamp, the tracked object reference and
 * whether the deck changed. Getters derive lost-position status, display color, venue, zone and
 * level from that stored event, and hand role, visibility and permission questions to the wrapped
 * passenger. getExternalId switches from the passenger's internet ID to the tracking reference's
 * public id once the first event arrives, so keys taken earlier stay on the internet ID.
 */
package com.accenture.msc.model.passenger;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.IxraLor.FriendsFamiltyBootstrap;
import com.brinovo.android.backspin.common.model.LoadableObjectReference;
import com.brinovo.android.backspin.common.model.ObjectReference;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueCategory;
import com.brinovo.android.backspin.subscriptions.TrackingEvent;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FFLContact
    implements Aggregation.Element
{
  /**
   * Default hex color until setColor or refreshInfo replaces it; getColor parses it with
   * Color.parseColor.
   */
  private String color = "#e3a611";
  
  private final FFLPassenger contact;
  private boolean isChangeDeck;
  private Date lastDate = null;
  private Integer oldLevelNumber = null;
  @Nullable
  private TrackingEvent lastTrackingEvent;
  private ObjectReference trackingObjectReference;
  
  private String referencePublicId;
  private Venue lastVenue;

  public FFLContact(FFLPassenger contact)
  {
    this.contact = contact;
    // The initializer of the getAssetTime field has already run before this constructor body, so
    // the formatter exists here; setting GMT makes tracking timestamps read as UTC.
    this.getAssetTime.setTimeZone(TimeZone.getTimeZone("GMT"));
  }
  
  // Position counts as lost when the last tracking timestamp is older than 60 seconds
  public boolean isLostPosition() {
    // With no timestamp recorded yet, the position is never reported lost.
    return (lastDate != null) && (DateUtils.secondsBetween(new Date(), lastDate) > 60L);
  }

  public IndoorLocation getCabinLocation()
  {
    return this.cabinLocation;
  }
  
  private IndoorLocation cabinLocation;
  
  @ColorInt
  public int getColor()
  {
    // Lost or hidden contacts are drawn grey whatever color they were assigned.
    if ((isLostPosition()) || (!isMapPositionAvailable())) {
      return MscApplication.getInstance().getResources().getColor(R.color.grey_lost_position);
    }
    return Color.parseColor(this.color);
  }

  public FFLPassenger getContact()
  {
    return this.contact;
  }

  public String getDescription()
  {
    return this.contact.getPassenger().getFirstNameOrOtherName();
  }

  public String getExternalId()
  {
    // Until a tracking event supplies an object reference, the internet ID is returned as the
    // external id.
    if (trackingObjectReference == null) {
        return getPassenger().getInternetID();
    }
    return trackingObjectReference.getPublicId();
  }

  public Passenger getPassenger()
  {
    return this.contact.getPassenger();
  }

  public String getPassengerId()
  {
    return getPassenger().getPassengerId();
  }

  public FFLPassenger.FFLRole getRole()
  {
    return this.contact.getRole();
  }

  public String getInternetId()
  {
    return this.contact.getPassenger().getInternetID();
  }
  
  private SimpleDateFormat getAssetTime = DateUtils.createUtcFormat("yyyy-MM-dd'T'HH:mm:ss");

  /**
   * Returns whole minutes since the last timestamp as text (hoursBetween counts minutes), or " - " when there is none. The seconds
   * value is only logged.
   */
  public String getLastDateDiff()
  {
    Date now = new Date();
    if (this.lastDate != null) {
      long diff = DateUtils.hoursBetween(now, this.lastDate);
      long diffSeconds = DateUtils.secondsBetween(now, this.lastDate);
      Logger2.warnWithTag("KIDMARKERDETAIL", "Last TrackedTime " + diffSeconds);
      return String.valueOf(diff);
    }
    return " - ";
  }

  public boolean hasAlarm()
  {
    return false;
  }

  @Nullable
  public TrackingEvent getLastTrackingEvent() { return this.lastTrackingEvent; }
  
  /**
   * Returns the first venue the last event intersects, loading it only when its public id differs
   * from the cached one. No event, no intersected venues or any exception gives null.
   */
  public Venue getLastVenue()
  {
    try {
        if(lastTrackingEvent == null) return null;
        if(lastTrackingEvent.getIntersectedVenues().isEmpty()) return null;

        LoadableObjectReference<Venue> intersectedVenue = lastTrackingEvent.getIntersectedVenues().get(0);
        // Reload the venue only when the referenced venue changed
        if(lastVenue == null || referencePublicId == null || !intersectedVenue.getPublicId().equals(referencePublicId)) {
            referencePublicId = intersectedVenue.getPublicId();
            lastVenue = intersectedVenue.load();
        }
        return lastVenue;
    }catch (Exception e){
        Logger2.errorWithTag("KidMarker", "Error:", e);
        return null;
    }
  }

  public int getNewLevelNumber()
  {
    // -1 means no tracked position is known yet.
    if ((this.lastTrackingEvent != null) && (this.lastTrackingEvent.getPosition() != null)) {
      return this.lastTrackingEvent.getPosition().getLevel();
    }
    return -1;
  }
  
  public String getZoneName()
  {
    try {
        Venue venue = getLastVenue();
        if(venue == null) return null;
        return venue.getName();
    }catch (Exception e){
        Logger2.errorWithTag("KidMarker", "Error:", e);
        return null;
    }
  }

  public Integer getOldLevelNumber() { return this.oldLevelNumber; }

  public boolean isCanDelete()
  {
    return this.contact.isCanDelete();
  }

  public boolean isCanEnablePositionSharing() {
    return this.contact.isCanEnablePositionSharing();
  }

  public boolean isChangeDeck() { return this.isChangeDeck; }

  public boolean oldLostPosition = false;

  /**
   * Reports true only on the call where the lost state flips, then stores the new state. For
   * example, when lost goes from false to true, the first call returns true and the next call
   * returns false.
   */
  public boolean isChangedLostPosition() {
    boolean isLostPosition = isLostPosition();
    boolean hasChanged = isLostPosition != oldLostPosition;
    oldLostPosition = isLostPosition;
    return hasChanged;
  }

  public boolean isDisplayedOnMap()
  {
    return this.contact.isDisplayedOnMap();
  }

  public boolean isInCabinDeck() {
    Venue venue = getLastVenue();
    if(venue == null) return false;
    if(venue.getCategories().isEmpty()) return false;
    // Any category whose name contains CABIN_DECK as a substring counts; null names are skipped.
    for(VenueCategory category : venue.getCategories()) {
        if(category.getName() == null) continue;
        if(category.getName().contains("CABIN_DECK")){
            return true;
        }
    }
    return false;
  }

  public boolean isMapPositionAvailable()
  {
    return (isOwnPositionAvailableOrKid()) && (isDisplayedOnMap());
  }

  public boolean isOwnPositionAvailableOrKid() {
    // Kids count as available even when their own position is not visible.
    return ((this.contact.isOwnPositionVisible()) || (this.contact.getRole().equals(FFLPassenger.FFLRole.KID)));
  }

  public boolean isOwnPositionVisible() {
    return this.contact.isOwnPositionVisible();
  }

  public boolean isWatchedOnMap()
  {
    return MscApplication.getAccountManager().isTracked(this);
  }

  public void refreshInfo(FFLContact info)
  {
    // A null event in info is ignored by setLastTrackingEvent, so the current event is kept, while
    // the color is always copied.
    setLastTrackingEvent(info.getLastTrackingEvent());
    setColor(info.color);
  }

  public FFLContact setAlarm(boolean alarm)
  {
    return this;
  }

  public void setCabinLocation(IndoorLocation cabinLocation) { this.cabinLocation = cabinLocation; }

  public void setColor(String color) {
    this.color = color;
  }

  public void setLastTrackingEvent(@Nullable TrackingEvent trackingEvent)
  {
    // Null events are dropped without touching any state.
    if (trackingEvent == null) return;

    // The object reference is taken from the first event only and never replaced, which fixes
    // getExternalId from then on.
    if (this.trackingObjectReference == null) {
        this.trackingObjectReference = trackingEvent.getObjectReference();
    }

    // Deck change compares the stored event's level with the new one; if the stored event has no
    // position, the thrown exception is logged and the previous flag stays.
    if(this.lastTrackingEvent != null) {
        if(trackingEvent.getPosition() != null) {
            try {
                this.oldLevelNumber = this.lastTrackingEvent.getPosition().getLevel();
                this.isChangeDeck = (this.oldLevelNumber != trackingEvent.getPosition().getLevel());
            }catch (Exception e) {
                Logger2.debugWithTag("Brinovo", "Level Position:" + e.getLocalizedMessage());
            }
        }
    }else{
        this.isChangeDeck = false;
    }

    // Deck state is updated before this check, so an event lacking a position or LatLng still
    // changes isChangeDeck but is neither stored nor dated.
    if ((trackingEvent.getPosition() == null) || (trackingEvent.getPosition().getLatLng() == null)) return;
    this.lastTrackingEvent = trackingEvent;
    String aux = trackingEvent.getTimestamp();
    if (aux != null) {
        // Keep only the "yyyy-MM-ddTHH:mm:ss" part of the timestamp
        if (aux.length() > 19) {
            aux = aux.substring(0, 19);
        }
        Logger2.warnWithTag("TrackingEvent", "Time Stamp: " + aux);
        // If parseDate returns null, lastDate keeps its previous value.
        this.lastDate = DateUtils.parseDate(aux, this.getAssetTime);
    }
  }

  public void setOwnPositionVisible(boolean isOwnPositionVisible)
  {
    this.contact.setOwnPositionVisible(isOwnPositionVisible);
  }

  public boolean showBlockIcon(FriendsFamiltyBootstrap bootstrap)
  {
    // Kids never show the block icon; others show it when their own position is hidden or tracking
    // is off in the bootstrap.
    return (!this.contact.isOwnPositionVisible() || !bootstrap.isTrackingActive()) && !contact.getRole().equals(FFLPassenger.FFLRole.KID);
  }
}
