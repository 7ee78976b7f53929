/*
 * Holds one passenger's check-in ticket as a Room entity: identity and travel-document details,
 * embarkation and check-in dates, a base64 photo and two display flags. The full constructor
 * copies every value and derives the integer primary key paxIdInt from passengerId, and
 * Tickets.saveTicketOnDB uses that key to choose between insert and update. Room builds rows
 * through the full constructor because the empty one is marked @Ignore. paxIdInt is not a
 * constructor parameter, so Room fills it through setPaxIdInt. getCompleteName is the only
 * accessor that computes a value instead of returning a field.
 */
package com.accenture.msc.model.checkin;

import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import app.convert.DateConverters;

import com.accenture.msc.model.Aggregation;

import java.io.Serializable;
import java.util.Date;

/**
 * Each Date field is stored through the converters named below, since Room cannot store Date
 * columns on its own.
 */
@Entity
@TypeConverters(DateConverters.class)
public class Ticket implements Aggregation.Element, Serializable {

    /**
     * Text fields are stored exactly as given, with no checks or trimming, and any of them may be
     * null.
     */
    private String name;
    private String surname;
    private String issuePlace;
    private String portName;
    private String shipName;
    private String documentId;
    private String cabin;
    private String nationality;
    private String gender;
    private String passengerId;

    /**
     * Dates may be null, and the constructor and setters keep the references passed in, so a
     * caller that later changes a Date object also changes this ticket.
     */
    private Date embarkDate;
    private Date issueDate;
    private Date expireDate;
    private Date birthDate;
    private String placeOfBirth;

    private boolean idCard;

    /**
     * Rows are matched on this integer, not on the passengerId string. An id that does not parse
     * is keyed by its hash code, so distinct ids keep distinct rows.
     */
    @PrimaryKey
    private int paxIdInt;
    private String experience;
    private String bookingNumber;
    private String voyagersClub;
    private Date valdatroDate;

    /**
     * The picture string sits in the same row as every other field, so it is read and written with
     * each ticket.
     */
    private String photoPax64;
    private Date startCheckinDate;
    private Date endCheckinDate;

    private boolean showQrCode;
    private boolean showWallet;

    /**
     * Leaves every field at its default, paxIdInt included at 0, so an instance built this way
     * gets its key only from setPaxIdInt, because setPassengerId does not derive it.
     */
    @Ignore
    public Ticket() {}

