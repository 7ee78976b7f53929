/*
 * Turns server login replies into a LoggedAccount, paired with the server's login date or, on the
 * Azure path, a result code. Four static deserializers cover the credential, Azure, crew and
 * on-board logins. Each builds a Passenger and, where the flow has tokens, an MscAccount, then
 * wraps them in a LoggedAccount. The credential, crew and on-board paths also call saveOnRoom, and
 * the credential path saves a system token through the file helper, so these calls change stored
 * state as well as returning a value.
 */
package com.accenture.msc.model.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.personalinfo.Booking;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.security.LoginData;
import com.accenture.msc.model.security.SystemToken;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Model object that represents a successfully login event.
 */
public class LoginResponse implements Serializable, Aggregation.Element {

    private final LoggedAccount loggedAccount;
    /**
     * Holds the Azure resultCode; the constructors that don't take it set -1.
     */
    private final int azureStatusCode;
    /**
     * No constructor here sets this list, so it is always null in instances built by this class.
     */
    private final List<Passenger> passengers;
    private final Date loginDate;

    /**
     * Used by deserializeLoginAzure; loginDate stays null on this path.
     */
    public LoginResponse(int azureStatusCode, LoggedAccount loggedAccount) {
        this.azureStatusCode = azureStatusCode;
        this.loggedAccount = loggedAccount;
        this.passengers = null;
        this.loginDate = null;
    }

    public LoginResponse(@Nullable LoggedAccount loggedAccount) {
        this.loggedAccount = loggedAccount;
        this.passengers = null;
        this.loginDate = null;
        this.azureStatusCode = -1;
    }

    public LoginResponse(@Nullable LoggedAccount loggedAccount, Date loginDate) {
        this.loggedAccount = loggedAccount;
        this.passengers = null;
        this.loginDate = loginDate;
        this.azureStatusCode = -1;
    }

    /**
     * Credential login. Login details are read from the response's data object, but systemDate is
     * read from the top level. It becomes both the passenger's last login date and the response's
     * loginDate.
     */
    public static LoginResponse deserializeLogin(JsonElement response, LoginData loginData) {
        JsonObject jsonObject = JsonUtils.getObjectFromElement(response, "data");
        SimpleDateFormat dateFormatUtc = DateUtils.getDateTimeFormatUtc();
        Date systemDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(response, "systemDate"), dateFormatUtc);

        // The booking is parsed first because parsePassenger takes it as an argument.
        Booking booking = Booking.parseBooking(dateFormatUtc, jsonObject);
        Passenger passenger = Passenger.parsePassenger(dateFormatUtc, jsonObject, booking, false);
        passenger.setLogin(loginData.getLogin());
        // Holds the configured ship code unless valretiaInfos supplies a different one.
        passenger.setShipCode(MscApplication.getConfiguration().getShipCode());
        passenger.setLastLoginDate(systemDate);
        // Runs after the login, ship code and last login date are set, and before the profile id
        // and the valretiaInfos values below are applied.
        passenger.saveOnRoom();
        // The token expiry fields default to -1 when absent. The creation time is the device clock
        // (new Date()), not the server systemDate used above.
        MscAccount mscAccount = new MscAccount(
                passenger.getLogin(),
                loginData.getPassword(),
                JsonUtils.getString(jsonObject, "token"),
                JsonUtils.getString(jsonObject, "refreshToken"),
                JsonUtils.parseIntOrDefault(jsonObject, "refreshTokenExpiresIn", -1),
                JsonUtils.parseIntOrDefault(jsonObject, "tokenExpiresIn", -1),
                new Date());
        // Falls back to the passenger id when profileId is missing.
        passenger.setProfileId(JsonUtils.getStringWithDefault(jsonObject, "profileId", passenger.getPassengerId()));
        // valretiaInfos is optional. When present, its access token is saved, and its ship code,
        // office, market and itinerary replace the passenger's values.
        JsonElement valretiaInfos = JsonUtils.getElementFromObject(jsonObject, "valretiaInfos", null);
        if (valretiaInfos != null) {
            final String fidelioToken = JsonUtils.getStringIfPrimitive(valretiaInfos, "accessToken");
            int fidelioTokenExpiration = JsonUtils.getIntOrDefault(valretiaInfos, "expiresIn", -1);

            // The token gets a null first argument, and an expiry of -1 when expiresIn is missing.
            // setAccessToken returns the token that is then saved.
            SystemToken token = new SystemToken(null, fidelioTokenExpiration).setAccessToken(fidelioToken);
            MscApplication.getFileHelper().saveSystemToken(token);


            final String market = JsonUtils.getStringIfPrimitive(valretiaInfos, "market");
            final String itineraryCode = JsonUtils.getStringIfPrimitive(valretiaInfos, "itineraryCode");
            final String office = JsonUtils.getStringIfPrimitive(valretiaInfos, "office");
            String cruiseid = JsonUtils.getStringIfPrimitive(valretiaInfos, "cruiseId");
            String shipCode = JsonUtils.getStringIfPrimitive(valretiaInfos, "shipCode");
            // These setters run without checks, so whatever getStringIfPrimitive yields for a
            // missing key replaces the existing value, including the configured ship code set
            // above.
            passenger.setOffice(office);
            passenger.setMarket(market);
            passenger.setShipCode(shipCode);
            passenger.setItineraryCode(itineraryCode);
            booking.setCruiseId(cruiseid);
        }

