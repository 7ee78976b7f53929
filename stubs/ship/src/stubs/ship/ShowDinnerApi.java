/*
 * Stands in for the ship backend's show-and-dinner area (Valralia du Soleil): the venue with its shows,
 * showings and menus (seats left as occupancy and bookable flags), one show, the availability check for
 * a party at a time (holding the seats until the menus are chosen, the app lets the hold go through
 * onboard_cancel_restaurant_reservation, or its reservationDurationSec passes), booking a showing with or without dinner for guests of the
 * caller's booking (guests already booked answered with code 2 and result.bookedPassengers; charged to the booker's on-board account, ProfileApi), choosing the
 * menus of a held showing, and the bookings as personal-agenda items (for ProgramApi). Part of stubs.ship.ShipServer; seeded from
 * stubs/ship/data/showdinner.json, bookings kept in memory. Answers in the form of the app's
 * ValraliaDuSoleilDeserializer, RestaurantsFiltersResultDeserializer and RequestResultDeserializer.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class ShowDinnerApi {
    private final ShipServer s;
    private final JsonObject data;
    /** Bookings: {id, showingId, dinner, guestIds[], dinners[], bookedBy}. */
    private final List<JsonObject> bookings = new ArrayList<>();
    /** Seats held by an availability check until the menus are chosen: reservationId -> {showingId, dinner, guests}. */
    private final Map<String, JsonObject> holds = new LinkedHashMap<>();
    /** How long an availability check holds the seats (reservationDurationSec, as told to the app). */
    private static final int HOLD_SECONDS = 3600;
    private int next = 1;

    ShowDinnerApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("showdinner.json"), StandardCharsets.UTF_8)) {
            this.data = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    void register() {
        s.route("onboard_valralia_main", ShipServer.Access.PASSENGER, this::main);
        s.route("onboard_valralia_data", ShipServer.Access.PASSENGER, this::one);
        s.route("onboard_valralia_availability", ShipServer.Access.PASSENGER, this::availability);
        s.route("onboard_valralia_book", ShipServer.Access.PASSENGER, s.booking(this::book));
        s.route("onboard_valralia_menu", ShipServer.Access.PASSENGER, this::menu);
    }

    /** {valralia:{location, description, shows}, dinnerTypes, terms, bookable}. */
    private JsonElement main(ShipServer.Call c) {
        JsonArray shows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("shows")) shows.add(show(e.getAsJsonObject()));
        JsonObject valralia = new JsonObject();
        valralia.add("location", data.get("location").deepCopy());
        valralia.addProperty("description", ShipServer.str(data, "description"));
        valralia.add("shows", shows);
        valralia.add("mediaGallery", data.get("mediaGallery").deepCopy()); // the venue card's pictures
        JsonObject out = frame();
        out.add("valralia", valralia);
        return s.pictures(out);
    }

    /** onboard_valralia_data?id=: {show, dinnerTypes, terms, bookable} of one show. */
    private JsonElement one(ShipServer.Call c) {
        for (JsonElement e : data.getAsJsonArray("shows"))
            if (e.getAsJsonObject().get("id").getAsString().equals(c.param("id"))) {
                JsonObject out = frame();
                out.add("show", show(e.getAsJsonObject()));
                return s.pictures(out);
            }
        throw new ShipServer.ApiError("404", "No such show");
    }

    /** check-valralia-availability {guests, date}: the showings starting then (show or dinner) with seats for the party, held. */
    private JsonElement availability(ShipServer.Call c) {
        int guests = Integer.parseInt(c.param("guests"));
        String date = c.param("date");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("shows"))
            for (JsonElement x : e.getAsJsonObject().getAsJsonArray("showings")) {
                JsonObject sh = x.getAsJsonObject();
                boolean dinner = date.equals(start(sh, true));
                if (!dinner && !date.equals(start(sh, false))) continue;
                JsonArray times = new JsonArray();
                if (open(sh) && seatsLeft(sh, dinner) >= guests) {
                    JsonObject hold = new JsonObject();
                    hold.addProperty("showingId", ShipServer.str(sh, "id"));
                    hold.addProperty("dinner", dinner);
                    hold.addProperty("guests", guests);
                    hold.addProperty("heldBy", c.passengerId());
                    hold.addProperty("until", System.currentTimeMillis() + HOLD_SECONDS * 1000L);
                    String id = "VB" + (next++);
                    holds.put(id, hold);
                    JsonObject time = new JsonObject();
                    time.addProperty("time", date);
                    time.addProperty("product", ShipServer.str(sh, "id"));
                    time.addProperty("reservationId", id);
                    time.addProperty("reservationDurationSec", HOLD_SECONDS);
                    times.add(time);
                }
                JsonObject o = new JsonObject();
                o.addProperty("restaurantCode", ShipServer.str(e.getAsJsonObject(), "id"));
                o.add("times", times);
                out.add(o);
            }
        JsonObject d = new JsonObject();
        d.add("restaurants", out);
        return d;
    }

    /** book-valralia {showId, dateTime, dinner, participantIds[], dinners[], pinCode}. */
    private JsonElement book(ShipServer.Call c) {
        boolean dinner = c.params.has("dinner") && c.params.get("dinner").getAsBoolean();
        JsonObject sh = null;
        for (JsonElement e : data.getAsJsonArray("shows"))
            if (ShipServer.str(e.getAsJsonObject(), "id").equals(c.param("showId")))
                for (JsonElement x : e.getAsJsonObject().getAsJsonArray("showings"))
                    if (start(x.getAsJsonObject(), dinner).equals(c.param("dateTime"))) sh = x.getAsJsonObject();
        if (sh == null) throw new ShipServer.ApiError("404", "No such showing");
        store(c, sh, dinner, ShipServer.strings(c.params.get("participantIds")), ShipServer.strings(c.params.get("dinners")), null);
        return new JsonObject();
    }

    /**
     * The app lets go of a hold it no longer wants (a new date or time chosen, the booking left) through
     * onboard_cancel_restaurant_reservation with its id; true when it was a hold of the caller's booking.
     */
    boolean release(String reservationId, ShipServer.Call c) {
        JsonObject hold = holds.get(reservationId);
        if (hold == null || s.bookingOf(ShipServer.str(hold, "heldBy")) != c.booking) return false;
        holds.remove(reservationId);
        return true;
    }

    /** Holds whose reservationDurationSec has passed free their seats. */
    private void expireHolds() {
        holds.values().removeIf(h -> h.get("until").getAsLong() < System.currentTimeMillis());
    }

    /** select-valralia-menu {reservationId, participantIds[], dinners[]}: books the held showing for the guests. */
    private JsonElement menu(ShipServer.Call c) {
        expireHolds();
        JsonObject hold = holds.get(c.param("reservationId"));
        if (hold == null) throw new ShipServer.ApiError("404", "No such reservation");
        JsonObject sh = showing(ShipServer.str(hold, "showingId"));
        String id = c.param("reservationId");
        store(c, sh, hold.get("dinner").getAsBoolean(), ShipServer.strings(c.params.get("participantIds")), ShipServer.strings(c.params.get("dinners")), id);
        JsonObject item = new JsonObject();
        item.addProperty("reservationId", id);
        item.addProperty("extended", false);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject d = new JsonObject();
        d.add("items", items);
        return d;
    }

    /** Books the showing for the guests (the caller's booking's, or others aboard her Add found) when each has a menu of the show for dinner and seats are left. */
    private void store(ShipServer.Call c, JsonObject sh, boolean dinner, List<String> ids, List<String> dinners, String held) {
        if (ids.isEmpty()) ids.add(c.passengerId());
        for (String id : ids)
            s.checkGuest(id);
        JsonObject show = showOf(ShipServer.str(sh, "id"));
        String showId = ShipServer.str(show, "id");
        if (dinner && dinners.size() != ids.size()) throw new ShipServer.ApiError("420", "Choose a menu for each guest");
        for (String m : dinners)
            if (!showId.equals(menu(m, "show"))) throw new ShipServer.ApiError("420", "No such menu: " + m);
        JsonArray booked = new JsonArray();
        for (JsonObject b : bookings)
            if (ShipServer.str(b, "showingId").equals(ShipServer.str(sh, "id")))
                for (String g : ShipServer.strings(b.get("guestIds")))
                    if (ids.contains(g)) booked.add(g);
        if (booked.size() > 0) throw new ShipServer.ApiError("2", "A guest is already booked for this show").with("bookedPassengers", booked);
        JsonObject hold = held == null ? null : holds.remove(held);
        if (!open(sh) || seatsLeft(sh, dinner) < ids.size()) {
            if (hold != null) holds.put(held, hold);
            throw new ShipServer.ApiError("420", "This show is no longer available");
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", held != null ? held : "VB" + (next++));
        b.addProperty("showingId", ShipServer.str(sh, "id"));
        b.addProperty("dinner", dinner);
        JsonArray g = new JsonArray(), d = new JsonArray();
        ids.forEach(g::add);
        dinners.forEach(d::add);
        b.add("guestIds", g);
        b.add("dinners", d);
        b.addProperty("bookedBy", c.passengerId());
        bookings.add(b);
        s.profile.post(c.passengerId(), "db", ShipServer.str(show, "name"), show.getAsJsonObject(dinner ? "showAndDinnerPrice" : "showPrice").get("value").getAsDouble() * ids.size()); // charged to the booker's cabin, as the receipt says
    }

    /** The guest's bookings as personal-agenda items (DailyActivity.parseActivity): category "valralia", the show with its showing, the guests with their menus. */
    List<JsonObject> agendaItems(String passengerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : bookings)
            for (JsonElement e : data.getAsJsonArray("shows"))
                for (JsonElement x : e.getAsJsonObject().getAsJsonArray("showings"))
                    if (ShipServer.str(x.getAsJsonObject(), "id").equals(ShipServer.str(b, "showingId")) && ShipServer.strings(b.get("guestIds")).contains(passengerId))
                        out.add(agendaItem(b, e.getAsJsonObject(), x.getAsJsonObject()));
        return out;
    }

    private JsonObject agendaItem(JsonObject b, JsonObject show, JsonObject sh) {
        boolean dinner = b.get("dinner").getAsBoolean();
        int day = sh.get("day").getAsInt();
        JsonObject showing = new JsonObject();
        showing.addProperty("id", ShipServer.str(sh, "id"));
        showing.addProperty("startTime", start(sh, dinner));
        showing.addProperty("endTime", s.at(day, ShipServer.str(sh, "end")));
        showing.addProperty("dinner", dinner);
        JsonObject o = new JsonObject(), sw = new JsonObject();
        for (String k : new String[]{"id", "name", "title", "shortDescription", "description"}) sw.add(k, show.get(k));
        sw.add("showing", showing);
        JsonArray guests = new JsonArray();
        List<String> ids = ShipServer.strings(b.get("guestIds")), menus = ShipServer.strings(b.get("dinners"));
        for (int i = 0; i < ids.size(); i++) {
            JsonObject g = s.passengerJson(s.passenger(ids.get(i)), s.bookingOf(ids.get(i)));
            if (i < menus.size()) g.addProperty("menu", menu(menus.get(i), "name"));
            guests.add(g);
        }
        o.addProperty("id", ShipServer.str(b, "id"));
        o.addProperty("title", ShipServer.str(show, "title"));
        o.addProperty("description", ShipServer.str(show, "shortDescription"));
        o.addProperty("startTime", start(sh, dinner));
        o.add("endTime", showing.get("endTime"));
        o.addProperty("date", s.at(day, null));
        o.add("location", data.get("location").deepCopy());
        o.addProperty("functionalCategory", "valralia");
        o.addProperty("ticketNumber", ShipServer.str(b, "id"));
        o.addProperty("addedToPersonalAgenda", true);
        o.add("show", sw);
        o.add("passengers", guests);
        return o;
    }

    // ------------------------------------------------------------ helpers

    private JsonObject frame() {
        JsonArray menus = new JsonArray();
        for (JsonElement m : data.getAsJsonArray("menus")) menus.add(m.deepCopy());
        JsonObject out = new JsonObject();
        out.add("dinnerTypes", menus);
        out.addProperty("terms", ShipServer.str(data, "terms"));
        out.addProperty("bookable", true);
        return out;
    }

    /** A show with its days of the week and its showings grouped by date, each with occupancy (0 free, 1 few seats, 2 sold out). */
    private JsonObject show(JsonObject sh) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "title", "shortDescription", "description", "serviceChargePercentage"}) o.add(k, sh.get(k));
        o.add("showPrice", sh.get("showPrice").deepCopy());
        o.add("showAndDinnerPrice", sh.get("showAndDinnerPrice").deepCopy());
        o.add("mediaGallery", sh.get("mediaGallery").deepCopy()); // the show card's pictures
        Map<Integer, JsonArray> byDay = new LinkedHashMap<>();
        JsonArray weekdays = new JsonArray();
        for (JsonElement x : sh.getAsJsonArray("showings")) {
            JsonObject w = x.getAsJsonObject();
            int day = w.get("day").getAsInt();
            JsonObject showing = new JsonObject();
            showing.addProperty("id", ShipServer.str(w, "id"));
            showing.addProperty("onAir", false);
            showing.addProperty("startTimeShowAndDinner", start(w, true));
            showing.addProperty("endTimeShowAndDinner", s.at(day, ShipServer.str(w, "end")));
            showing.addProperty("occupancyShowAndDinner", occupancy(w, true));
            showing.addProperty("bookableShowAndDinner", open(w) && seatsLeft(w, true) > 0);
            showing.addProperty("startTimeShowOnly", start(w, false));
            showing.addProperty("endTimeShowOnly", s.at(day, ShipServer.str(w, "end")));
            showing.addProperty("occupancyShowOnly", occupancy(w, false));
            showing.addProperty("bookableShowOnly", open(w) && seatsLeft(w, false) > 0);
            if (!byDay.containsKey(day)) weekdays.add(weekday(day));
            byDay.computeIfAbsent(day, d -> new JsonArray()).add(showing);
        }
        JsonArray dates = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : byDay.entrySet()) {
            JsonObject date = new JsonObject();
            date.addProperty("date", s.at(e.getKey(), null));
            date.add("showings", e.getValue());
            dates.add(date);
        }
        o.add("days", weekdays);
        o.add("dates", dates);
        return o;
    }

    private String start(JsonObject showing, boolean dinner) {
        return s.at(showing.get("day").getAsInt(), ShipServer.str(showing, dinner ? "dinner" : "show"));
    }

    /** Only showings from today to the day before disembarkation can be booked. */
    private boolean open(JsonObject showing) {
        int day = showing.get("day").getAsInt();
        return day >= s.currentDay() && day < s.lastDay();
    }

    private int occupancy(JsonObject showing, boolean dinner) {
        int left = seatsLeft(showing, dinner);
        return left <= 0 ? 2 : left <= data.get("fewSeatsLeft").getAsInt() ? 1 : 0;
    }

    private int seatsLeft(JsonObject showing, boolean dinner) {
        int taken = 0;
        expireHolds();
        String id = ShipServer.str(showing, "id");
        for (JsonObject b : bookings)
            if (id.equals(ShipServer.str(b, "showingId")) && b.get("dinner").getAsBoolean() == dinner) taken += b.getAsJsonArray("guestIds").size();
        for (JsonObject h : holds.values())
            if (id.equals(ShipServer.str(h, "showingId")) && h.get("dinner").getAsBoolean() == dinner) taken += h.get("guests").getAsInt();
        return showing.get(dinner ? "seatsShowAndDinner" : "seatsShowOnly").getAsInt() - taken;
    }

    private JsonObject showing(String id) {
        for (JsonElement e : data.getAsJsonArray("shows"))
            for (JsonElement x : e.getAsJsonObject().getAsJsonArray("showings"))
                if (id.equals(ShipServer.str(x.getAsJsonObject(), "id"))) return x.getAsJsonObject();
        throw new ShipServer.ApiError("404", "No such showing");
    }

    private JsonObject showOf(String showingId) {
        for (JsonElement e : data.getAsJsonArray("shows"))
            for (JsonElement x : e.getAsJsonObject().getAsJsonArray("showings"))
                if (showingId.equals(ShipServer.str(x.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    private String menu(String code, String field) {
        for (JsonElement m : data.getAsJsonArray("menus"))
            if (code.equals(ShipServer.str(m.getAsJsonObject(), "code"))) return ShipServer.str(m.getAsJsonObject(), field);
        return null;
    }

    /** Calendar's day of the week (1 = Sunday ... 7 = Saturday) of a cruise day. */
    private int weekday(int day) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(s.embarkation + (day - 1) * 86_400_000L);
        return cal.get(Calendar.DAY_OF_WEEK);
    }
}
