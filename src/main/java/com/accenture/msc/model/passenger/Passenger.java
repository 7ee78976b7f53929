/*
 * Holds a passenger's identity, booking link, login dates and flags, and moves them between server
 * JSON, in-memory objects and a Room table. The parsePassenger methods read a JSON element, accept
 * alternate key spellings and build an instance, carrying over the open-chat flag from any row
 * already stored. saveOnRoom encrypts login, first name, last name and cabin number into a copy
 * and inserts or updates it. getPassengerById and decryptPassengerFromDb reverse that and reattach
 * the Booking, which this table never stores. Display helpers choose between the real name and the
 * other name based on app configuration, and age checks use the stored age or a birth-date
 * computation.
 */
package com.accenture.msc.model.passenger;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.personalinfo.Booking;
import com.google.gson.JsonElement;

import app.convert.DateConverters;
import app.navigation.DateUtils;
import app.navigation.EncryptionManager;
import app.navigation.TextViewUtils;

import app.locale.LanguageManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.session.LocaleManager;

@Entity
@TypeConverters(DateConverters.class)
public class Passenger implements Aggregation.Element, Serializable {

    /**
     * Primary key of the Room table; parsePassenger falls back to "-1" when the JSON lacks an id,
     * so all passengers parsed without one map to that same key.
     */
    @PrimaryKey
    @NonNull
    protected String passengerId;
    /**
     * In stored rows login, firstName, lastName and cabinNumber hold the text produced by
     * cryptPassenger when an EncryptionManager exists; in memory they hold plain text.
     */
    protected String login;
    protected String firstName;
    protected String lastName;
    protected Date birthDate;
    protected String cabinNumber;
    protected String languageCode;
    protected String picture;
    protected String itineraryCode;
    protected String internetID;
    protected String office;
    protected String shipCode;
    protected String bookingNumber;
    protected Date firstLoginDate;
    protected Date lastLoginDate;
    /**
     * parsePassenger sets this to true after construction, since the delegating constructors start
     * it at false.
     */
    protected boolean paxPublic;
    protected boolean onBoard;
    protected boolean isCrew;
    protected boolean webCheckInCompleted;
    /**
     * Zero is treated as unknown by isUnderAge, which then computes the age from birthDate and
     * caches it here.
     */
    protected int age;
    /**
     * Kept across server refreshes: parsePassenger copies it from the stored row because parsing
     * does not read it.
     */
    protected boolean openChat;
    /**
     * The shorter constructors that don't take this value set it to true.
     */
    protected boolean isAdult;
    protected String market;
    protected String profileId;
    /**
     * No constructor takes this value, so crypt, decrypt and parse paths all set it afterwards; it
     * is shown instead of the real name only when showOtherName allows.
     */
    protected String otherName;
    /**
     * Not a column: decryptPassengerFromDb reattaches it by looking it up by bookingNumber and
     * then by passengerId, and saveOnRoom saves it separately.
     */
    @Ignore
    protected Booking booking;

    /**
     * Delegates with a null login; every short constructor ends in the Booking-taking constructor,
     * so the picture URL is relativized and bookingNumber is copied from the booking.
     */
    @Ignore
    public Passenger(@NonNull String passengerId, Booking booking, String firstName, String lastName, Date birthDate, String cabinNumber, @Nullable String picture, String languageCode, boolean isCrew) {
        this(passengerId, booking, null, firstName, lastName, birthDate, cabinNumber, picture, languageCode, isCrew);
    }

    /**
     * Booking-less, non-crew passenger with a birth date; isAdult ends up true.
     */
    @Ignore
    public Passenger(String firstName, String lastName, @NonNull String passengerId, String profileImage, Date birthDate) {
        this(passengerId, null, null, firstName, lastName, birthDate, null, profileImage, null, false);
    }

