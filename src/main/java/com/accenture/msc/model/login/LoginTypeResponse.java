/*
 * Parses the reply that tells the login flow which step comes next. parse reads the raw loginType
 * string, the attempt counters, an optional short passenger record and the ambiguous matches.
 * loginTypeParse then maps the string to LoginTypeEnum, and getAttemptsLeft derives the remaining
 * tries from the two counters.
 */
package com.accenture.msc.model.login;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.passenger.Passenger;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LoginTypeResponse {

    private final LoginTypeEnum loginType;
    private final String username;
    private final int attemptsCount;
    private final int maxAttemptsCount;
    private final Passenger passengerInfo;
    private final List<Passenger> passengers;

    /**
     * maxAttemptsCount is auto-unboxed into an int field, so passing null throws a
     * NullPointerException.
     */
    public LoginTypeResponse(LoginTypeEnum loginType,
                             String username,
                             int attemptsCount,
                             Integer maxAttemptsCount,
                             Passenger passengerInfo,
                             List<Passenger> passengers) {
        this.loginType = loginType;
        this.username = username;
        this.attemptsCount = attemptsCount;
        this.maxAttemptsCount = maxAttemptsCount;
        this.passengerInfo = passengerInfo;
        this.passengers = passengers;
    }

    /**
     * Matching ignores case: "AskPassword" lowers to "askpassword" and gives ASK_PASSWORD.
     * "lastname" and "default" both map to LASTNAME, and null, empty or unknown strings give
     * ERROR.
     */
    public static LoginTypeEnum loginTypeParse(String loginType) {
        if (loginType == null || loginType.isEmpty()) {
            return LoginTypeEnum.ERROR;
        } else {
            switch (loginType.toLowerCase()) {
                case "username":
                    return LoginTypeEnum.USERNAME;
                case "password":
                    return LoginTypeEnum.PASSWORD;
                case "lastname":
                case "default":
                    return LoginTypeEnum.LASTNAME;
                case "askpassword":
                    return LoginTypeEnum.ASK_PASSWORD;
                case "createpassword":
                    return LoginTypeEnum.CREATE_PASSWORD;
                case "accountlocked":
                    return LoginTypeEnum.ACCOUNT_LOCKED;

                default:
                    return LoginTypeEnum.ERROR;
            }
        }
    }

    public static LoginTypeResponse parse(JsonElement response) {

        String loginType = JsonUtils.getStringOrDefault(response, "loginType", null);
        String username = JsonUtils.getStringIfPrimitive(response, "username");
        // Missing counters default to 0 tries used and Integer.MAX_VALUE allowed, so
        // getAttemptsLeft then reports Integer.MAX_VALUE.
        int attemptsCount = JsonUtils.getIntOrDefault(response, "attemptsCount", 0);
        int maxAttemptsCount = JsonUtils.getIntOrDefault(response, "maxAttemptsCount", Integer.MAX_VALUE);

        Passenger passengerInfo = null;
        SimpleDateFormat dateFormatUtc = DateUtils.getDateTimeFormatUtc();
        // Any failure in this parse is swallowed, and passengerInfo stays null.
        try {
            passengerInfo = Passenger.parsePassengerShort(dateFormatUtc, response);
        } catch (Exception ignored) {
        }

        List<Passenger> passengers = new ArrayList<>();
        Iterable<JsonElement> ambiguous = JsonUtils.getArray(response, "ambiguous");
        // Unlike passengerInfo, a failing ambiguous entry is not caught, so it aborts parse.
        for (JsonElement each : ambiguous) {
            passengers.add(Passenger.parsePassengerShort(dateFormatUtc, each));
        }

        LoginTypeEnum loginTypeEnum = loginTypeParse(loginType);

        return new LoginTypeResponse(loginTypeEnum, username, attemptsCount, maxAttemptsCount, passengerInfo, passengers);
    }

    public LoginTypeEnum getLoginType() {
        return loginType;
    }

    public int getAttemptsCount() {
        return attemptsCount;
    }

    public int getMaxAttemptsCount() {
        return maxAttemptsCount;
    }

    public String getUsername() {
        return username;
    }

    /**
     * For example, 2 attempts used of 5 allowed leaves 3.
     */
    public int getAttemptsLeft() {
        return maxAttemptsCount - attemptsCount;
    }

    public Passenger getPassengerInfo() {
        return passengerInfo;
    }

    public java.util.List<Passenger> getPassengers() {
        return passengers;
    }

    /**
     * loginTypeParse returns only CREATE_PASSWORD, ASK_PASSWORD, LASTNAME, ERROR, PASSWORD,
     * USERNAME and ACCOUNT_LOCKED; it never produces the remaining five constants.
     */
    public enum LoginTypeEnum {
        CREATE_PASSWORD, ASK_PASSWORD, LASTNAME, ERROR, PASSWORD, USERNAME, ACCOUNT_LOCKED,
        CREW_FIDELIO_LOGIN, REFRESH_LOGIN, CREATE_PASSENGER_BY_PRE_CRUISE_DATA, LOGIN_WITH_BARCODE, LOGIN_BY_BOOKING_NUMBER
    }
}