    /**
     * Each argument maps onto the field of the same name, except that passengerId also yields
     * paxIdInt. Parameter names must keep matching field names for Room to use this constructor.
     */
    public Ticket(String name, String surname, String issuePlace, String portName, String shipName,
                  String documentId, String cabin, String nationality, String gender,
                  String passengerId, Date embarkDate, Date issueDate, Date expireDate,
                  Date birthDate, String placeOfBirth, boolean idCard, String experience,
                  String bookingNumber, String voyagersClub, Date valdatroDate,
                  String photoPax64, Date startCheckinDate, Date endCheckinDate,
                  boolean showQrCode, boolean showWallet) {

        this.name = name;
        this.surname = surname;
        this.issuePlace = issuePlace;
        this.portName = portName;
        this.shipName = shipName;
        this.documentId = documentId;
        this.cabin = cabin;
        this.nationality = nationality;
        this.gender = gender;
        this.passengerId = passengerId;
        this.embarkDate = embarkDate;
        this.issueDate = issueDate;
        this.expireDate = expireDate;
        this.birthDate = birthDate;
        this.placeOfBirth = placeOfBirth;
        this.idCard = idCard;
        // Any parse failure gives the id's hash code (0 for null): empty, non-numeric or outside
        // int range. For example "10234" gives 10234, while "A10234" and "99999999999" give their
        // own hash codes.
        try {
            // parseInt accepts one leading sign, so "-5" gives -5 and "+7" gives 7, but a
            // surrounding space makes the parse fail and the hash is used instead.
            this.paxIdInt = Integer.parseInt(passengerId);
        } catch (Exception e) {
            this.paxIdInt = java.util.Objects.hashCode(passengerId);
        }
        this.experience = experience;
        this.bookingNumber = bookingNumber;
        this.voyagersClub = voyagersClub;
        this.valdatroDate = valdatroDate;
        this.photoPax64 = photoPax64;
        this.startCheckinDate = startCheckinDate;
        this.endCheckinDate = endCheckinDate;
        this.showQrCode = showQrCode;
        this.showWallet = showWallet;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public String getBookingNumber() {
        return bookingNumber;
    }

    public String getCabin() {
        return cabin;
    }

    /**
     * Puts a single space between name and surname only when both are non-empty, and skips
     * whichever is null or empty. "Ann" and "Lee" give "Ann Lee", null and "Lee" give "Lee", "Ann"
     * and "" give "Ann", and two empty values give "". The result is never null.
     */
    public String getCompleteName() {
        StringBuilder completeName = new StringBuilder();

        if (!TextUtils.isEmpty(name)) {
            completeName.append(name);
            if (!TextUtils.isEmpty(surname))
                completeName.append(" ");
        }
        if (!TextUtils.isEmpty(surname)) {
            completeName.append(surname);
        }

        return completeName.toString();
    }

    public Date getValdatroDate() {
        return valdatroDate;
    }

    public String getDocumentId() {
        return documentId;
    }

    public Date getEmbarkDate() {
        return embarkDate;
    }

    public Date getEndCheckinDate() {
        return endCheckinDate;
    }

    public String getExperience() {
        return experience;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public String getGender() {
        return gender;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public String getIssuePlace() {
        return issuePlace;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPassengerId() {
        return passengerId;
    }

    /**
     * Tickets.saveTicketOnDB uses this value to look for an existing row.
     */
    public int getPaxIdInt() {
        return paxIdInt;
    }

    /**
     * Return base64 picture
     */
    public String getPhotoPax() {
        return photoPax64;
    }

    /**
     * Return base64 picture
     */
    public String getPhotoPax64() {
        return photoPax64;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public String getPortName() {
        return portName;
    }

    public String getShipName() {
        return shipName;
    }

    public Date getStartCheckinDate() {
        return startCheckinDate;
    }

    public String getSurname() {
        return surname;
    }

    public String getVoyagersClub() {
        return voyagersClub;
    }

    public boolean isIdCard() {
        return idCard;
    }

    public boolean isShowQrCode() {
        return showQrCode;
    }

    public boolean isShowWallet() {
        return showWallet;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public void setBookingNumber(String bookingNumber) {
        this.bookingNumber = bookingNumber;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public void setValdatroDate(Date valdatroDate) {
        this.valdatroDate = valdatroDate;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setEmbarkDate(Date embarkDate) {
        this.embarkDate = embarkDate;
    }

    public void setEndCheckinDate(Date endCheckinDate) {
        this.endCheckinDate = endCheckinDate;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdCard(boolean idCard) {
        this.idCard = idCard;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssuePlace(String issuePlace) {
        this.issuePlace = issuePlace;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    /**
     * Changes only the string; paxIdInt keeps its earlier value, so the row key changes only
     * through the constructor or setPaxIdInt.
     */
    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    /**
     * After a change here, the next saveTicketOnDB matches, inserts or updates the row for the new
     * key.
     */
    public void setPaxIdInt(int paxIdInt) {
        this.paxIdInt = paxIdInt;
    }

    public void setPhotoPax64(String photoPax64) {
        this.photoPax64 = photoPax64;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public void setShowQrCode(boolean showQrCode) {
        this.showQrCode = showQrCode;
    }

    public void setShowWallet(boolean showWallet) {
        this.showWallet = showWallet;
    }

    public void setStartCheckinDate(Date startCheckinDate) {
        this.startCheckinDate = startCheckinDate;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setVoyagersClub(String voyagersClub) {
        this.voyagersClub = voyagersClub;
    }

}
