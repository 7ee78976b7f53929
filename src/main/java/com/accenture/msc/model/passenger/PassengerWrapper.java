/*
 * Wraps a passenger as a travel mate parsed from a single JSON object by parsePassengerTravelMate.
 * Besides the passenger and its booking, the wrapper holds theatre status and event, dated
 * bookings, drink and dinner counts, an optional excursion, pricing data, selection rules, the
 * safety drill status and a chat identity. The per-day and per-time getters filter the stored
 * bookings into new lists. The theatre helpers turn the status string into flags and messages. The
 * chat account is fetched once through ChatManager and then cached.
 */
package com.accenture.msc.model.passenger;

import app.navigation.DateUtils;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.valralia.TimeRecap;
import com.accenture.msc.model.foodAndBeverage.DrinkLight;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.accenture.msc.model.personalinfo.Booking;
import com.accenture.msc.model.securityOnboard.DrillInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.msccruises.mscforme.R;

import app.session.ChatManager;

import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PassengerWrapper extends BasePassengerWrapper implements Aggregation.Element {

    /**
     * Drink data parsed from the "booking" key, which is separate from the "bookings" array that
     * fills passengerBookings.
     */
    private DrinkLight drinkLight;
    private String theatreStatus;
    private String eventId;
    /**
     * Drink and dinner counts from the "obs" block, both 0 when the block or its key is missing;
     * getNumberMeal picks one of them.
     */
    private int nCocktail = 0;
    private int nDinner = 0;
    /**
     * Starts empty so the day and time filters still work when the JSON has no "bookings"; the
     * setter replaces the list object as a whole.
     */
    private List<PassengerBooking> passengerBookings = new ArrayList<>();

    private boolean canBeInvite = false;
    private Price nonRefundableCredit;
    private Price price;
    /**
     * Read from "multiply" with default 1, and also returned by getFBDays.
     */
    private int multiply;
    private String priceCode;

    private VelbeliaBooking excursion;

    private int minAge;

    private boolean selectable;

    private NoBookableReason noBookableReason;

    /**
     * Filled lazily by getChatAccount(callback) from chatId and reused afterwards; chatId alone
     * decides whether a lookup is possible.
     */
    private MscChatUserWrapper chatAccount;
    private String chatId;
    private boolean inChatContat;

    private DrillInfo.WatchedStatus watchedStatus;
    private boolean canDeselected;

    public PassengerWrapper(Passenger passenger) {
        super(passenger);
    }

    /**
     * Builds the passenger and its Booking from the same JSON object, then adds the travel-mate
     * fields on top; each optional key falls back to a default where it is read.
     */
    public static PassengerWrapper parsePassengerTravelMate(JsonElement obj, SimpleDateFormat format) {
        Passenger pax = Passenger.parsePassenger(format, obj, Booking.parseBooking(format, obj));

        PassengerWrapper travelMate = new PassengerWrapper(pax);
        travelMate.setCanBeInvite(JsonUtils.getBoolean(obj, "canBeInvited"));

        String eventId = JsonUtils.getStringIfPrimitive(obj, "eventId");
        String theatreStatus = JsonUtils.getStringIfPrimitive(obj, "status");
        // A missing "selectable" key makes the mate selectable.
        boolean selectable = JsonUtils.getBooleanOrDefault(obj, "selectable", true);
        travelMate.setEventId(eventId);
        travelMate.setTheatreStatus(theatreStatus);
        travelMate.setSelectable(selectable);

        if (JsonUtils.getElement(obj, "bookings", null) != null) {
            List<PassengerBooking> passengerBookings = new ArrayList<>();
            JsonArray bookings = JsonUtils.getArray(obj, "bookings");
            for (JsonElement bookingObj : bookings) {
                Date date = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(bookingObj, "date"), format);
                boolean dinner = JsonUtils.getBooleanOrDefault(bookingObj, "dinner", false);

                String name = JsonUtils.getStringIfPrimitive(bookingObj, "name");
                String location = JsonUtils.getStringIfPrimitive(bookingObj, "location");
                String product = JsonUtils.getStringIfPrimitive(bookingObj, "product");

                // An entry whose date fails to parse is dropped rather than stored with a null
                // date; each kept entry carries the passenger's nickname.
                if (date != null) {
                    passengerBookings.add(new PassengerBooking(
                            name,
                            date, pax.getNickName(), dinner, location, product));
                }
            }

            travelMate.setPassengerBookings(passengerBookings);
        }

        JsonElement objSobMeal = JsonUtils.getElement(obj, "obs", null);
        if (objSobMeal != null) {
            travelMate.setnCocktail(JsonUtils.getIntOrDefault(objSobMeal, "drinks", 0));
            travelMate.setnDinner(JsonUtils.getIntOrDefault(objSobMeal, "dinners", 0));
        }

        // parse Excursion
        JsonElement e = JsonUtils.getElement(obj, "excursion", null);
        // An excursion is built only when the key holds a JSON object; duration falls back to -1,
        // and either date may be null when its string does not parse.
        if (e != null && e.isJsonObject()) {
            String name = JsonUtils.getStringIfPrimitive(e, "name");
            String no = JsonUtils.getStringIfPrimitive(e, "no");
            int duration = JsonUtils.getIntOrDefault(e, "duration", -1);

            String portCountry = JsonUtils.getStringIfPrimitive(e, "portCountry");

            Date endDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(e, "enddate"), format);
            Date begDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(e, "begdate"), format);

            String portName = JsonUtils.getStringIfPrimitive(e, "portName");
            String portCode = JsonUtils.getStringIfPrimitive(e, "portCode");
            VelbeliaBooking excursion = new VelbeliaBooking(duration, name, no, portCountry, portName, portCode, endDate, begDate);

            travelMate.setExcursion(excursion);
        }

        int multiply = JsonUtils.getIntOrDefault(obj, "multiply", 1);
        String priceCode = JsonUtils.getStringOrDefault(obj, "priceCode", null);
        int minAge = JsonUtils.getIntOrDefault(obj, "minAge", 0);

        travelMate.setMultiply(multiply);
        travelMate.setPriceCode(priceCode);
        travelMate.setPrice(Price.parse(JsonUtils.getElement(obj, "price", null)));

        DrinkLight db = DrinkLight.parse(JsonUtils.getElement(obj, "booking", null));
        travelMate.setDrinkLight(db);

        // A missing reason becomes the string "NONE" rather than a null object.
        NoBookableReason noBookableReason = new NoBookableReason(JsonUtils.getStringOrDefault(obj, "noBookableReason", "NONE"));

        travelMate.setNoBookableReason(noBookableReason);
        travelMate.setMinAge(minAge);

        travelMate.setChatId(JsonUtils.getStringOrDefault(obj, "chatId", null));

        // A missing "videoStatus" counts as WATCHED, so isDrillComplete is true for such a mate. A
        // string that is not a WatchedStatus constant name makes valueOf throw
        // IllegalArgumentException, and the whole parse fails.
        String videoStatus = JsonUtils.getStringOrDefault(obj, "videoStatus", "WATCHED");

        // canDeselected defaults to true when the key is missing.
        travelMate.setCanDeselected(JsonUtils.getBooleanOrDefault(obj, "canDeselected", true));
        travelMate.setWatchedStatus(DrillInfo.WatchedStatus.valueOf(videoStatus));

        return travelMate;
    }

    /**
     * canBeInvite() and isCanBeInvite() both read the same flag, parsed from "canBeInvited".
     */
    public boolean canBeInvite() {
        return canBeInvite;
    }

    /**
     * Only the status "upcoming", in any letter case, counts here; "didshowandupcoming" does not,
     * although getTheatreMessage treats both alike.
     */
    public boolean changeTheatreReservation() {
        return theatreStatus != null && theatreStatus.toLowerCase().equals("upcoming");
    }

    public Booking getBooking() {
        return passenger.getBooking();
    }

    /**
     * Returns a new list of the bookings on the same calendar day as date; a null date gives an
     * empty list, and entries without a date are skipped.
     */
    public List<PassengerBooking> getBookingsforDay(Date date) {
        List<PassengerBooking> passengerBookings = new ArrayList<>();
        if (date != null) {
            for (PassengerBooking tm : this.passengerBookings) {
                if (tm.getBookingDate() != null && DateUtils.isSameDay(date, tm.getBookingDate())) {
                    passengerBookings.add(tm);
                }
            }
        }

        return passengerBookings;
    }

    /**
     * Like getBookingsforDay, but matches each booking through its TimeRecap.isTimeInRange against
     * time; a null time gives an empty list.
     */
    public List<PassengerBooking> getBookingsforTime(TimeRecap time) {
        List<PassengerBooking> passengerBookings = new ArrayList<>();
        if (time != null) {
            for (PassengerBooking tm : this.passengerBookings) {
                if (tm.getBookingDate() != null && tm.getTimeRecap().isTimeInRange(time)) {
                    passengerBookings.add(tm);
                }
            }
        }

        return passengerBookings;
    }

    public MscChatUserWrapper getChatAccount() {
        return chatAccount;
    }

    /**
     * Answers through the callback in three ways: null when there is no chatId, the cached account
     * at once, or, on the first call, the account after ChatManager has built the user. That
     * wrapper is then cached for later calls.
     */
    public void getChatAccount(Response.Listener<MscChatUserWrapper> callback) {
        if (chatId == null) {
            callback.onResponse(null);
            return;
        }
        if (chatAccount == null) {
            ChatManager.createUserFromEntityId(chatId, user -> {
                chatAccount = MscChatUserWrapper.builder(user);
                callback.onResponse(chatAccount);
            });
        } else {
            callback.onResponse(chatAccount);
        }
    }

    public String getChatId() {
        return chatId;
    }

    /**
     * Keeps the part of chatId before the first "@", so "user@server" gives "user"; an id without
     * "@" is returned whole.
     */
    public String getChatIdFilter() {
        return chatId != null ? chatId.split("@")[0] : null;
    }

    public DrinkLight getDrinkLight() {
        return drinkLight;
    }

    public String getEventId() {
        return eventId;
    }

    public VelbeliaBooking getExcursion() {
        return excursion;
    }

    /**
     * A null date returns the excursion unfiltered. Otherwise the excursion is returned only when
     * its begin date falls on the same day as date, and null is returned in every other case.
     */
    public VelbeliaBooking getExcursion(Date date) {
        if (date == null) {
            return excursion;
        }

        if (excursion == null) {
            return null;
        }

        if (DateUtils.isSameDay(date, excursion.getBegdate())) {
            return excursion;
        } else {
            return null;
        }

    }

    /**
     * Returns the same value as getMultiply.
     */
    public int getFBDays() {
        return multiply;
    }

    public String getFirstName() {
        return passenger.getFirstNameOrOtherName();
    }

    public int getMinAge() {
        return minAge;
    }

    public int getMultiply() {
        return multiply;
    }

    public NoBookableReason getNoBookableReason() {
        return noBookableReason;
    }

    public Price getNonRefundableCredit() {
        return nonRefundableCredit;
    }

    /**
     * Example: with nDinner 2 and nCocktail 3, getNumberMeal(true) gives 2 and
     * getNumberMeal(false) gives 3.
     */
    public int getNumberMeal(boolean isDinner) {
        return isDinner ? getnDinner() : getnCocktail();
    }

    public List<PassengerBooking> getPassengerBookings() {
        return passengerBookings;
    }

    public Price getPrice() {
        return price;
    }

    public String getPriceCode() {
        return priceCode;
    }

    /**
     * Maps the status to a localized string regardless of case. "upcoming" and
     * "didshowandupcoming" share one message, and "didshow" has its own. Any other or null status
     * yields a single space rather than null.
     */
    public String getTheatreMessage() {
        if (theatreStatus != null)
            switch (theatreStatus.toLowerCase()) {
                case "upcoming":
                case "didshowandupcoming":
                    return MscApplication.getAppContext().getString(R.string.theater_booking_upcoming);
                case "didshow":
                    return MscApplication.getAppContext().getString(R.string.theater_booking_didshow);
            }
        return " ";
    }

    public String getTheatreStatus() {
        return theatreStatus;
    }

    public DrillInfo.WatchedStatus getWatchedStatus() {
        return watchedStatus;
    }

    public int getnCocktail() {
        return nCocktail;
    }

    public int getnDinner() {
        return nDinner;
    }

    public boolean isAgeRange(AgeRange targetAgeRange) {
        return passenger.isAgeRange(targetAgeRange);
    }

    public boolean isCanBeInvite() {
        return canBeInvite;
    }

    public boolean isCanDeselected() {
        return canDeselected;
    }

    /**
     * True only for WATCHED; a null status counts as not complete.
     */
    public boolean isDrillComplete() {

        if (watchedStatus == null) {
            return false;
        }

        return watchedStatus == DrillInfo.WatchedStatus.WATCHED;
    }

    public boolean isInChatContat() {
        return inChatContat;
    }

    /**
     * With no booking or no valdatro date, the result is always true. Otherwise it is true
     * when daysBetween(day, valdatro) is positive. With incomingDate, the valdatro day
     * itself also counts.
     */
    public boolean isOverValdatroDay(Date day, boolean incomingDate) {
        if (passenger.getBooking() == null || passenger.getBooking().getValdatroDate() == null)
            return true;

        return (day != null && DateUtils.daysBetween(day, passenger.getBooking().getValdatroDate()) > 0)
                || (incomingDate && DateUtils.isSameDay(day, passenger.getBooking().getValdatroDate()));
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setCanBeInvite(boolean canBeInvite) {
        this.canBeInvite = canBeInvite;
    }

    public void setCanDeselected(boolean canDeselected) {
        this.canDeselected = canDeselected;
    }

    public void setChatAccount(MscChatUserWrapper chatAccount) {
        this.chatAccount = chatAccount;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setDrinkLight(DrinkLight drinkLight) {
        this.drinkLight = drinkLight;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExcursion(VelbeliaBooking excursion) {
        this.excursion = excursion;
    }

    public void setInChatContat(boolean inChatContat) {
        this.inChatContat = inChatContat;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public void setMultiply(int multiply) {
        this.multiply = multiply;
    }

    public void setNoBookableReason(NoBookableReason noBookableReason) {
        this.noBookableReason = noBookableReason;
    }

    public void setNonRefundableCredit(Price nonRefundableCredit) {
        this.nonRefundableCredit = nonRefundableCredit;
    }

    public void setPassengerBookings(List<PassengerBooking> passengerBookings) {
        this.passengerBookings = passengerBookings;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public void setPriceCode(String priceCode) {
        this.priceCode = priceCode;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setTheatreStatus(String theatreStatus) {
        this.theatreStatus = theatreStatus;
    }

    public void setWatchedStatus(DrillInfo.WatchedStatus watchedStatus) {
        this.watchedStatus = watchedStatus;
    }

    public void setnCocktail(int nCocktail) {
        this.nCocktail = nCocktail;
    }

    public void setnDinner(int nDinner) {
        this.nDinner = nDinner;
    }

    /**
     * A null status hides the message. A "didshow" status, in any case, shows it only when the
     * mate is not selectable. Any other status shows it whenever an eventId exists.
     */
    public boolean showTheatreMessage() {
        if (theatreStatus != null) {

            if ("didshow".equalsIgnoreCase(theatreStatus)) {
                return !isSelectable();
            }

            return eventId != null;
        }

        return false;
    }
}