    /**
     * Booking-less, non-crew passenger with no birth date and an explicit adult flag.
     */
    @Ignore
    public Passenger(String firstName, String lastName, @NonNull String passengerId, String profileImage, boolean isAdult) {
        this(passengerId, null, null, firstName, lastName, null, null, profileImage, null, false, isAdult);
    }

    @Ignore
    public Passenger(@NonNull String passengerId, String firstName, String lastName, Date birthDate) {
        this(passengerId, null, null, firstName, lastName, birthDate, null, null, null, false);
    }

    /**
     * Fills every field not in the parameter list with null, false or 0, and sets isAdult to true.
     */
    @Ignore
    public Passenger(@NonNull String passengerId, Booking booking, String login, String firstName, String lastName, Date birthDate, String cabinNumber, String picture, String languageCode, boolean isCrew) {
        this(passengerId, login, firstName, lastName, cabinNumber,
                languageCode, picture, null, null, null, null, null, null, birthDate,
                false, false, isCrew, false, 0, false, booking, null, true, null);
    }

    @Ignore
    public Passenger(@NonNull String passengerId, Booking booking, String login, String firstName, String lastName, Date birthDate, String cabinNumber, String picture, String languageCode, boolean isCrew, boolean isAdult) {
        this(passengerId, login, firstName, lastName, cabinNumber,
                languageCode, picture, null, null, null, null, null, null, birthDate,
                false, false, isCrew, false, 0, false, booking, null, isAdult, null);
    }

    public Passenger(@NonNull String passengerId, String login, String firstName, String lastName, String cabinNumber, String languageCode, String picture, String itineraryCode,
                     String internetID, String office, String shipCode, String bookingNumber, Date firstLoginDate, Date lastLoginDate, Date birthDate, boolean paxPublic,
                     boolean onBoard, boolean isCrew, boolean webCheckInCompleted, int age, boolean openChat, String market, boolean isAdult, String profileId) {
        this.passengerId = passengerId;
        this.login = login;
        // Names are trimmed here, and a null name stays null rather than becoming an empty string.
        this.firstName = firstName != null ? firstName.trim() : null;
        this.lastName = lastName != null ? lastName.trim() : null;
        this.cabinNumber = cabinNumber;
        this.languageCode = languageCode;
        this.picture = picture;
        this.itineraryCode = itineraryCode;
        this.internetID = internetID;
        this.office = office;
        this.shipCode = shipCode;
        this.bookingNumber = bookingNumber;
        this.firstLoginDate = firstLoginDate;
        this.lastLoginDate = lastLoginDate;
        this.birthDate = birthDate;
        this.paxPublic = paxPublic;
        this.onBoard = onBoard;
        this.isCrew = isCrew;
        this.webCheckInCompleted = webCheckInCompleted;
        this.age = age;
        this.openChat = openChat;
        this.market = market;
        this.isAdult = isAdult;
        this.profileId = profileId;
    }

    /**
     * Used by the parsing paths and by decryptPassengerFromDb. It takes a Booking instead of a
     * booking number and derives bookingNumber from it, leaving bookingNumber null when booking is
     * null.
     */
    @Ignore
    public Passenger(@NonNull String passengerId, String login, String firstName,
                     String lastName, String cabinNumber, String languageCode, String pictureUrl, String itineraryCode,
                     String internetID, String office, String shipCode, Date firstLoginDate, Date lastLoginDate, Date
                             birthDate, boolean paxPublic, boolean onBoard, boolean isCrew, boolean webCheckInCompleted,
                     int age, boolean openChat, Booking booking, String market, final boolean isAdult, String profileId) {
        this.passengerId = passengerId;
        this.login = login;
        this.firstName = firstName != null ? firstName.trim() : null;
        this.lastName = lastName != null ? lastName.trim() : null;
        this.cabinNumber = cabinNumber;
        this.languageCode = languageCode;
        // A non-empty URL goes through the configuration's relativizeUrl. An empty URL, or a
        // missing configuration, leaves picture null, which getPicture later replaces with its
        // placeholder.
        this.picture = !TextUtils.isEmpty(pictureUrl) && MscApplication.getConfiguration() != null ? MscApplication.getConfiguration().relativizeUrl(pictureUrl, true) : null;
        this.itineraryCode = itineraryCode;
        this.internetID = internetID;
        this.office = office;
        this.shipCode = shipCode;
        this.firstLoginDate = firstLoginDate;
        this.lastLoginDate = lastLoginDate;
        this.birthDate = birthDate;
        this.paxPublic = paxPublic;
        this.onBoard = onBoard;
        this.isCrew = isCrew;
        this.webCheckInCompleted = webCheckInCompleted;
        this.age = age;
        this.openChat = openChat;
        this.booking = booking;
        this.market = market;
        if (booking != null) {
            this.bookingNumber = booking.getNumber();
        }
        this.isAdult = isAdult;
        this.profileId = profileId;
    }

