/*
 * Holds one friends-and-family entry: a passenger plus role, visibility, permission flags and
 * contact request status. parseFFLPassenger builds it from a JSON element, parsing the short
 * passenger record and attaching the internet id. The visibility flags and status stay mutable for
 * later updates.
 */
package com.accenture.msc.model.passenger;

import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.Aggregation;
import com.google.gson.JsonElement;

import java.util.Locale;

import app.navigation.DateUtils;

public class FFLPassenger
    implements Aggregation.Element
{
  private final FFLRole role;
  private final Passenger passenger;
  private final boolean canEnablePositionSharing;
  private final boolean canDelete;
  private boolean isDisplayedOnMap;
  private boolean isOwnPositionVisible;
  /**
   * Parsing never sets the QR token; it stays null until setQrCodeTokenValue.
   */
  private String qrCodeTokenValue;
  private AddContactStatus status;

  public FFLPassenger(Passenger passenger, FFLRole role, boolean isOwnPositionVisible, boolean isDisplayedOnMap,
                      boolean canEnablePositionSharing, boolean canDelete, AddContactStatus addContactStatus)
  {
    this.passenger = passenger;
    this.role = role;
    this.isOwnPositionVisible = isOwnPositionVisible;
    this.isDisplayedOnMap     = isDisplayedOnMap;
    this.canEnablePositionSharing = canEnablePositionSharing;
    this.canDelete = canDelete;
    this.status = addContactStatus;
  }

  public static FFLPassenger parseFFLPassenger(JsonElement jsonObject)
  {
    // The JSON flag isContactPositionAvailable becomes the isDisplayedOnMap field, and both
    // position flags default to false when absent.
    boolean isContactPositionAvailable = JsonUtils.getBooleanOrDefault(jsonObject, "isContactPositionAvailable", false);
    boolean isOwnPositionVisible       = JsonUtils.getBooleanOrDefault(jsonObject, "isOwnPositionVisible",false);
    String role = JsonUtils.getStringIfPrimitive(jsonObject, "role");
    boolean canEnablePositionSharing = JsonUtils.getBoolean(jsonObject, "canEnablePositionSharing");
    boolean canDelete = JsonUtils.getBoolean(jsonObject, "canDelete");
    String internetId = JsonUtils.getStringIfPrimitive(jsonObject, "internetId");
    String addContactStatus = JsonUtils.getStringIfPrimitive(jsonObject, "friendshipStatus");

    AddContactStatus status = null;
    try {
        // A missing friendshipStatus throws on toUpperCase and an unknown one throws from valueOf;
        // both are caught and leave status null. Locale.ROOT keeps the uppercasing independent of
        // the device locale.
        status = AddContactStatus.valueOf(addContactStatus.toUpperCase(Locale.ROOT));
    }catch (Exception e) {
        Logger2.debugWithTag("AddCotnactStatus", "WrongStatus ->" + addContactStatus);
    }

    FFLRole fflRole;
    // A missing role defaults to KID, but an unrecognised role string throws
    // IllegalArgumentException from valueOf, which is not caught here.
    if (role == null) {
      fflRole = FFLRole.KID;
    }else {
        fflRole = FFLRole.valueOf(role.toUpperCase(Locale.ROOT));
    }

    // The passenger is parsed with a UTC date-time format, and the value returned by
    // setPaxInternetID, carrying this JSON's internetId, is what gets stored.
    Passenger passenger = Passenger.parsePassengerShort(DateUtils.getDateTimeFormatUtc(), jsonObject).setPaxInternetID(internetId);
    return new FFLPassenger(passenger, fflRole, isOwnPositionVisible, isContactPositionAvailable,
            canEnablePositionSharing, canDelete, status);
  }

  public String getInternetId() {
    return this.passenger.getInternetID();
  }

  public Passenger getPassenger() {
      return this.passenger;
  }

  public String getPassengerId() {
    return this.passenger.getPassengerId();
  }

  public String getQrCodeTokenValue() {
    return this.qrCodeTokenValue;
  }

  public FFLRole getRole() { return this.role; }

  public AddContactStatus getStatus() { return this.status; }


  public boolean isCanDelete()
  {
    return this.canDelete;
  }

  public boolean isCanEnablePositionSharing()
  {
    return this.canEnablePositionSharing;
  }

  public boolean isDisplayedOnMap() { return this.isDisplayedOnMap; }

  public boolean isOwnPositionVisible()
  {
    return this.isOwnPositionVisible;
  }

  public void setDisplayedOnMap(boolean isDisplayedOnMap)
  {
    this.isDisplayedOnMap = isDisplayedOnMap;
  }

  public void setOwnPositionVisible(boolean isOwnPositionVisible) {
    this.isOwnPositionVisible = isOwnPositionVisible;
  }

  public void setQrCodeTokenValue(String qrCodeTokenValue) { this.qrCodeTokenValue = qrCodeTokenValue; }

  public void setStatus(AddContactStatus status) { this.status = status; }

  public static enum FFLRole
  {
    /**
     * The numeric values rank the roles from KID 0 through TEEN 1 to ADULT 2.
     */
    ADULT(2),  TEEN(1),  KID(0);

    private int value;

    private FFLRole(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return this.value;
    }
  }

  public static enum AddContactStatus
  {
    /**
     * parseFFLPassenger maps friendshipStatus onto these names after uppercasing, so a JSON value
     * must match one of them to be kept.
     */
    PENDING,  CONFIRMED,  REJECTED,  UNKNOWN, NOTALLOWEDCONTACTKIDTEEN, NOTALLOWEDUSERKIDTEEN, ALLOWED,
    MAXALLOWEDCONTACTSREACHED, ALREADYFRIENDS;

    private AddContactStatus()
    {
    }
  }
}
