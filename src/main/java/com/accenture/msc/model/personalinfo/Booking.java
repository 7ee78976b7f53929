package com.accenture.msc.model.personalinfo;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.dao.BookingDao;
import app.navigation.DateUtils;

/**
 * The cruise booking of a passenger: its number, the cruise, embarkation and valdatro
 * (disembarkation) dates, the web check-in window, the experience and the dining code. Stored in
 * the Booking table, one row per passenger (see {@link #saveOnDB(String)}).
 * JSON (the passenger object of the login answers): bookingNumber, cruiseId, experience,
 * dinnerCode, embarkationDate, valdatroDate, startCheckInDate, endCheckInDate.
 */
@Entity
public class Booking implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private Date embarkationDate;
    private Date valdatroDate;
    private Date endCheckInDate;
    private Date startCheckInDate;
    private String number;
    private String cruiseId;
    private String experience;
    private String dinnerCode;
    private String passengerId;
    /**
     * When the web check-in was last completed on this device; not stored in the table.
     */
    @Ignore
    private Date webCheckinDate;

    public Booking(String number, Date embarkationDate, Date valdatroDate, Date endCheckInDate, Date startCheckInDate, String cruiseId, String experience, String dinnerCode) {
        this.number = number;
        this.embarkationDate = embarkationDate;
        this.valdatroDate = valdatroDate;
        this.endCheckInDate = endCheckInDate;
        this.startCheckInDate = startCheckInDate;
        this.cruiseId = cruiseId;
        this.experience = experience;
        this.dinnerCode = dinnerCode;
    }

    /**
     * A booking known only by its valdatro date and experience.
     */
    @Ignore
    public Booking(String number, Date valdatroDate, String experience, String cruiseId) {
        this(number, null, valdatroDate, null, null, cruiseId, experience, null);
    }

    /**
     * A copy of other for another passenger of the same cabin (no row id, no passenger id).
     */
    @Ignore
    public Booking(Booking other) {
        this(other.number, other.embarkationDate, other.valdatroDate, other.endCheckInDate,
                other.startCheckInDate, other.cruiseId, other.experience, other.dinnerCode);
    }

    /**
     * Reads the booking fields of a passenger object; null when there is no object.
     */
    public static Booking parseBooking(SimpleDateFormat sdf, JsonElement json) {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        return new Booking(
                JsonUtils.getStringIfPrimitive(json, "bookingNumber"),
                DateUtils.parseDate(JsonUtils.getStringIfPrimitive(json, "embarkationDate"), sdf),
                DateUtils.parseDate(JsonUtils.getStringIfPrimitive(json, "valdatroDate"), sdf),
                DateUtils.parseDate(JsonUtils.getStringIfPrimitive(json, "endCheckInDate"), sdf),
                DateUtils.parseDate(JsonUtils.getStringIfPrimitive(json, "startCheckInDate"), sdf),
                JsonUtils.getStringIfPrimitive(json, "cruiseId"),
                JsonUtils.getStringIfPrimitive(json, "experience"),
                JsonUtils.getStringIfPrimitive(json, "dinnerCode"));
    }

    /**
     * Stores this booking as the one of passengerId, replacing the row stored for it before.
     */
    public void saveOnDB(String passengerId) {
        this.passengerId = passengerId;
        final BookingDao dao = MscApplication.getRoomDataBaseInstance().getBookingDao();
        final Booking stored = dao.findByPassengerId(passengerId);
        if (stored != null) {
            this.id = stored.id;
        }
        dao.insert(this);
    }

    private static Date now(Date date) {
        return date != null ? date : DateUtils.getCurrentDate();
    }

    /**
     * True on the embarkation day (the day the ship departs with the guest).
     */
    public boolean isDepartureDay(Date date) {
        return DateUtils.isSameDay(now(date), embarkationDate);
    }

    public boolean isDepartureDay() {
        return isDepartureDay(null);
    }

    /**
     * True after the embarkation day; a null date means the ship's current date.
     */
    public boolean isStartedCruise(Date date) {
        return DateUtils.isDayBefore(embarkationDate, now(date));
    }

    /**
     * True when date falls on the last day of the cruise (the valdatro day).
     */
    public boolean isCruiseEnd(Date date) {
        return DateUtils.isSameDay(date, valdatroDate);
    }

    public boolean isValdatroDay() {
        return isCruiseEnd(DateUtils.getCurrentDate());
    }

    /**
     * True once the valdatro day is over.
     */
    public boolean isAfterCruise() {
        return DateUtils.isDayBefore(valdatroDate, DateUtils.getCurrentDate());
    }

    /**
     * The day of the cruise today: 1 on the embarkation day, 0 before it or without a date.
     */
    public int calculateCruiseDay() {
        final Date today = DateUtils.getCurrentDate();
        if (embarkationDate == null || DateUtils.isDayBefore(today, embarkationDate)) {
            return 0;
        }
        return (int) DateUtils.daysBetween(today, embarkationDate) + 1;
    }

    /**
     * Days from today to the valdatro date, 0 without a date.
     */
    public int getNumberDayToValdatroDate() {
        return (int) DateUtils.daysBetween(valdatroDate, DateUtils.getCurrentDate());
    }

    /**
     * The experience's label, empty for an unknown code.
     */
    public String getExperienceValue() {
        return MyCruiseInformation.getExperience(experience);
    }

    /**
     * Records that the web check-in was completed now.
     */
    public void updateWebCheckinDate() {
        this.webCheckinDate = DateUtils.getCurrentDate();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getEmbarkationDate() {
        return embarkationDate;
    }

    public Date getValdatroDate() {
        return valdatroDate;
    }

    public Date getEndCheckInDate() {
        return endCheckInDate;
    }

    public Date getStartCheckInDate() {
        return startCheckInDate;
    }

    public String getNumber() {
        return number;
    }

    public String getCruiseId() {
        return cruiseId;
    }

    public void setCruiseId(String cruiseId) {
        this.cruiseId = cruiseId;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getDinnerCode() {
        return dinnerCode;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }
}