    /* Not encrypted (encrypted only on the DB) */
    public static Passenger getPassengerById(String passengerId) {
        // The DAO returns the stored row, whose personal fields are still in their encrypted form.
        Passenger passenger = MscApplication.getDatabase().getPassengerDao().findById(passengerId);
        if (passenger == null)
            return null;
        else
            return decryptPassengerFromDb(passenger);
    }

    /* Decrypting passenger after reading it from database */
    public static Passenger decryptPassengerFromDb(Passenger passenger ){
        EncryptionManager encrypter = MscApplication.getEncryptionManager();
        // Without an encryption manager, cryptPassenger wrote the row in plain text, so the row is
        // returned as read, also without its Booking.
        if (encrypter == null || passenger == null) {
            return passenger;
        }
        // The booking table is searched by the stored booking number first, and by passenger id
        // only when that finds nothing.
        Booking currentBooking = MscApplication.getDatabase().getBookingDao().findByNumber(passenger.bookingNumber);
        if (currentBooking == null) {
            currentBooking = MscApplication.getDatabase().getBookingDao().findByPassengerId(passenger.passengerId);
        }
        // Only the four fields that cryptPassenger encrypted are decrypted; the rest are copied.
        // The Booking-taking constructor sets bookingNumber from currentBooking and runs picture
        // through relativizeUrl.
        Passenger decrypted = new Passenger(passenger.passengerId, encrypter.decrypt(passenger.login),
                encrypter.decrypt(passenger.firstName), encrypter.decrypt(passenger.lastName),
                encrypter.decrypt(passenger.cabinNumber), passenger.languageCode,
                passenger.picture, passenger.itineraryCode, passenger.internetID,
                passenger.office, passenger.shipCode, passenger.firstLoginDate,
                passenger.lastLoginDate, passenger.birthDate, passenger.paxPublic,
                passenger.onBoard, passenger.isCrew, passenger.webCheckInCompleted,
                passenger.age, passenger.openChat, currentBooking, passenger.market,
                passenger.isAdult, passenger.profileId);
        // otherName is copied separately because no constructor takes it.
        decrypted.setOtherName(passenger.otherName);
        return decrypted;
    }

    public void saveOnRoom() {
        // The encrypted values go into a separate instance so that this object keeps its plain
        // text; when there is no encryption manager, it is this same instance.
        Passenger passengerEnc = cryptPassenger(this);
        // The existence check decides between insert and update; this lookup reads the raw row
        // without decrypting it.
        Passenger passengerInRoom = MscApplication.getDatabase().getPassengerDao().findById(this.passengerId);
        if (passengerInRoom == null) {
            MscApplication.getDatabase().getPassengerDao().insert(passengerEnc);
        } else {
            MscApplication.getDatabase().getPassengerDao().update(passengerEnc);
        }

        // The Booking is not a column, so it is saved through its own saveOnDB, keyed by this
        // passengerId.
        if (this.booking != null) {
            this.booking.saveOnDB(passengerId);
        }
    }

