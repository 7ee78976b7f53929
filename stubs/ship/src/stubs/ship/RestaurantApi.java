/*
 * Stands in for the ship backend's restaurant area: restaurant lists by type and one restaurant (with today's opening hours), slot
 * availability, the availability check for a party, booking / modifying a table and cancelling it; the
 * times left at which the guest's dining restaurant has a table for the guest's dining party (onboard_dining_time_slot).
 * Part of stubs.ship.ShipServer; reservations are kept in ShipServer.reservations and show in the
 * personal agenda and in later availability answers.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;

final class RestaurantApi {
    private static final int RESERVATION_SECONDS = 2 * 3600;
    private final ShipServer s;
    private int nextReservation = 5001;
    /** Tables held by an availability check for its exact time, until booked or cancelled: reservationId -> {restaurantCode, date, guestIds}. */
    private final java.util.Map<String, JsonObject> holds = new java.util.LinkedHashMap<>();

    RestaurantApi(ShipServer s) { this.s = s; }

    void register() {
        s.route("onboard_get_restaurants", ShipServer.Access.SYSTEM, this::list);
        s.route("onboard_get_restaurant_by_id", ShipServer.Access.SYSTEM, this::one);
        s.route("onboard_get_restaurant_availability", ShipServer.Access.PASSENGER, this::availability);
        s.route("onboard_check_restaurants_availability", ShipServer.Access.PASSENGER, this::check);
        s.route("onboard_get_f_beverage_check_restaurant_availability", ShipServer.Access.PASSENGER, this::check);
        s.route("onboard_restaurant_booking", ShipServer.Access.PASSENGER, s.booking(this::book));
        s.route("onboard_cancel_restaurant_reservation", ShipServer.Access.PASSENGER, this::cancel);
        s.route("onboard_dining_time_slot", ShipServer.Access.PASSENGER, this::diningTimeSlots);
    }

    static JsonObject restaurant(ShipServer s, String id) {
        if (id == null) return null;
        for (JsonElement e : s.restaurants.getAsJsonArray("restaurants"))
            if (id.equals(ShipServer.str(e.getAsJsonObject(), "restaurantId"))) return e.getAsJsonObject();
        return null;
    }

    /** {restaurants:[...]} of the type asked for (all when the type is empty or ALL). */
    private JsonElement list(ShipServer.Call c) {
        String type = c.param("type");
        // The app asks by its type tags, a quoted list ("TH","BTH" thematic, "CL" complimentary, "FL" yacht club: RestaurantService).
        List<String> types = type == null ? List.of() : java.util.Arrays.asList(type.replace("\"", "").toUpperCase().split(","));
        JsonArray out = new JsonArray();
        for (JsonElement e : s.restaurants.getAsJsonArray("restaurants")) {
            JsonObject r = e.getAsJsonObject();
            if (type == null || type.isEmpty() || "null".equals(type) || "ALL".equalsIgnoreCase(type) || types.contains(ShipServer.str(r, "type")) || types.contains(ShipServer.str(r, "tag")))
                out.add(json(r));
        }
        JsonObject data = new JsonObject();
        data.addProperty("bookable", true);
        data.add("restaurants", out);
        return data;
    }

    /** onboard_get_restaurant_by_id: the app asks by the restaurant's location id when it has one, else by its id. */
    private JsonElement one(ShipServer.Call c) {
        JsonObject r = restaurant(s, c.param("id"));
        for (JsonElement e : s.restaurants.getAsJsonArray("restaurants"))
            if (r == null && c.param("id").equals(ShipServer.str(e.getAsJsonObject().getAsJsonObject("location"), "id"))) r = e.getAsJsonObject();
        if (r == null) throw new ShipServer.ApiError("404", "No such restaurant");
        return json(r);
    }

    /** TimesSlotsDeserializer's {dateArray, restaurants}: the free times from today of the restaurant of the caller's dining, for its party. */
    private JsonElement diningTimeSlots(ShipServer.Call c) {
        JsonElement dining = s.handler("onboard_get_dining_info").handle(c);
        JsonObject d = dining != null && dining.isJsonObject() ? dining.getAsJsonObject() : new JsonObject();
        JsonObject r = d.has("restaurant") ? restaurant(s, ShipServer.str(d.getAsJsonObject("restaurant"), "restaurantId")) : null;
        JsonObject data = new JsonObject();
        JsonArray restaurants = new JsonArray();
        if (r != null) restaurants.add(json(r));
        data.add("dateArray", r == null ? new JsonArray() : freeSlots(r, d.has("numberOfGuests") ? d.get("numberOfGuests").getAsInt() : 1, null));
        data.add("restaurants", restaurants);
        return data;
    }

    /** {guests, locations, bookingSlots:[{product, slots}], minGuests, maxGuests}; filters restaurantCode, guests. */
    private JsonElement availability(ShipServer.Call c) {
        int guests = intParam(c.param("guests"), 1);
        JsonArray bookingSlots = new JsonArray(), locations = new JsonArray(), guestChoices = new JsonArray();
        // One entry per product, its restaurants' free times in time order (the app lists them as sent).
        java.util.Map<String, java.util.TreeSet<String>> byProduct = new java.util.LinkedHashMap<>();
        for (JsonElement e : s.restaurants.getAsJsonArray("restaurants")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("bookable").getAsBoolean()) continue;
            if (c.param("restaurantCode") != null && !c.param("restaurantCode").equals(ShipServer.str(r, "restaurantId"))) continue;
            locations.add(ShipServer.str(r, "restaurantId"));
            for (JsonElement t : freeSlots(r, guests, null)) byProduct.computeIfAbsent(ShipServer.str(r, "product"), k -> new java.util.TreeSet<>()).add(t.getAsString());
        }
        byProduct.forEach((product, times) -> {
            JsonObject slot = new JsonObject();
            slot.addProperty("product", product);
            JsonArray slots = new JsonArray();
            times.forEach(slots::add);
            slot.add("slots", slots);
            bookingSlots.add(slot);
        });
        int max = maxGuests(c);
        for (int i = 1; i <= max; i++) guestChoices.add(String.valueOf(i));
        JsonObject data = new JsonObject();
        data.add("guests", guestChoices);
        data.add("locations", locations);
        data.add("bookingSlots", bookingSlots);
        data.addProperty("minGuests", 1);
        data.addProperty("maxGuests", max);
        return data;
    }

    /** check-restaurant-availability {guests, guestIds, date, restaurantCodes|restaurantCode, otherLocations}. */
    private JsonElement check(ShipServer.Call c) {
        List<String> ids = ShipServer.strings(c.params.get("guestIds"));
        int guests = Math.max(ids.size(), intParam(c.param("guests"), 1));
        List<String> codes = ShipServer.strings(c.params.get("restaurantCodes"));
        if (c.param("restaurantCode") != null && !c.param("restaurantCode").isEmpty()) codes.add(c.param("restaurantCode"));
        boolean others = c.params.has("otherLocations") && c.params.get("otherLocations").getAsBoolean();
        Integer day = c.param("date") == null || c.param("date").isEmpty() ? null : s.dayOf(c.param("date"));
        if (ids.isEmpty()) ids.add(c.passengerId());
        JsonArray out = new JsonArray();
        for (JsonElement e : s.restaurants.getAsJsonArray("restaurants")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("bookable").getAsBoolean()) continue;
            if (!codes.isEmpty() && !codes.contains(ShipServer.str(r, "restaurantId")) && !others) continue;
            JsonArray times = new JsonArray();
            // A party with a table that day is offered none; the exact time asked of one restaurant, when free, is held for it.
            if (day != null && tableThatDay(ids, day)) continue;
            if (codes.size() == 1 && contains(freeSlots(r, guests, day), c.param("date"))) {
                JsonObject hold = new JsonObject();
                hold.addProperty("restaurantCode", ShipServer.str(r, "restaurantId"));
                hold.addProperty("date", c.param("date"));
                JsonArray g = new JsonArray();
                ids.forEach(g::add);
                hold.add("guestIds", g);
                String id = "RB" + (nextReservation++);
                holds.put(id, hold);
                JsonObject time = new JsonObject();
                time.addProperty("time", c.param("date"));
                time.addProperty("product", ShipServer.str(r, "product"));
                time.addProperty("reservationId", id);
                time.addProperty("reservationDurationSec", RESERVATION_SECONDS);
                times.add(time);
            } else for (JsonElement t : freeSlots(r, guests, day)) {
                JsonObject time = new JsonObject();
                time.addProperty("time", t.getAsString());
                time.addProperty("product", ShipServer.str(r, "product"));
                time.addProperty("reservationDurationSec", RESERVATION_SECONDS);
                times.add(time);
            }
            JsonObject o = new JsonObject();
            o.addProperty("restaurantCode", ShipServer.str(r, "restaurantId"));
            o.add("times", times);
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("restaurants", out);
        return data;
    }

    /** book-restaurant / modify-restaurant-booking: stores the reservation, answers its id. */
    private JsonElement book(ShipServer.Call c) {
        JsonObject r = restaurant(s, c.param("restaurantCode"));
        if (r == null || !r.get("bookable").getAsBoolean()) throw new ShipServer.ApiError("404", "Restaurant not bookable");
        String date = c.param("date");
        if (date == null) throw new ShipServer.ApiError("400", "Missing date");
        if (date.length() == 12) date = date + "00";
        List<String> ids = ShipServer.strings(c.params.get("guestIds"));
        if (ids.isEmpty()) ids = ShipServer.strings(c.params.get("guestsIds"));
        if (ids.isEmpty()) ids.add(c.passengerId());
        for (String id : ids)
            s.checkGuest(id);
        String old = c.param("oldReservationId") != null ? c.param("oldReservationId") : c.param("reservationId");
        boolean modify = "modify-restaurant-booking".equals(c.method) && old != null;
        JsonObject previous = modify ? find(old, c) : null;
        if (modify && previous == null) throw new ShipServer.ApiError("404", "No such reservation");
        if (previous != null) s.reservations.remove(previous);
        String held = !modify && c.param("reservationId") != null && holds.remove(c.param("reservationId")) != null ? c.param("reservationId") : null;
        int day = s.dayOf(date);
        String hhmm = date.substring(8, 10) + ":" + date.substring(10, 12);
        boolean slotOk = day >= s.firstOpenDay() && day < s.lastDay();
        boolean timeOk = false;
        for (JsonElement t : r.getAsJsonArray("slots")) timeOk |= t.getAsString().equals(hhmm);
        if (!slotOk || !timeOk || seatsLeft(r, date) < ids.size()) {
            if (previous != null) s.reservations.add(previous);
            throw new ShipServer.ApiError("420", "This time is no longer available");
        }
        JsonArray already = new JsonArray();
        for (JsonObject x : s.reservations)
            if (s.dayOf(ShipServer.str(x, "date")) == day)
                for (String id : ShipServer.strings(x.get("guestIds"))) if (ids.contains(id)) already.add(id);
        if (already.size() > 0) {
            if (previous != null) s.reservations.add(previous);
            throw new ShipServer.ApiError("420", "A guest already has a table that day");
        }
        JsonObject res = new JsonObject();
        res.addProperty("reservationId", held != null ? held : "RB" + (nextReservation++));
        res.addProperty("restaurantCode", ShipServer.str(r, "restaurantId"));
        res.addProperty("date", date);
        res.addProperty("product", c.param("product") != null ? c.param("product") : ShipServer.str(r, "product"));
        JsonArray g = new JsonArray();
        ids.forEach(g::add);
        res.add("guestIds", g);
        res.addProperty("bookedBy", c.passengerId());
        s.reservations.add(res);

        JsonObject item = new JsonObject();
        item.addProperty("reservationId", ShipServer.str(res, "reservationId"));
        item.addProperty("extended", false);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("reservationDurationSec", RESERVATION_SECONDS);
        return data;
    }

    /** A dining package bought with the tables its availability checks held (book-package's reservationIds): each becomes the buyer's reservation. */
    void bookHeld(List<String> reservationIds, ShipServer.Call c) {
        for (String id : reservationIds) {
            JsonObject res = holds.remove(id);
            if (res == null) throw new ShipServer.ApiError("420", "This time is no longer available");
            res.addProperty("reservationId", id);
            res.addProperty("product", ShipServer.str(restaurant(s, ShipServer.str(res, "restaurantCode")), "product"));
            res.addProperty("bookedBy", c.passengerId());
            s.reservations.add(res);
        }
    }

    /** cancel-restaurant-booking {reservationIds[] | reservationId}. */
    private JsonElement cancel(ShipServer.Call c) {
        List<String> ids = ShipServer.strings(c.params.get("reservationIds"));
        if (c.param("reservationId") != null) ids.add(c.param("reservationId"));
        if (ids.isEmpty()) throw new ShipServer.ApiError("400", "No reservation given");
        int removed = 0;
        for (String id : ids) {
            if (holds.remove(id) != null) { removed++; continue; }
            if (s.showDinner.release(id, c)) { removed++; continue; }
            JsonObject r = find(id, c);
            if (r != null) { s.reservations.remove(r); removed++; }
        }
        if (removed == 0) throw new ShipServer.ApiError("404", "No such reservation");
        JsonObject data = new JsonObject();
        data.addProperty("cancelled", removed);
        return data;
    }

    // ------------------------------------------------------------ helpers

    private JsonObject find(String reservationId, ShipServer.Call c) {
        for (Iterator<JsonObject> it = s.reservations.iterator(); it.hasNext(); ) {
            JsonObject r = it.next();
            if (!reservationId.equals(ShipServer.str(r, "reservationId"))) continue;
            for (String g : ShipServer.strings(r.get("guestIds"))) if (s.bookingOf(g) == c.booking) return r;
        }
        return null;
    }

    private boolean tableThatDay(List<String> guestIds, int day) {
        for (JsonObject x : s.reservations)
            if (s.dayOf(ShipServer.str(x, "date")) == day)
                for (String id : ShipServer.strings(x.get("guestIds"))) if (guestIds.contains(id)) return true;
        return false;
    }

    private static boolean contains(JsonArray dates, String date) {
        for (JsonElement d : dates) if (d.getAsString().equals(date)) return true;
        return false;
    }

    private int seatsLeft(JsonObject r, String date) {
        int taken = 0;
        for (JsonObject x : holds.values())
            if (ShipServer.str(r, "restaurantId").equals(ShipServer.str(x, "restaurantCode")) && date.equals(ShipServer.str(x, "date")))
                taken += x.getAsJsonArray("guestIds").size();
        for (JsonObject x : s.reservations)
            if (ShipServer.str(r, "restaurantId").equals(ShipServer.str(x, "restaurantCode")) && date.equals(ShipServer.str(x, "date")))
                taken += x.getAsJsonArray("guestIds").size();
        return r.get("seatsPerSlot").getAsInt() - taken;
    }

    /** Dates (yyyyMMddHHmmss) from today (before the cruise, embarkation day) to the day before disembarkation with room for the party. */
    private JsonArray freeSlots(JsonObject r, int guests, Integer onlyDay) {
        JsonArray out = new JsonArray();
        for (int day = s.firstOpenDay(); day < s.lastDay(); day++) {
            if (onlyDay != null && day != onlyDay) continue;
            for (JsonElement t : r.getAsJsonArray("slots")) {
                String date = s.at(day, t.getAsString());
                if (seatsLeft(r, date) >= guests) out.add(date);
            }
        }
        return out;
    }

    private int maxGuests(ShipServer.Call c) { return Math.max(1, c.booking.getAsJsonArray("passengers").size() + 4); }

    private JsonObject json(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("restaurantId", ShipServer.str(r, "restaurantId"));
        o.addProperty("name", ShipServer.str(r, "name"));
        o.addProperty("phoneNumber", ShipServer.str(r, "phoneNumber"));
        JsonObject location = r.getAsJsonObject("location").deepCopy(), hours = new JsonObject();
        hours.add("ranges", r.get("hours").deepCopy());
        CasinoApi.today(s, hours.getAsJsonArray("ranges")); // today's opening times, as the card and list show them (Location.parse reads openingTime)
        location.add("openingTime", hours);
        o.add("location", location);
        o.addProperty("briefLocationDescription", ShipServer.str(r, "briefLocationDescription"));
        o.addProperty("description", ShipServer.str(r, "description"));
        o.addProperty("planAndBookEnabled", r.get("planAndBookEnabled").getAsBoolean());
        o.addProperty("useTermsAndCondition", false);
        o.add("events", new JsonArray());
        o.addProperty("bookable", r.get("bookable").getAsBoolean()); // the card offers Book by it (BookableUtils.isBookable)
        o.addProperty("noBookableReason", r.get("bookable").getAsBoolean() ? "NONE" : "NOT_BOOKABLE");
        // The drinks category the restaurant's card links to (Restaurant.parse reads fabCategoryLink).
        if (r.has("fabCategoryLink")) o.add("fabCategoryLink", r.get("fabCategoryLink").deepCopy());
        if (r.has("menu")) o.add("menu", r.get("menu").deepCopy()); // the card's menus (Restaurant.parse reads menu)
        o.add("mediaGallery", r.get("mediaGallery").deepCopy()); // the card's pictures (the list's thumbnail is the first)
        return s.pictures(o);
    }

    private static int intParam(String v, int def) {
        try { return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return def; }
    }
}
