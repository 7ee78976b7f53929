/*
 * Stands in for the ship backend's daily program area: the daily program and its categories, the
 * personal agenda (add / remove, light variant, travel mates' agenda, invitations and their answers), travel mates and passenger
 * search, and the itinerary ports the program carries. Part of stubs.ship.ShipServer.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;

final class ProgramApi {
    private final ShipServer s;
    /** Open invitations: invited passenger id -> activity id -> inviting passenger id. */
    private final Map<String, Map<String, String>> invites = new java.util.HashMap<>();

    ProgramApi(ShipServer s) { this.s = s; }

    void register() {
        // The agendas the guests start the cruise with: passenger id -> activity ids.
        for (Map.Entry<String, JsonElement> e : s.program.getAsJsonObject("agendas").entrySet()) mine(e.getKey()).addAll(ShipServer.strings(e.getValue()));
        s.route("onboard_daily_programs", ShipServer.Access.PASSENGER, this::dailyPrograms);
        s.route("onboard_daily_programs_categories", ShipServer.Access.SYSTEM, c -> categories());
        s.route("onboard_get_personal_agenda", ShipServer.Access.PASSENGER, this::personalAgenda);
        s.route("onboard_get_personal_agenda_light", ShipServer.Access.PASSENGER, this::personalAgenda);
        s.route("add_to_personal_agenda", ShipServer.Access.PASSENGER, c -> agendaChange(c, true));
        s.route("remove_from_personal_agenda", ShipServer.Access.PASSENGER, c -> agendaChange(c, false));
        s.route("onboard_get_daily_item_by_qr_code", ShipServer.Access.PASSENGER, c -> itemById(c, false));
        s.route("onboard_get_special_offer_by_qr_code", ShipServer.Access.PASSENGER, c -> itemById(c, true));
        s.route("onboard_travel_mates", ShipServer.Access.PASSENGER, c -> travelMates(c, null, true));
        s.route("onboard_get_travel_mates_agenda", ShipServer.Access.PASSENGER, c -> travelMates(c, c.param("id")));
        s.route("onboard_get_travel_mates_restaurant", ShipServer.Access.PASSENGER, c -> travelMates(c, null, true));
        s.route("onboard_get_travel_mates_theatre", ShipServer.Access.PASSENGER, c -> travelMates(c, null, true));
        s.route("onboard_get_travel_mates_valralia", ShipServer.Access.PASSENGER, c -> travelMates(c, null, true));
        s.route("onboard_post_travel_mates_agenda", ShipServer.Access.PASSENGER, this::addMatesToAgenda);
        s.route("onboard_post_invite_response_personal_agenda", ShipServer.Access.PASSENGER, this::answerInvite);
        s.route("onboard_search_passenger", ShipServer.Access.PASSENGER, this::search);
        s.route("onboard_search_passenger_restaurant", ShipServer.Access.PASSENGER, this::search);
        s.route("onboard_search_passenger_valralia", ShipServer.Access.PASSENGER, this::search);
        s.route("onboard_search_passenger_velbelia", ShipServer.Access.PASSENGER, this::search);
    }

    // ------------------------------------------------------------ program

    /** {functionalCategories, emotionalCategories, ports, dailies:[{day, items}]}; filters: day, category. */
    private JsonElement dailyPrograms(ShipServer.Call c) {
        Integer onlyDay = c.param("day") != null && !c.param("day").isEmpty() ? s.dayOf(c.param("day")) : null;
        String category = c.param("category");
        LinkedHashSet<String> mine = mine(c.passengerId());
        Map<Integer, JsonArray> byDay = new TreeMap<>();
        for (JsonElement e : s.program.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            int day = a.get("day").getAsInt();
            if (onlyDay != null && day != onlyDay) continue;
            if (category != null && !category.isEmpty() && !category.equals(ShipServer.str(a, "functionalCategory"))
                    && !category.equals(ShipServer.str(a, "emotionalCategory"))) continue;
            byDay.computeIfAbsent(day, d -> new JsonArray()).add(activity(a, mine.contains(ShipServer.str(a, "id"))));
        }
        JsonObject data = frame();
        data.add("dailies", days(byDay));
        return data;
    }

    private JsonElement categories() {
        JsonObject cats = new JsonObject();
        cats.add("functionals", s.program.getAsJsonArray("functionalCategories").deepCopy());
        cats.add("emotionals", s.program.getAsJsonArray("emotionalCategories").deepCopy());
        JsonObject data = new JsonObject();
        data.add("categories", cats);
        return data;
    }

    /** The passenger's agenda: chosen activities plus the restaurant, show-and-dinner, spa, excursion and theatre bookings naming them. */
    private JsonElement personalAgenda(ShipServer.Call c) {
        String me = c.passengerId();
        Map<Integer, JsonArray> byDay = new TreeMap<>();
        for (String id : mine(me)) {
            JsonObject a = find(id);
            if (a != null) byDay.computeIfAbsent(a.get("day").getAsInt(), d -> new JsonArray()).add(activity(a, true));
        }
        for (Map.Entry<String, String> invite : invites.getOrDefault(me, new java.util.HashMap<>()).entrySet()) {
            JsonObject a = find(invite.getKey()), inviter = s.passenger(invite.getValue());
            if (a == null || mine(me).contains(invite.getKey())) continue;
            JsonObject item = activity(a, false);
            JsonArray invitation = new JsonArray();
            invitation.add(s.passengerJson(inviter, s.bookingOf(invite.getValue())));
            item.add("invitation", invitation);
            byDay.computeIfAbsent(a.get("day").getAsInt(), d -> new JsonArray()).add(item);
        }
        for (JsonObject r : s.reservations) {
            if (!ShipServer.strings(r.get("guestIds")).contains(me)) continue;
            JsonObject restaurant = RestaurantApi.restaurant(s, ShipServer.str(r, "restaurantCode"));
            String date = ShipServer.str(r, "date");
            JsonObject item = new JsonObject();
            item.addProperty("id", ShipServer.str(r, "reservationId"));
            item.addProperty("title", restaurant == null ? "Restaurant" : ShipServer.str(restaurant, "name"));
            item.addProperty("description", "Table for " + ShipServer.strings(r.get("guestIds")).size());
            item.addProperty("startTime", date);
            item.addProperty("date", date);
            item.addProperty("productCode", ShipServer.str(r, "product"));
            item.addProperty("ticketNumber", ShipServer.str(r, "reservationId"));
            if (restaurant != null) item.add("location", restaurant.get("location").deepCopy());
            item.addProperty("functionalCategory", "restaurant");
            item.addProperty("addToPersonalAgenda", false);
            item.addProperty("addedToPersonalAgenda", true);
            item.addProperty("canChange", true);
            JsonArray guests = new JsonArray(); // the table's guests, as the entry lists them (DailyActivity reads passengers)
            for (String g : ShipServer.strings(r.get("guestIds"))) guests.add(s.passengerJson(s.passenger(g), s.bookingOf(g)));
            item.add("passengers", guests);
            item.addProperty("numberOfGuests", guests.size());
            byDay.computeIfAbsent(s.dayOf(date), d -> new JsonArray()).add(item);
        }
        java.util.List<JsonObject> booked = s.showDinner.agendaItems(me);
        booked.addAll(s.spa.agendaItems(me, false));
        booked.addAll(s.voyage.agendaItems(me));
        booked.addAll(s.theatre.agendaItems(me));
        for (JsonObject item : booked) byDay.computeIfAbsent(s.dayOf(ShipServer.str(item, "date")), d -> new JsonArray()).add(item);
        JsonObject data = frame();
        data.add("personalAgenda", days(byDay));
        return data;
    }

    /** add-to-personal-agenda / remove-from-personal-agenda {dailyItemId} (removing a booked excursion or treatment cancels the caller's booking). */
    private JsonElement agendaChange(ShipServer.Call c, boolean add) {
        String id = c.param("dailyItemId") != null ? c.param("dailyItemId") : c.param("id");
        // A booked excursion or treatment removed from the agenda cancels the caller's place on it.
        JsonObject data = new JsonObject();
        data.addProperty("dailyItemId", id);
        if (!add && id != null && (s.voyage.cancel(id, c.passengerId()) | s.spa.cancel(id, c.passengerId()))) return data;
        JsonObject a = id == null ? null : find(id);
        if (a == null) throw new ShipServer.ApiError("404", "No such activity: " + id);
        LinkedHashSet<String> mine = mine(c.passengerId());
        if (add && !mine.add(id)) throw new ShipServer.ApiError("420", "Already in your agenda");
        if (!add && !mine.remove(id)) throw new ShipServer.ApiError("420", "Not in your agenda");
        return data;
    }

    private JsonElement addMatesToAgenda(ShipServer.Call c) {
        String id = c.param("dailyItemId") != null ? c.param("dailyItemId") : c.param("eventId");
        if (id == null || find(id) == null) throw new ShipServer.ApiError("404", "No such activity: " + id);
        java.util.List<String> ids = quoted(c.params.get("sharingWithPassengerIds"));
        for (String pid : ids) {
            if (!sameBooking(c, pid)) throw new ShipServer.ApiError("420", "Not a travel mate: " + pid);
            invites.computeIfAbsent(pid, k -> new java.util.HashMap<>()).put(id, c.passengerId());
        }
        return new JsonObject();
    }

    /** daily-item-sharing {action: book | decline, dailyItemId}: the invited guest's answer; "book" puts it in the agenda. */
    private JsonElement answerInvite(ShipServer.Call c) {
        String id = c.param("dailyItemId");
        Map<String, String> mineInvited = invites.getOrDefault(c.passengerId(), new java.util.HashMap<>());
        if (mineInvited.remove(id) == null) throw new ShipServer.ApiError("404", "No invitation to " + id);
        if ("book".equals(c.param("action"))) mine(c.passengerId()).add(id);
        return new JsonObject();
    }

    /** Passenger ids as the app sends them in sharingWithPassengerIds: each one wrapped in quotes. */
    private static java.util.List<String> quoted(JsonElement ids) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (String id : ShipServer.strings(ids)) out.add(id.replace("\"", ""));
        return out;
    }

    /** An activity (or, special, a special offer) by the id of its QR code. */
    private JsonElement itemById(ShipServer.Call c, boolean special) {
        JsonObject a = find(c.param("id"));
        if (a == null || special != a.has("specialOffer")) throw new ShipServer.ApiError("404", special ? "No such offer" : "No such activity");
        JsonObject data = frame();
        Map<Integer, JsonArray> one = new TreeMap<>();
        one.put(a.get("day").getAsInt(), new JsonArray());
        // The code of an activity that is over no longer resolves: an empty day.
        if (s.at(a.get("day").getAsInt(), a.get("end").getAsString()).compareTo(s.systemDate()) > 0)
            one.get(a.get("day").getAsInt()).add(activity(a, mine(c.passengerId()).contains(c.param("id"))));
        data.add("dailies", days(one));
        return data;
    }

    // ------------------------------------------------------------ passengers

    /** {data:[{passenger:{..., status, eventId, canBeInvited}}]}: the booking's other guests. */
    private JsonElement travelMates(ShipServer.Call c, String eventId) {
        return travelMates(c, eventId, false);
    }

    /** The guests of the caller's booking; the caller too where the guest picks whom a booking is for. */
    private JsonElement travelMates(ShipServer.Call c, String eventId, boolean withSelf) {
        JsonArray out = new JsonArray();
        for (JsonElement p : c.booking.getAsJsonArray("passengers")) {
            JsonObject pax = p.getAsJsonObject();
            if (!withSelf && ShipServer.str(pax, "passengerId").equals(c.passengerId())) continue;
            out.add(mate(pax, c.booking, eventId));
        }
        return out;
    }

    /** search-passenger {firstName, lastName, cabinNumber, excursionId} (name and surname as they begin) or {identifier}: matching guests on board. */
    private JsonElement search(ShipServer.Call c) {
        String first = up(c.param("firstName")), last = up(c.param("lastName")), cabin = up(c.param("cabinNumber")), code = up(c.param("identifier"));
        JsonArray out = new JsonArray();
        for (JsonElement b : s.guests.getAsJsonArray("bookings"))
            for (JsonElement p : b.getAsJsonObject().getAsJsonArray("passengers")) {
                JsonObject pax = p.getAsJsonObject();
                if (!first.isEmpty() && !up(ShipServer.str(pax, "firstName")).startsWith(first)) continue;
                if (!last.isEmpty() && !up(ShipServer.str(pax, "lastName")).startsWith(last)) continue;
                if (!cabin.isEmpty() && !cabin.equals(up(ShipServer.str(b.getAsJsonObject(), "cabin")))) continue;
                if (!code.isEmpty() && !code.equals(up(ShipServer.str(pax, "barcode")))) continue; // a scanned guest's QR code: her card's, which her profile shows
                if (ShipServer.str(pax, "passengerId").equals(c.passengerId())) continue;
                JsonObject m = mate(pax, b.getAsJsonObject(), null);
                if (c.param("excursionId") != null) s.voyage.forExcursion(m.getAsJsonObject("passenger"), pax, c.param("excursionId")); // the excursions' Add prices her by her age
                out.add(m);
            }
        return out;
    }

    private JsonObject mate(JsonObject pax, JsonObject booking, String eventId) {
        // The mate's own flags sit beside its passenger fields: the app parses them from one object (TravelMatesDeserializer).
        JsonObject m = new JsonObject(), p = s.passengerJson(pax, booking);
        m.add("passenger", p);
        boolean booked = eventId != null && mine(ShipServer.str(pax, "passengerId")).contains(eventId);
        p.addProperty("canBeInvited", !booked);
        p.addProperty("selectable", true);
        if (eventId != null) {
            p.addProperty("eventId", eventId);
            p.addProperty("status", booked ? "BOOKED" : "NONE");
        }
        m.addProperty("routed", pax.has("payer")); // linked to another guest's card (CardApi.commit)
        m.addProperty("creditCardRegistered", pax.has("creditCard"));
        m.addProperty("canRegister", true);
        return m;
    }

    // ------------------------------------------------------------ helpers

    private boolean sameBooking(ShipServer.Call c, String pid) {
        JsonObject b = s.bookingOf(pid);
        return b != null && b == c.booking;
    }

    LinkedHashSet<String> mine(String passengerId) { return s.agenda.computeIfAbsent(passengerId, k -> new LinkedHashSet<>()); }

    private JsonObject find(String id) {
        for (JsonElement e : s.program.getAsJsonArray("activities"))
            if (ShipServer.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** One activity as DailyActivity.parseActivity reads it. */
    private JsonObject activity(JsonObject a, boolean added) {
        int day = a.get("day").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", ShipServer.str(a, "id"));
        o.addProperty("title", ShipServer.str(a, "title"));
        o.addProperty("description", ShipServer.str(a, "description"));
        o.addProperty("shortDescription", ShipServer.str(a, "description"));
        o.addProperty("startTime", s.at(day, ShipServer.str(a, "start")));
        o.addProperty("endTime", s.at(day, ShipServer.str(a, "end")));
        o.addProperty("date", s.at(day, null));
        o.add("location", a.get("location").deepCopy());
        o.addProperty("functionalCategory", ShipServer.str(a, "functionalCategory"));
        o.addProperty("emotionalCategory", ShipServer.str(a, "emotionalCategory"));
        o.addProperty("highlighted", a.get("highlighted").getAsBoolean());
        o.addProperty("portCode", ShipServer.str(port(day), "portCode"));
        o.addProperty("addToPersonalAgenda", day >= s.currentDay());
        o.addProperty("addedToPersonalAgenda", added);
        o.addProperty("canInvite", true);
        o.addProperty("canChange", true);
        o.addProperty("locked", false);
        for (String offer : new String[] {"mediaGallery", "items", "specialOffer", "style", "text1", "text2", "discount", "originalPrice", "finalPrice"})
            if (a.has(offer)) o.add(offer, a.get(offer).deepCopy());
        return s.pictures(o); // the card's carousel loads its pictures by the address as given (ImageLoader.loadUrlCenterCrop)
    }

    private JsonObject frame() {
        JsonObject data = new JsonObject();
        data.add("functionalCategories", s.program.getAsJsonArray("functionalCategories").deepCopy());
        data.add("emotionalCategories", s.program.getAsJsonArray("emotionalCategories").deepCopy());
        data.add("ports", InfoApi.ports(s));
        return data;
    }

    private JsonArray days(Map<Integer, JsonArray> byDay) {
        JsonArray days = new JsonArray();
        for (Map.Entry<Integer, JsonArray> d : byDay.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("day", s.at(d.getKey(), null));
            o.add("items", d.getValue());
            days.add(o);
        }
        return days;
    }

    private JsonObject port(int day) { return s.ship.getAsJsonArray("ports").get(day - 1).getAsJsonObject(); }

    private static String up(String v) { return v == null ? "" : v.trim().toUpperCase(); }
}