    /* Encrypting content of passenger before storing in the database */
    public static Passenger cryptPassenger(Passenger passenger) {
        EncryptionManager encrypter = MscApplication.getEncryptionManager();
        if (encrypter == null || passenger == null) {
            return passenger;
        }
        Passenger encPassenger;
        // The booking number written to the row is taken from the attached Booking, not from the
        // bookingNumber field. A passenger with no Booking is stored with a null number even if
        // setBookingNumber was called.
        encPassenger = new Passenger(passenger.passengerId, encrypter.encrypt(passenger.login),
                encrypter.encrypt(passenger.firstName), encrypter.encrypt(passenger.lastName),
                encrypter.encrypt(passenger.cabinNumber), passenger.languageCode,
                passenger.picture, passenger.itineraryCode, passenger.internetID,
                passenger.office, passenger.shipCode, passenger.booking == null ? null : passenger.booking.getNumber(),
                passenger.firstLoginDate, passenger.lastLoginDate, passenger.birthDate, passenger.paxPublic,
                passenger.onBoard, passenger.isCrew, passenger.webCheckInCompleted,
                passenger.age, passenger.openChat, passenger.market, passenger.isAdult,
                passenger.profileId);

        encPassenger.setOtherName(passenger.otherName);
        return encPassenger;
    }

    /**
     * Parses the Booking from the same JSON element before parsing the passenger.
     */
    public static Passenger parsePassenger(SimpleDateFormat sdf, JsonElement paxDes) {
        Booking booking = Booking.parseBooking(sdf, paxDes);
        return parsePassenger(sdf, paxDes, booking);
    }

    public static Passenger parsePassenger(SimpleDateFormat sdf, JsonElement paxDes, Booking booking) {
        // Treats the passenger as non-crew.
        return parsePassenger(sdf, paxDes, booking, false);
    }

    public static Passenger parsePassenger(SimpleDateFormat sdf, JsonElement paxDes, Booking booking, boolean isCrew) {
        String otherName = JsonUtils.getStringOrDefault(paxDes, "otherName", null);
        // Each name is read from the lowercase key first, and from the camel-case key only when
        // that gives an empty value; for example {"firstName":"Anna"} yields Anna.
        String firstName = JsonUtils.getStringIfPrimitive(paxDes, "firstname");
        if (TextUtils.isEmpty(firstName)) {
            firstName = JsonUtils.getStringIfPrimitive(paxDes, "firstName");
        }
        String lastName = JsonUtils.getStringIfPrimitive(paxDes, "lastname");
        if (TextUtils.isEmpty(lastName)) {
            lastName = JsonUtils.getStringIfPrimitive(paxDes, "lastName");
        }
        String cabinNumber = JsonUtils.getStringIfPrimitive(paxDes, "cabin");
        // A missing id falls back to "-1". The language defaults to the default locale's language
        // and is lowercased in every case, so "IT" becomes "it".
        String passengerId = JsonUtils.getStringOrDefault(paxDes, "passengerId", "-1");
        String languageCode = JsonUtils.getStringOrDefault(paxDes, "languageCode", LocaleManager.getDefaultLocale().getLanguage()).toLowerCase();
        String date = JsonUtils.getStringIfPrimitive(paxDes, "dateOfBirth");
        Date birthDate = DateUtils.parseDate(date, sdf);
        String pictureUrl = JsonUtils.getStringIfPrimitive(paxDes, "picture");

        // The JSON token is stored as itineraryCode.
        String itineraryCode = JsonUtils.getStringIfPrimitive(paxDes, "token");

        // refreshToken is used only in the crew branch.
        String refreshToken = JsonUtils.getStringIfPrimitive(paxDes, "refreshToken");
        String internetID = JsonUtils.getStringIfPrimitive(paxDes, "internetID");
        boolean isAdult = JsonUtils.getBoolean(paxDes, "isAdult");
        int age = JsonUtils.getIntOrDefault(paxDes, "age", 0);

        // Crew members become a GuardianAngel and return early, so the openChat, public,
        // otherName, isAdult and age steps below are not applied to them.
        if (isCrew) {
            return new GuardianAngel(passengerId, booking, firstName, lastName,
                    birthDate, cabinNumber, pictureUrl, itineraryCode, languageCode, isCrew,
                    refreshToken).setPaxInternetID(internetID);
        }

        // Built through the Booking-taking constructor, so the picture URL is relativized and
        // bookingNumber comes from the parsed booking.
        Passenger passenger = new Passenger(passengerId, booking, firstName, lastName,
                birthDate, cabinNumber, pictureUrl, languageCode, isCrew).setPaxInternetID(internetID);

        // A passenger already stored locally keeps its openChat flag, which this parser does not
        // read; the lookup is a database read plus decryption.
        Passenger localPassenger = getPassengerById(passengerId);
        if (localPassenger != null) {
            passenger.setOpenChat(localPassenger.hasOpenChat());
        }

        // These are set after construction because the delegating constructors fix paxPublic to
        // false, age to 0 and isAdult to true.
        passenger.setPublic(true);
        passenger.setOtherName(otherName);
        passenger.setAdult(isAdult);
        passenger.setAge(age);

        return passenger;
    }