        // No guardian angel is attached on this path.
        LoggedAccount loggedAccount = new LoggedAccount(passenger, mscAccount, null);

        return new LoginResponse(loggedAccount, systemDate);
    }

    /**
     * Azure login. Fields are read from the top level of the response rather than from a data
     * object, and dob uses the ISO date format instead of the UTC date-time format. No MscAccount
     * is built and nothing is saved. countryOfResidence becomes the passenger's office, and
     * resultCode becomes azureStatusCode.
     */
    public static LoginResponse deserializeLoginAzure(JsonElement response, MscAzureAccount mscAzureAccount) {
        String username = JsonUtils.getStringIfPrimitive(response, "username");
        String surname = JsonUtils.getStringIfPrimitive(response, "surname");
        String name = JsonUtils.getStringIfPrimitive(response, "name");
        String language = JsonUtils.getStringIfPrimitive(response, "language");
        Date dob = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(response, "dob"), DateUtils.getIsoDateFormat());
        int resultCode = JsonUtils.getInt(response, "resultCode");
        String countryOfResidence = JsonUtils.getStringIfPrimitive(response, "countryOfResidence");
        Passenger passenger = new Passenger("-1", null, username, name, surname, dob, null, null, language, false);
        passenger.setOffice(countryOfResidence);

        LoggedAccount loggedAccount = new LoggedAccount(passenger, null, null);

        return new LoginResponse(resultCode, loggedAccount);
    }

    /**
     * Crew login. A true isCrew flag is passed to parsePassenger and leaves the MscAccount null.
     * Otherwise the account is built from the login, token and refresh token, with no password.
     * The board code from loginData becomes the passenger login.
     */
    public static LoginResponse deserializeLoginCrew(JsonElement response, CrewLoginData loginData, LoggedAccount actualLoggedAccount) {
        JsonObject jsonObject = JsonUtils.getObjectFromElement(response, "data");

        SimpleDateFormat dateFormatUtc = DateUtils.getDateTimeFormatUtc();
        Passenger passenger = Passenger.parsePassenger(dateFormatUtc, jsonObject, Booking.parseBooking(dateFormatUtc, jsonObject), loginData.isCrew());
        passenger.setLogin(loginData.getBoardcc());
        passenger.saveOnRoom();

        String token = JsonUtils.getString(jsonObject, "token");
        String refreshToken = JsonUtils.getString(jsonObject, "refreshToken");

        MscAccount mscAccount = loginData.isCrew() ? null : new MscAccount(passenger.getLogin(), null, token, refreshToken);
        Date systemDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(response, "systemDate"), dateFormatUtc);

        String fidelioUsername = JsonUtils.getStringWithDefault(jsonObject, "username", null);

        // With no current account, a fidelio account is made from the data object's username if
        // one is present, else null. With a current account, its fidelio account is kept
        // unchanged.
        MscAccount fidelioAccount = (actualLoggedAccount == null) ? (fidelioUsername != null ? new MscAccount(fidelioUsername) : null) : actualLoggedAccount.fidelioAccount;

        // With no current account, the new passenger itself, cast to GuardianAngel, becomes the
        // guardian angel. Otherwise the current account's guardian angel is carried over.
        LoggedAccount loggedAccount = new LoggedAccount(passenger, mscAccount, (actualLoggedAccount == null) ? (com.accenture.msc.model.passenger.GuardianAngel) passenger : actualLoggedAccount.guardianAngel, fidelioAccount);

        return new LoginResponse(loggedAccount, systemDate);
    }

    /**
     * On-board login. The response is the passenger object itself, and the caller supplies the
     * system date and date format. The login comes from boardCC. The guardian angel is taken from
     * actualLoggedAccount or, when that is null, from MscApplication.getLoggedAccount(), so one of
     * the two must be non-null.
     */
    public static LoginResponse deserializeLoginOnBoard(JsonElement response, LoggedAccount actualLoggedAccount, Date systemDate, SimpleDateFormat dateFormatUtc) {
        Passenger passenger = Passenger.parsePassenger(dateFormatUtc, response, Booking.parseBooking(dateFormatUtc, response), false);
        passenger.setLogin(JsonUtils.getStringIfPrimitive(response, "boardCC"));
        passenger.saveOnRoom();

        String token = JsonUtils.getStringIfPrimitive(response, "token");
        String refreshToken = JsonUtils.getStringIfPrimitive(response, "refreshToken");

        MscAccount mscAccount = new MscAccount(passenger.getLogin(), null, token, refreshToken);

        LoggedAccount actualLoggedAcc = actualLoggedAccount == null ? MscApplication.getLoggedAccount() : actualLoggedAccount;
        LoggedAccount loggedAccount = new LoggedAccount(passenger, mscAccount, actualLoggedAcc.guardianAngel);

        return new LoginResponse(loggedAccount, systemDate);
    }

    public int getAzureStatusCode() {
        return azureStatusCode;
    }

    @NonNull
    public LoggedAccount getLoggedAccount() {
        return loggedAccount;
    }

    @Nullable
    public java.util.List<Passenger> getPassengers() {
        return passengers;
    }

    public Date getLoginDate() {
        return loginDate;
    }

    /**
     * True only when the list exists and holds two or more passengers; a null, empty or
     * single-entry list gives false.
     */
    public boolean hasMorePassengers() {
        List<Passenger> passengers = getPassengers();
        return passengers != null && passengers.size() > 1;
    }

    /**
     * An Aggregation of LoginResponse items with no members of its own. LoginResponse implements
     * Aggregation.Element so that it can be held here.
     */
    public static class LoginResponseList extends Aggregation<LoginResponse> {
    }

    /** The ashore booking lookup: the booking and its embarkation. */
    public static class ValretiaGetBooking implements Serializable {
        private final String bookingNumber;
        private final String embarkationPort;
        private final Date embarkationDateTime;
        private final Date valdatroDateTime;

        public ValretiaGetBooking(String bookingNumber, String embarkationPort, Date embarkationDateTime, Date valdatroDateTime) {
            this.bookingNumber = bookingNumber;
            this.embarkationPort = embarkationPort;
            this.embarkationDateTime = embarkationDateTime;
            this.valdatroDateTime = valdatroDateTime;
        }
    }

    /** The ashore account registration: whether the account was created. */
    public static class ValretiaRegistrationResponse implements Serializable {
        private final boolean created;

        public ValretiaRegistrationResponse(boolean created) {
            this.created = created;
        }
    }

    /** The ashore login with an MSC account: the guest and the cruise it found. */
    public static class LoginByMscAccountValretia implements Serializable {
        private final String cruiseId;
        private final String firstName;
        private final String surname;
        private final String paxId;
        private final String cabinNumber;
        private final String bookingCode;

        public LoginByMscAccountValretia(String cruiseId, String firstName, String surname, String paxId, String cabinNumber, String bookingCode) {
            this.cruiseId = cruiseId;
            this.firstName = firstName;
            this.surname = surname;
            this.paxId = paxId;
            this.cabinNumber = cabinNumber;
            this.bookingCode = bookingCode;
        }
    }
}
