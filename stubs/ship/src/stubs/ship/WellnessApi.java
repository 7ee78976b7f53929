/*
 * Stands in for the ship backend's spa (wellness) area: the categories with their treatments, the
 * treatments of a category (or the treatments matching the search filter), one treatment, the
 * filter choices, a treatment's free times for a guest and the spa booking, charged to the booker's on-board account (ProfileApi; the guest's bookings also show in
 * ProgramApi's personal agenda). Part of
 * stubs.ship.ShipServer; seeded from stubs/ship/data/wellness.json. Bookings take the treatment's times (one guest each, or the seats a
 * treatment names), so later answers show a treatment without free times as not bookable. On a special offer's day (program.json) the
 * treatments it names are priced and charged less its discount.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WellnessApi {
    private final ShipServer s;
    /** "treatmentId yyyyMMddHHmmss" -> passenger ids booked at that time ("treatmentId null": left to the spa desk). */
    private final Map<String, List<String>> booked = new HashMap<>();
    private int nextReservation = 7001;

    WellnessApi(ShipServer s) { this.s = s; }

    void register() {
        s.route("onboard_wellness_categories", ShipServer.Access.PASSENGER, this::categories);
        s.route("onboard_wellness_treatments", ShipServer.Access.PASSENGER, this::treatments);
        s.route("onboard_wellness_search", ShipServer.Access.PASSENGER, this::treatments);
        s.route("onboard_wellness_treatment", ShipServer.Access.PASSENGER, this::treatment);
        s.route("onboard_wellness_filter", ShipServer.Access.PASSENGER, c -> filter());
        s.route("onboard_wellness_booking", ShipServer.Access.PASSENGER, s.booking(this::book));
        s.route("onboard_wellness_availability", ShipServer.Access.PASSENGER, this::availability);
    }

    /** WellnessCategoriesDeserializer: {terms, global, categories:[{id, name, description, treatments}]}. */
    private JsonElement categories(ShipServer.Call c) {
        JsonObject data = frame(false);
        JsonArray cats = new JsonArray();
        for (JsonElement e : s.wellness.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject().deepCopy();
            JsonArray treatments = new JsonArray();
            for (JsonObject t : matching(list(ShipServer.str(cat, "id")), null, null)) treatments.add(treatment(t));
            cat.add("treatments", treatments);
            cats.add(cat);
        }
        data.add("categories", cats);
        return data;
    }

    /**
     * WellnessTreatmentsDeserializer: the treatments of category ?id=, or with the JSON-RPC
     * search-spa-treatment body {categories, locations, durations} (null: any) those matching it.
     */
    private JsonElement treatments(ShipServer.Call c) {
        List<String> cats = c.param("id") != null ? list(c.param("id")) : strings(c.params.get("categories"));
        List<JsonObject> found = matching(cats, strings(c.params.get("locations")), strings(c.params.get("durations")));
        JsonObject data = frame(true);
        JsonArray out = new JsonArray();
        for (JsonObject t : found) out.add(treatment(t));
        data.add("treatments", out);
        return data;
    }

    private JsonElement treatment(ShipServer.Call c) {
        JsonObject t = find(c.param("id"));
        if (t == null) throw new ShipServer.ApiError("404", "No such treatment");
        JsonObject data = frame(true);
        JsonArray out = new JsonArray();
        out.add(treatment(t));
        data.add("treatments", out);
        data.add("treatment", out.get(0).deepCopy());
        return data;
    }

    /** WellnessFilterDeserializer: categories, locations, durations and the category/location/duration counts. */
    private JsonElement filter() {
        JsonArray cats = new JsonArray(), durations = new JsonArray(), combos = new JsonArray();
        for (JsonElement e : s.wellness.getAsJsonArray("categories")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", ShipServer.str(e.getAsJsonObject(), "id"));
            o.addProperty("name", ShipServer.str(e.getAsJsonObject(), "name"));
            cats.add(o);
        }
        Map<String, Integer> count = new LinkedHashMap<>();
        java.util.TreeSet<Integer> mins = new java.util.TreeSet<>();
        for (JsonElement e : s.wellness.getAsJsonArray("treatments")) {
            JsonObject t = e.getAsJsonObject();
            mins.add(t.get("duration").getAsInt());
            count.merge(ShipServer.str(t, "category") + "\n" + ShipServer.str(t, "location") + "\n" + t.get("duration").getAsInt(), 1, Integer::sum);
        }
        for (int m : mins) {
            JsonObject o = new JsonObject();
            o.addProperty("duration", m);
            durations.add(o);
        }
        for (Map.Entry<String, Integer> en : count.entrySet()) {
            String[] k = en.getKey().split("\n");
            JsonObject o = new JsonObject();
            o.addProperty("category", k[0]);
            o.addProperty("location", k[1]);
            o.addProperty("duration", k[2]);
            o.addProperty("treatmentCount", String.valueOf(en.getValue()));
            combos.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("categories", cats);
        data.add("locations", s.wellness.getAsJsonArray("locations").deepCopy());
        data.add("durations", durations);
        data.add("category_location_duration", combos);
        return data;
    }

    /** spa-booking {treatmentId, participants[], dateTimes[] (yyyyMMddHHmmss, one per participant or one for all)}. */
    private JsonElement book(ShipServer.Call c) {
        JsonObject t = find(c.param("treatmentId"));
        if (t == null) throw new ShipServer.ApiError("404", "No such treatment");
        List<String> who = ShipServer.strings(c.params.get("participants"));
        if (who.isEmpty()) who.add(c.passengerId());
        for (String id : who)
            s.checkGuest(id);
        List<String> dates = strings(c.params.get("dateTimes"));
        if (dates == null || dates.isEmpty()) {
            String next = nextFree(t, who.size());
            if (next == null) throw new ShipServer.ApiError("420", "No free time left");
            dates = list(next);
        }
        Map<String, List<String>> wanted = new LinkedHashMap<>();
        for (int i = 0; i < who.size(); i++) {
            String date = dates.get(Math.min(i, dates.size() - 1));
            if (date.length() == 12) date = date + "00";
            // "null": a guest the app sends without a time (its receipt sends them to the spa desk), booked with no time and no seat taken
            if (!date.equals("null") && !offered(t, date)) throw new ShipServer.ApiError("420", "This time is not offered: " + date);
            wanted.computeIfAbsent(date, k -> new ArrayList<>()).add(who.get(i));
        }
        for (Map.Entry<String, List<String>> w : wanted.entrySet())
            if (!w.getKey().equals("null") && left(t, w.getKey()) < w.getValue().size()) throw new ShipServer.ApiError("420", "This time is no longer available");
        JsonArray items = new JsonArray();
        for (Map.Entry<String, List<String>> w : wanted.entrySet()) {
            booked.computeIfAbsent(ShipServer.str(t, "id") + " " + w.getKey(), k -> new ArrayList<>()).addAll(w.getValue());
            JsonObject item = new JsonObject();
            item.addProperty("reservationId", "SP" + (nextReservation++));
            item.addProperty("date", w.getKey().equals("null") ? null : w.getKey());
            JsonArray g = new JsonArray();
            w.getValue().forEach(g::add);
            item.add("participants", g);
            items.add(item);
        }
        s.profile.post(c.passengerId(), "db", ShipServer.str(t, "name"), price(t, discount(t)) * who.size()); // charged to the booker's cabin, as the receipt says
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }

    /** get-treatment-availability {passengerId, treatmentId}: DataTimeDeserializer's {slots:[{dateTime, price}]}, the times still free for that guest. */
    private JsonElement availability(ShipServer.Call c) {
        JsonObject t = find(c.param("treatmentId"));
        if (t == null) throw new ShipServer.ApiError("404", "No such treatment");
        String guest = c.param("passengerId") == null ? c.passengerId() : c.param("passengerId");
        s.checkGuest(guest);
        JsonArray slots = new JsonArray();
        double value = price(t, discount(t)); // today's, the same at every time
        for (int day = s.firstOpenDay(); day < s.lastDay(); day++)
            for (JsonElement h : t.getAsJsonArray("times")) {
                String date = s.at(day, h.getAsString());
                if (!later(date) || left(t, date) <= 0 || booked.getOrDefault(ShipServer.str(t, "id") + " " + date, new ArrayList<>()).contains(guest)) continue;
                JsonObject price = new JsonObject(), slot = new JsonObject();
                price.addProperty("currency", "EUR");
                price.addProperty("value", value);
                slot.addProperty("dateTime", date);
                slot.add("price", price);
                slots.add(slot);
            }
        JsonObject data = new JsonObject();
        data.add("slots", slots);
        return data;
    }

    /** Takes the guest off the times booked of treatment id (the agenda's entry removed); whether the guest had one. */
    boolean cancel(String id, String passengerId) {
        boolean was = false;
        for (Map.Entry<String, List<String>> b : booked.entrySet()) if (b.getKey().startsWith(id + " ")) was |= b.getValue().remove(passengerId);
        return was;
    }

    /** The guest's treatments as the personal agenda lists them (DailyActivity.parseActivity; functional category wellness), with the guests of the caller's booking at that time; with desk, also those left to the spa desk (no time: the add-ons list them). */
    List<JsonObject> agendaItems(String passengerId, boolean desk) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> b : booked.entrySet()) {
            String[] k = b.getKey().split(" ");
            String time = k[1].equals("null") ? null : k[1];
            if (!b.getValue().contains(passengerId) || time == null && !desk) continue;
            JsonObject t = find(k[0]), o = new JsonObject();
            int minutes = t.get("duration").getAsInt();
            JsonArray guests = new JsonArray();
            for (String id : b.getValue()) {
                if (s.bookingOf(id) != s.bookingOf(passengerId)) continue;
                JsonObject g = s.passengerJson(s.passenger(id), s.bookingOf(id));
                g.addProperty("startTime", time);
                g.addProperty("duration", minutes);
                guests.add(g);
            }
            o.addProperty("id", k[0]);
            o.addProperty("title", ShipServer.str(t, "name"));
            o.addProperty("description", ShipServer.str(t, "description"));
            o.addProperty("startTime", time);
            if (time != null) o.addProperty("endTime", s.at(s.dayOf(k[1]), k[1].substring(8, 10) + ":" + (Integer.parseInt(k[1].substring(10, 12)) + minutes)));
            o.addProperty("date", time);
            o.add("location", location(ShipServer.str(t, "location")));
            o.addProperty("functionalCategory", "wellness");
            o.addProperty("addedToPersonalAgenda", true);
            o.add("passengers", guests);
            out.add(o);
        }
        return out;
    }

    // ------------------------------------------------------------ helpers

    /** The percent off of today's special offer (program.json) naming the treatment among its items; 0 without one. */
    private int discount(JsonObject t) {
        for (JsonElement e : s.program.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("specialOffer") && a.has("items") && a.get("day").getAsInt() == s.currentDay()
                    && ShipServer.strings(a.get("items")).contains(ShipServer.str(t, "id"))) return a.get("discount").getAsInt();
        }
        return 0;
    }

    /** The treatment's price today, less its offer's discount (off, percent). */
    private double price(JsonObject t, int off) {
        return Math.round(t.get("price").getAsDouble() * (100 - off)) / 100.0;
    }

    private JsonObject frame(boolean withCategories) {
        JsonObject data = new JsonObject();
        data.addProperty("terms", ShipServer.str(s.wellness, "terms"));
        data.add("global", s.wellness.getAsJsonObject("ageRanges").deepCopy());
        if (withCategories) data.add("categories", s.wellness.getAsJsonArray("categories").deepCopy());
        return data;
    }

    /** One treatment as WellnessTreatments.parseWellnessTreatment reads it. */
    private JsonObject treatment(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", ShipServer.str(t, "id"));
        o.addProperty("name", ShipServer.str(t, "name"));
        o.addProperty("description", ShipServer.str(t, "description"));
        o.addProperty("duration", t.get("duration").getAsInt());
        o.addProperty("bookingType", t.has("seats") ? "DAILY" : "SLOT");
        o.addProperty("categoryCode", ShipServer.str(t, "category"));
        int off = discount(t);
        JsonObject price = new JsonObject();
        price.addProperty("currency", "EUR");
        price.addProperty("value", price(t, off));
        o.add("price", price);
        o.add("originalPrice", JsonNull.INSTANCE);
        if (off > 0) { // the card shows the price as its final price (WellnessTreatmentCardFragment ~212)
            o.addProperty("discount", off);
            o.add("originalPrice", price.deepCopy());
            o.getAsJsonObject("originalPrice").addProperty("value", t.get("price").getAsDouble());
        }
        o.add("location", location(ShipServer.str(t, "location")));
        o.addProperty("serviceChargePercentage", s.wellness.get("serviceChargePercentage").getAsInt());
        JsonArray times = new JsonArray();
        for (int day = s.firstOpenDay(); day < s.lastDay(); day++)
            for (JsonElement h : t.getAsJsonArray("times")) {
                String date = s.at(day, h.getAsString());
                if (later(date) && left(t, date) > 0) times.add(date);
            }
        boolean free = times.size() > 0; // a time still free, as nextFree(t, 1) finds it
        o.addProperty("bookable", free);
        o.addProperty("noBookableReason", free ? "NONE" : "SOLD_OUT");
        o.add("availableDateTimes", times);
        o.add("mediaGallery", t.get("mediaGallery").deepCopy()); // the card's pictures
        return s.pictures(o);
    }

    private List<JsonObject> matching(List<String> cats, List<String> locations, List<String> durations) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.wellness.getAsJsonArray("treatments")) {
            JsonObject t = e.getAsJsonObject();
            if (cats != null && !cats.contains(ShipServer.str(t, "category"))) continue;
            if (locations != null && !locations.contains(ShipServer.str(t, "location"))) continue;
            if (durations != null && !durations.contains(String.valueOf(t.get("duration").getAsInt()))) continue;
            out.add(t);
        }
        return out;
    }

    private boolean offered(JsonObject t, String date) {
        int day = s.dayOf(date);
        if (day < s.firstOpenDay() || day >= s.lastDay() || !later(date)) return false;
        String hhmm = date.substring(8, 10) + ":" + date.substring(10, 12);
        for (JsonElement h : t.getAsJsonArray("times")) if (h.getAsString().equals(hhmm)) return true;
        return false;
    }

    /** A time still ahead by the ship clock. */
    private boolean later(String date) { return date.compareTo(s.systemDate()) > 0; }

    private int left(JsonObject t, String date) {
        int seats = t.has("seats") ? t.get("seats").getAsInt() : 1;
        return seats - booked.getOrDefault(ShipServer.str(t, "id") + " " + date, new ArrayList<>()).size();
    }

    private String nextFree(JsonObject t, int guests) {
        for (int day = s.firstOpenDay(); day < s.lastDay(); day++)
            for (JsonElement h : t.getAsJsonArray("times")) {
                String date = s.at(day, h.getAsString());
                if (later(date) && left(t, date) >= guests) return date;
            }
        return null;
    }

    private JsonObject location(String id) {
        for (JsonElement e : s.wellness.getAsJsonArray("locations"))
            if (id.equals(ShipServer.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject().deepCopy();
        return new JsonObject();
    }

    private JsonObject find(String id) {
        if (id == null) return null;
        for (JsonElement e : s.wellness.getAsJsonArray("treatments"))
            if (id.equals(ShipServer.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    /** A filter list from the body: null when absent or JSON null (the app's "all"). */
    private static List<String> strings(JsonElement e) {
        return e == null || e.isJsonNull() ? null : ShipServer.strings(e);
    }

    private static List<String> list(String v) {
        List<String> out = new ArrayList<>();
        if (v != null) out.add(v);
        return out;
    }
}