    /**
     * A lighter parse with no Booking and no local lookup. The id falls back from passengerId to
     * internetId and the picture from picture to profilePicture; the language code is stored
     * unchanged, possibly null, and is not lowercased.
     */
    public static Passenger parsePassengerShort(SimpleDateFormat sdf, JsonElement pax) {
        String otherName = JsonUtils.getStringOrDefault(pax, "otherName", null);
        String firstName = JsonUtils.getStringIfPrimitive(pax, "firstname");
        if (TextUtils.isEmpty(firstName)) {
            firstName = JsonUtils.getStringIfPrimitive(pax, "firstName");
        }
        String languageCode = JsonUtils.getStringIfPrimitive(pax, "languageCode");
        String lastName = JsonUtils.getStringIfPrimitive(pax, "lastname");
        if (TextUtils.isEmpty(lastName)) {
            lastName = JsonUtils.getStringIfPrimitive(pax, "lastName");
        }
        String passengerId = JsonUtils.getStringIfPrimitive(pax, "passengerId");
        if (TextUtils.isEmpty(passengerId)) {
            passengerId = JsonUtils.getStringIfPrimitive(pax, "internetId");
        }
        String picture = JsonUtils.getStringIfPrimitive(pax, "picture");
        if (TextUtils.isEmpty(picture)) {
            picture = JsonUtils.getStringIfPrimitive(pax, "profilePicture");
        }
        Date date = JsonUtils.getDate(pax, "dateOfBirth", sdf);
        String cabinNumber = JsonUtils.getStringIfPrimitive(pax, "cabin");

        boolean isAdult = JsonUtils.getBoolean(pax, "isAdult");

        // This constructor leaves the birth date, cabin and language null, so they are set
        // afterwards.
        Passenger passenger = new Passenger(firstName, lastName, passengerId, picture, isAdult);

        passenger.setOtherName(otherName);
        passenger.setLanguageCode(languageCode);
        passenger.setBirthDate(date);
        passenger.setCabinNumber(cabinNumber);
        return passenger;
    }

    /**
     * Both conditions are needed: a non-empty otherName and the configuration's useOtherName
     * switch.
     */
    private boolean showOtherName() {
        return !TextUtils.isEmpty(otherName) && MscApplication.getConfiguration().useOtherName();
    }

    /**
     * Whole years between the configured strategy's reference date and birthDate, as computed by
     * DateUtils.yearsBetween.
     */
    public int calculateAge() {
        return DateUtils.yearsBetween(MscApplication.getConfiguration().getStrategy().getReferenceDate(), birthDate);
    }

