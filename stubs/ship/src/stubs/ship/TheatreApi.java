/*
 * Stands in for the ship backend's theatre area (theatre list, one show, with their show times not yet over by the ship's clock and their pictures, booking a show time for guests
 * of the caller's booking (a guest's ticket of the same show moves to the new time), cancelling a ticket, the guests'
 * upcoming or attended tickets of a show in its travel mates (a ticket whose show time is over is the show attended); the guest's tickets also show in ProgramApi's personal agenda).
 * Part of stubs.ship.ShipServer; seats and tickets are kept in memory, seeded from stubs/ship/data/theatre.json. Answers in the form of the app's
 * TheatreDeserializer and TheatreReservationSerializer.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TheatreApi {
    private final ShipServer s;
    private final JsonObject data;
    /** Ticket number -> {dateId, guestIds[], bookedBy}. */
    private final Map<String, JsonObject> tickets = new LinkedHashMap<>();
    private int nextTicket = 1;

    TheatreApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("theatre.json"), StandardCharsets.UTF_8)) {
            this.data = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    void register() {
        s.route("onboard_get_theatre_list", ShipServer.Access.PASSENGER, c -> theaters(c, null));
        s.route("onboard_get_theatre_show", ShipServer.Access.PASSENGER, c -> theaters(c, c.param("id")));
        s.route("onboard_book_theatre_reservation", ShipServer.Access.PASSENGER, s.booking(this::book));
        s.route("onboard_cancel_theatre", ShipServer.Access.PASSENGER, this::cancel);
        ShipServer.Handler mates = s.handler("onboard_get_travel_mates_theatre"); // ProgramApi's: the guests of the caller's booking
        s.route("onboard_get_travel_mates_theatre", ShipServer.Access.PASSENGER, c -> upcoming(mates.handle(c), c.param("id")));
    }

    /** Marks the guests holding a ticket of the show (?id=) with status upcoming and the ticket's show time (PassengerWrapper ~80). */
    private JsonElement upcoming(JsonElement mates, String show) {
        if (show == null) return mates;
        for (JsonElement m : mates.getAsJsonArray()) {
            JsonObject p = m.getAsJsonObject().getAsJsonObject("passenger");
            for (JsonObject t : tickets.values())
                if (show.equals(showOf(ShipServer.str(t, "dateId"))) && ShipServer.strings(t.get("guestIds")).contains(ShipServer.str(p, "passengerId"))) {
                    boolean seen = past(date(ShipServer.str(t, "dateId")), "end"); // a show seen is not booked again (once per cruise)
                    p.addProperty("status", seen ? "didshow" : "upcoming");
                    p.addProperty("selectable", !seen);
                    p.addProperty("eventId", ShipServer.str(t, "dateId"));
                }
        }
        return mates;
    }

    /** The theatres with their shows (only the show whose id or name is given, when one is). */
    private JsonElement theaters(ShipServer.Call c, String show) {
        JsonArray out = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("theaters")) {
            JsonObject th = t.getAsJsonObject();
            JsonArray events = new JsonArray();
            for (JsonElement e : th.getAsJsonArray("events")) {
                JsonObject ev = e.getAsJsonObject();
                if (show == null || show.equals(ShipServer.str(ev, "id")) || show.equalsIgnoreCase(ShipServer.str(ev, "name"))) {
                    JsonObject o = event(ev, c);
                    if (o.getAsJsonArray("dates").size() > 0) events.add(o); // a show whose times are all over is no longer listed
                }
            }
            if (events.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", ShipServer.str(th, "id"));
            o.addProperty("name", ShipServer.str(th, "name"));
            o.add("location", location(th));
            o.add("events", events);
            out.add(o);
        }
        if (show != null && out.size() == 0) throw new ShipServer.ApiError("404", "No such show");
        JsonObject d = new JsonObject();
        d.add("theaters", out);
        return d;
    }

    /** One show with its times not yet over (on air once started, bookable before), seats left and the caller's ticket (status BOOKED, cancellable) if any. */
    private JsonObject event(JsonObject ev, ShipServer.Call c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "description", "shortDescription", "featuring", "category"})
            o.addProperty(k, ShipServer.str(ev, k));
        o.addProperty("minAge", ev.get("minAge").getAsInt());
        o.add("mediaGallery", ev.get("mediaGallery").deepCopy());
        JsonArray dates = new JsonArray();
        boolean anyOpen = false;
        String ticket = null;
        boolean seen = false; // the ticket's show time is over: the show attended (TheatreShow.isAlreadySee), no longer cancellable
        for (JsonElement de : ev.getAsJsonArray("dates")) {
            JsonObject d = de.getAsJsonObject();
            int day = d.get("day").getAsInt();
            boolean over = past(d, "end");
            for (Map.Entry<String, JsonObject> t : tickets.entrySet())
                if (ShipServer.str(d, "id").equals(ShipServer.str(t.getValue(), "dateId")) && ShipServer.strings(t.getValue().get("guestIds")).contains(c.passengerId())) {
                    ticket = t.getKey();
                    seen = over;
                }
            if (over) continue;
            int left = seatsLeft(d);
            boolean begun = past(d, "start");
            boolean open = !begun && left > 0;
            anyOpen |= open;
            JsonObject x = new JsonObject();
            x.addProperty("id", ShipServer.str(d, "id"));
            x.addProperty("startEvent", s.at(day, ShipServer.str(d, "start")));
            x.addProperty("endEvent", s.at(day, ShipServer.str(d, "end")));
            x.addProperty("seatsLeft", left);
            x.addProperty("occupancy", d.get("seats").getAsInt() - left);
            x.addProperty("onAir", begun);
            x.addProperty("bookable", open);
            dates.add(x);
        }
        o.add("dates", dates);
        o.addProperty("bookable", anyOpen);
        o.addProperty("noBookableReason", anyOpen ? "NONE" : "SOLD_OUT");
        o.addProperty("status", ticket == null ? "NOT_BOOKED" : seen ? "DidShow" : "BOOKED");
        o.addProperty("ticketNumber", ticket);
        o.addProperty("cancellable", ticket != null && !seen);
        return s.pictures(o);
    }

    /** book-theater {eventId (a show time id), pinCode, forceOverlapping, participants[]}: a ticket for the guests. */
    private JsonElement book(ShipServer.Call c) {
        JsonObject date = date(c.param("eventId"));
        if (date == null) throw new ShipServer.ApiError("404", "No such show time");
        List<String> who = ShipServer.strings(c.params.get("participants"));
        if (who.isEmpty()) who.add(c.passengerId());
        for (String id : who)
            s.checkGuest(id);
        if (past(date, "start")) throw new ShipServer.ApiError("420", "This show time has begun");
        if (seatsLeft(date) < who.size()) throw new ShipServer.ApiError("420", "Not enough seats left");
        if (!"true".equals(c.param("forceOverlapping")))
            for (JsonObject t : tickets.values()) {
                JsonObject other = date(ShipServer.str(t, "dateId"));
                boolean sameTime = other.get("day").equals(date.get("day")) && ShipServer.str(other, "start").equals(ShipServer.str(date, "start"));
                for (String id : ShipServer.strings(t.get("guestIds")))
                    if (sameTime && who.contains(id)) throw new ShipServer.ApiError("2", "A guest already has a show at this time");
            }
        // A guest holding a ticket of this show has it changed to this time (the guests' "Change reservation").
        for (java.util.Iterator<JsonObject> it = tickets.values().iterator(); it.hasNext(); ) {
            JsonObject t = it.next();
            if (!showOf(ShipServer.str(date, "id")).equals(showOf(ShipServer.str(t, "dateId")))) continue;
            JsonArray kept = new JsonArray();
            for (String id : ShipServer.strings(t.get("guestIds"))) if (!who.contains(id)) kept.add(id);
            if (kept.size() == 0) it.remove(); else t.add("guestIds", kept);
        }
        String number = "T" + (nextTicket++);
        JsonObject t = new JsonObject();
        t.addProperty("dateId", ShipServer.str(date, "id"));
        JsonArray guests = new JsonArray();
        for (String id : who) guests.add(id);
        t.add("guestIds", guests);
        t.addProperty("bookedBy", c.passengerId());
        tickets.put(number, t);
        JsonObject d = new JsonObject();
        d.addProperty("ticketNumber", number);
        return d;
    }

    /** cancel-book-theater {ticketNumber}: frees the seats of a ticket of the caller's booking. */
    private JsonElement cancel(ShipServer.Call c) {
        String number = c.param("ticketNumber") != null ? c.param("ticketNumber") : c.param("id");
        JsonObject t = number == null ? null : tickets.get(number);
        if (t == null || s.bookingOf(ShipServer.str(t, "bookedBy")) != c.booking) throw new ShipServer.ApiError("404", "No such ticket");
        tickets.remove(number);
        JsonObject d = new JsonObject();
        d.addProperty("cancelled", number);
        return d;
    }

    /** The guest's tickets as the personal agenda lists them (DailyActivity.parseActivity; functional category theater). */
    List<JsonObject> agendaItems(String passengerId) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (Map.Entry<String, JsonObject> t : tickets.entrySet()) {
            if (!ShipServer.strings(t.getValue().get("guestIds")).contains(passengerId)) continue;
            for (JsonElement th : data.getAsJsonArray("theaters"))
                for (JsonElement e : th.getAsJsonObject().getAsJsonArray("events"))
                    for (JsonElement de : e.getAsJsonObject().getAsJsonArray("dates")) {
                        JsonObject ev = e.getAsJsonObject(), d = de.getAsJsonObject();
                        if (!ShipServer.str(d, "id").equals(ShipServer.str(t.getValue(), "dateId"))) continue;
                        int day = d.get("day").getAsInt();
                        JsonObject o = new JsonObject();
                        o.addProperty("id", ShipServer.str(d, "id"));
                        o.addProperty("title", ShipServer.str(ev, "name"));
                        o.addProperty("description", ShipServer.str(ev, "shortDescription"));
                        o.addProperty("startTime", s.at(day, ShipServer.str(d, "start")));
                        o.addProperty("endTime", s.at(day, ShipServer.str(d, "end")));
                        o.addProperty("date", s.at(day, null));
                        o.add("location", location(th.getAsJsonObject()));
                        o.addProperty("functionalCategory", "theater");
                        o.addProperty("showId", ShipServer.str(ev, "id"));
                        o.addProperty("ticketNumber", t.getKey());
                        o.addProperty("addedToPersonalAgenda", true);
                        out.add(o);
                    }
        }
        return out;
    }

    /** A theatre's location: its id, deck and name. */
    private static JsonObject location(JsonObject th) {
        JsonObject location = new JsonObject();
        location.addProperty("id", ShipServer.str(th, "id"));
        location.addProperty("deck", ShipServer.str(th, "deck"));
        location.addProperty("description", ShipServer.str(th, "name"));
        return location;
    }

    /** Whether a show time's "start" or "end" has come by the ship's clock (its end come, a ticket of it is the show attended). */
    private boolean past(JsonObject date, String key) {
        return s.at(date.get("day").getAsInt(), ShipServer.str(date, key)).compareTo(s.systemDate()) <= 0;
    }

    private int seatsLeft(JsonObject date) {
        int taken = 0;
        for (JsonObject t : tickets.values())
            if (ShipServer.str(date, "id").equals(ShipServer.str(t, "dateId"))) taken += t.getAsJsonArray("guestIds").size();
        return date.get("seats").getAsInt() - taken;
    }

    /** The id of the show a show time belongs to. */
    private String showOf(String dateId) { return ShipServer.str(date(dateId, true), "id"); }

    private JsonObject date(String id) { return date(id, false); }

    /** The show time, or with show the show holding it; null when none. */
    private JsonObject date(String id, boolean show) {
        if (id == null) return null;
        for (JsonElement t : data.getAsJsonArray("theaters"))
            for (JsonElement e : t.getAsJsonObject().getAsJsonArray("events"))
                for (JsonElement d : e.getAsJsonObject().getAsJsonArray("dates"))
                    if (id.equals(ShipServer.str(d.getAsJsonObject(), "id"))) return (show ? e : d).getAsJsonObject();
        return null;
    }
}