    /**
     * Compares first name, surname and cabin with TextViewUtils.equalsIgnoreEmpty in that order
     * and stops at the first field that does not match; all three must pass.
     */
    public boolean isMe(PassengerInfoSearch passengerInfoSearch) {
        String providedValue = passengerInfoSearch.getName();
        String localValue = firstName;
        if (!TextViewUtils.equalsIgnoreEmpty(providedValue, localValue))
            return false;

        providedValue = passengerInfoSearch.getSurname();
        localValue = lastName;
        if (!TextViewUtils.equalsIgnoreEmpty(providedValue, localValue))
            return false;

        providedValue = passengerInfoSearch.getCabinNumber();
        localValue = cabinNumber;
        return TextViewUtils.equalsIgnoreEmpty(providedValue, localValue);
    }

    public String getPassengerId() {
        return passengerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Returns null when the other name is shown, so a caller that pairs this with
     * getFirstNameOrOtherName does not append the real surname.
     */
    public String getLastNameOrNull() {
        if (showOtherName()) {
            return null;
        } else {
            return lastName;
        }
    }

    /**
     * Example: "Anna" and "Rossi" give "Anna Rossi"; a last name alone gives "Rossi" with no
     * leading space; both empty give an empty string.
     */
    public String getNickName() {
        if (showOtherName()) {
            return otherName;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(firstName)) {
                stringBuilder.append(firstName);
                if (!TextUtils.isEmpty(lastName)) {
                    stringBuilder.append(" ");
                }
            }
            if (!TextUtils.isEmpty(lastName)) {
                stringBuilder.append(lastName);
            }
            return stringBuilder.toString();
        }
    }

    public String getFirstNameOrOtherName() {
        if (showOtherName()) {
            return otherName;
        } else {
            return firstName;
        }
    }

    /**
     * A shown other name yields only its first character. Otherwise the result is the first
     * character of the first name plus TextViewUtils.firstLetter of the last name, or an empty
     * string when both are empty.
     */
    public String getInitials() {
        StringBuilder stringBuilder = new StringBuilder();
        if (showOtherName() && !TextUtils.isEmpty(otherName)) {
            return stringBuilder.append(otherName.charAt(0)).toString();
        }
        if (!TextUtils.isEmpty(firstName)) {
            stringBuilder.append(firstName.charAt(0));
        }
        if (!TextUtils.isEmpty(lastName)) {
            stringBuilder.append(TextViewUtils.firstLetter(lastName));
        }
        return stringBuilder.toString();
    }

    @Nullable
    public Date getBirthDate() {
        return birthDate;
    }

    public int getAge() {
        return age;
    }

    /**
     * Never returns null: a missing cabin reads as an empty string.
     */
    public String getCabinNumber() {
        return cabinNumber == null ? "" : cabinNumber;
    }

    public String getPicture() {
        // A missing picture is replaced by a fixed placeholder string rather than returned as
        // null.
        return picture == null ? "defaultUrl" : picture;
    }

    public String getItineraryCode() {
        return itineraryCode;
    }

    public String getInternetID() {
        return internetID;
    }

    public String getBookingNumber() {
        return bookingNumber;
    }

    public Date getFirstLoginDate() {
        return firstLoginDate;
    }

    public Date getLastLoginDate() {
        return lastLoginDate;
    }

    public boolean getPaxPublic() {
        return paxPublic;
    }

    public boolean isOnBoard() {
        return onBoard;
    }

    public boolean isCrew() {
        return isCrew;
    }

    public boolean getWebCheckInCompleted() {
        return webCheckInCompleted;
    }

    public boolean hasOpenChat() {
        return openChat;
    }

    public boolean isAdult() {
        return this.isAdult;
    }

    public Booking getBooking() {
        return booking;
    }

    public String getOffice() {
        return office;
    }

    public String getShipCode() {
        // A missing ship code is reported as the fixed code "MR".
        return shipCode == null ? "MR" : shipCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * LanguageManager parses the language code; only a null code falls back to the default locale.
     */
    public Locale getLocale() {
        if (languageCode != null) {
            return LanguageManager.parseLocale(languageCode);
        } else {
            return LocaleManager.getDefaultLocale();
        }
    }

    public String getLogin() {
        return login;
    }

    public String getMarket() {
        return market;
    }

    /**
     * A passenger with no birth date always counts as under age. Otherwise the result is age <
     * minAge, so with minAge 18 an age of 17 gives true and 18 gives false.
     */
    public boolean isUnderAge(int minAge) {
        if (birthDate != null) {
            // Because 0 also means unknown, an age that computes to 0 is recomputed on every call.
            if (age == 0) {
                age = calculateAge();
            }
            return !(minAge <= age);
        } else {
            return true;
        }
    }

    /**
     * True on the valdatro day or any later date. False when the date, the booking or its
     * valdatro date is missing.
     */
    public boolean isInDepartureDayOrNext(Date currentDate) {
        if (currentDate == null) return false;

        // The same-day test matters because after() alone would reject an earlier time on the
        // valdatro day, such as 08:00 against a 10:00 valdatro date.
        return booking != null && booking.getValdatroDate() != null && (DateUtils.isSameDay(currentDate, booking.getValdatroDate()) || currentDate.after(booking.getValdatroDate()));
    }

    /**
     * A max age of -1 means no upper bound, and both bounds are inclusive. This uses the stored
     * age, not calculateAge, so an unset age is tested as 0. Example: range 3..11 accepts 11 and
     * rejects 12, and range 18..-1 accepts 70.
     */
    public boolean isAgeRange(AgeRange ageRange) {
        if (ageRange.getMaxAge() != -1)
            return ageRange.getMinAge() <= age && ageRange.getMaxAge() >= age;
        else
            return ageRange.getMinAge() <= age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCabinNumber(String cabinNumber) {
        this.cabinNumber = cabinNumber;
    }

    public void setBookingNumber(String bookingNumber) {
        this.bookingNumber = bookingNumber;
    }

    public void setFirstLoginDate(Date firstLoginDate) {
        this.firstLoginDate = firstLoginDate;
    }

    public void setLastLoginDate(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    /**
     * Unlike setBooking, also copies the booking's number into bookingNumber; a null booking
     * clears the Booking but keeps the previous number.
     */
    public void setBookingComplete(Booking booking) {
        setBooking(booking);
        if (booking != null) {
            this.bookingNumber = booking.getNumber();
        }
    }

    /**
     * Leaves bookingNumber unchanged.
     */
    public void setBooking(Booking b) {
        this.booking = b;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public void setShipCode(String shipCode) {
        this.shipCode = shipCode;
    }

    public void setItineraryCode(String itineraryCode) {
        this.itineraryCode = itineraryCode;
    }

    public void setOnboard(boolean onBoard) {
        this.onBoard = onBoard;
    }

    /**
     * Returns this for chaining.
     */
    public Passenger setPublic(boolean paxPublic) {
        this.paxPublic = paxPublic;
        return this;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setWebCheckInCompleted(boolean webCheckInCompleted) {
        this.webCheckInCompleted = webCheckInCompleted;
    }

    public void setOpenChat(boolean openChat) {
        this.openChat = openChat;
    }

    public void setAdult(final boolean adult) {
        this.isAdult = adult;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getProfileId() {
        return profileId;
    }

    /**
     * Falls back to passengerId when no profile id is set.
     */
    public String getRequestedProfileId() {
        return profileId == null ? passengerId : profileId;
    }

    public String getOtherName() {
        return otherName;
    }

    /**
     * Returns this so that parsePassenger can chain it onto the constructor call.
     */
    public Passenger setPaxInternetID(final String internetID) {
        this.internetID = internetID;
        return this;
    }
}
