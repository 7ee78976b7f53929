/*
 * Stands in for the ship backend's voyage area: the itinerary (with or without the ports'
 * excursions), one port, the navigation state, the ship position, things to see / where / what to eat
 * by port, and the shore excursions (velbelia): all, per port,
 * by QR code, one, the category/port filters, the filtered search, the guests who may book one and the excursion booking,
 * and the package of excursions sold as one tour (onboard_velbelia_package; booking it books each of its excursions);
 * a booking is charged to the booker's on-board account (ProfileApi), a place cancelled in time reversed.
 * Part of stubs.ship.ShipServer; seeded from stubs/ship/data/ship.json and excursions.json. Seats
 * booked are kept, so later answers show fewer seats, sold-out departures and the guest's booking (also in ProgramApi's personal agenda).
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VoyageApi {
    private final ShipServer s;
    /** Departure id -> passenger ids booked on it. */
    private final Map<String, List<String>> booked = new HashMap<>();
    /** "departure id passenger id" -> the guest whose cabin paid that place and its price (a package's, on its first departure). */
    private final Map<String, Map.Entry<String, Double>> paid = new HashMap<>();

    VoyageApi(ShipServer s) { this.s = s; }

    void register() {
        s.route("onboard_itinerary", ShipServer.Access.SYSTEM, this::itinerary);
        s.route("onboard_itinerary_port", ShipServer.Access.SYSTEM, this::port);
        s.route("onboard_navigation_info", ShipServer.Access.SYSTEM, c -> navigation());
        s.route("onboard_velbelia_excursions", ShipServer.Access.PASSENGER, c -> excursions(c, null, null, null));
        s.route("onboard_velbelia_port_excursions", ShipServer.Access.PASSENGER, c -> excursions(c, list(c.param("id")), null, null));
        s.route("onboard_velbelia_excursions_by_qr_code", ShipServer.Access.PASSENGER, this::byQrCode);
        s.route("onboard_velbelia_excursion", ShipServer.Access.PASSENGER, this::one);
        s.route("onboard_velbelia_filtered_excursions", ShipServer.Access.PASSENGER,
                c -> excursions(c, nullIfEmpty(ShipServer.strings(c.params.get("ports"))), nullIfEmpty(ShipServer.strings(c.params.get("categories"))), null));
        s.route("onboard_velbelia_filters", ShipServer.Access.PASSENGER, c -> filters());
        s.route("onboard_velbelia_package", ShipServer.Access.PASSENGER, this::excursionPackage);
        s.route("onboard_velbelia_booking", ShipServer.Access.PASSENGER, s.booking(this::book));
        s.route("onboard_get_travel_mates_velbelia", ShipServer.Access.PASSENGER, this::travelMates);
        s.route("onboard_ship_positioning", ShipServer.Access.SYSTEM, c -> positioning());
        s.route("onboard_ship_positioning_chart", ShipServer.Access.PUBLIC, this::chart);
        s.route("onboard_things_to_see", ShipServer.Access.SYSTEM, c -> usefulInfo("thingsToSee", c.param("id"), null));
        s.route("onboard_thing_to_see", ShipServer.Access.SYSTEM, c -> usefulInfo("thingsToSee", null, c.param("id")));
        s.route("onboard_where_to_eat", ShipServer.Access.SYSTEM, c -> usefulInfo("whereToEat", c.param("id"), null));
        s.route("onboard_what_to_eat", ShipServer.Access.SYSTEM, c -> usefulInfo("whatToEat", c.param("id"), null));
    }

    // ------------------------------------------------------------ itinerary

    /** ItineraryDeserializer's data; each port says whether it has excursions (the app asks with velbelia=false on board too). */
    private JsonElement itinerary(ShipServer.Call c) {
        JsonObject ship = s.ship.getAsJsonObject("ship"), cruise = s.ship.getAsJsonObject("cruise");
        JsonArray ports = InfoApi.ports(s);
        JsonArray seeds = s.ship.getAsJsonArray("ports");
        JsonArray countries = new JsonArray();
        for (int i = 0; i < ports.size(); i++) {
            JsonObject p = ports.get(i).getAsJsonObject();
            String code = ShipServer.str(p, "portCode");
            p.add("weather", PlacesApi.weather(s, code));
            p.addProperty("hasExcursion", !excursionsAt(code).isEmpty());
            p.addProperty("hasThingsToSee", !p.get("seaday").getAsBoolean());
            p.addProperty("hasWhereToEat", !p.get("seaday").getAsBoolean());
            p.addProperty("hasWhatToEat", !p.get("seaday").getAsBoolean());
            String country = ShipServer.str(p, "country");
            if (country != null && !country.isEmpty() && !countries.contains(new com.google.gson.JsonPrimitive(country))) countries.add(country);
        }
        JsonObject first = seeds.get(0).getAsJsonObject(), last = seeds.get(seeds.size() - 1).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("shipName", ShipServer.str(ship, "name"));
        data.addProperty("shipDate", s.systemDate());
        data.addProperty("durationDay", cruise.get("durationDay").getAsInt());
        data.addProperty("durationNight", cruise.get("durationNight").getAsInt());
        data.add("departureFrom", terminal(first));
        data.add("arrivalFrom", terminal(last));
        data.addProperty("departureDate", s.at(1, ShipServer.str(first, "departure")));
        data.addProperty("arrivalDate", s.at(s.lastDay(), ShipServer.str(last, "arrival")));
        JsonArray center = new JsonArray();
        JsonObject desk = new JsonObject();
        desk.addProperty("id", "L40");
        desk.addProperty("description", "Excursion desk");
        desk.addProperty("deck", "5");
        desk.addProperty("mapId", "7004"); // the map's venue of the desk (stubs/map/data/venue.json)
        center.add(desk);
        data.add("excursionCenter", center);
        JsonObject map = new JsonObject(); // the route's map (ItineraryNavigationFragment ~101 shows it under the ports)
        map.addProperty("type", "image");
        map.addProperty("url", s.baseUrl() + "api/onboard_ship_positioning_chart/area");
        data.add("map", map);
        JsonObject itinerary = new JsonObject();
        itinerary.add("countryDescription", countries);
        data.add("itinerary", itinerary);
        data.addProperty("hasPackage", s.excursions.has("package"));
        data.addProperty("itineraryChanged", false);
        data.addProperty("itinerarySignature", ShipServer.str(cruise, "itineraryCode"));
        data.add("ports", ports);
        JsonObject nav = navigationState();
        JsonObject navigation = new JsonObject();
        navigation.addProperty("percentage", nav.get("percentage").getAsInt());
        navigation.addProperty("from", ShipServer.str(nav, "from"));
        navigation.addProperty("to", ShipServer.str(nav, "to"));
        navigation.addProperty("currentPort", ShipServer.str(nav, "currentPort"));
        navigation.addProperty("isArrived", nav.get("isArrived").getAsBoolean());
        data.add("navigation", navigation);
        return data;
    }

    /** One port (by port code or cruise day), with its weather, in the itinerary's form as ItineraryDeserializer reads it. */
    private JsonElement port(ShipServer.Call c) {
        String id = c.param("id");
        for (JsonElement e : InfoApi.ports(s)) {
            JsonObject p = e.getAsJsonObject();
            if (ShipServer.str(p, "portCode").equalsIgnoreCase(String.valueOf(id)) || String.valueOf(p.get("cruiseDay").getAsInt()).equals(id)) {
                p.add("weather", PlacesApi.weather(s, ShipServer.str(p, "portCode")));
                p.addProperty("hasExcursion", !excursionsAt(ShipServer.str(p, "portCode")).isEmpty());
                for (String info : new String[] {"hasThingsToSee", "hasWhereToEat", "hasWhatToEat"}) p.addProperty(info, !p.get("seaday").getAsBoolean());
                JsonArray ports = new JsonArray();
                ports.add(p);
                JsonObject data = itinerary(c).getAsJsonObject();
                data.add("ports", ports);
                return data;
            }
        }
        throw new ShipServer.ApiError("404", "No such port: " + id);
    }

    /**
     * ShipPositioningDeserializer's data: speed from the navigation state, the heading from the port left to the next one, the position (latitude, longitude) read
     * between the port left and the next one (ship.json's portPositions) by the voyage's share done, and the charts it is drawn on:
     * map, the area of all the ports, and detailedMap, two degrees around the ship, each with the ship's place on it (x, y: 0..1).
     */
    private JsonElement positioning() {
        JsonObject nav = navigationState(), data = new JsonObject();
        boolean sailing = !nav.get("isArrived").getAsBoolean();
        data.addProperty("speed", sailing ? 18.5 : 0);
        JsonObject positions = s.ship.getAsJsonObject("portPositions");
        JsonArray from = positions.getAsJsonArray(sailing && nav.has("from") ? ShipServer.str(nav, "from") : ShipServer.str(nav, "currentPort"));
        JsonArray to = sailing && nav.has("to") ? positions.getAsJsonArray(ShipServer.str(nav, "to")) : from;
        if (from == null) from = to;
        double share = sailing ? nav.get("percentage").getAsInt() / 100.0 : 0;
        double lat = from.get(0).getAsDouble() + (to.get(0).getAsDouble() - from.get(0).getAsDouble()) * share;
        double lon = from.get(1).getAsDouble() + (to.get(1).getAsDouble() - from.get(1).getAsDouble()) * share;
        data.addProperty("latitude", lat);
        data.addProperty("longitude", lon);
        // the heading, from the port left to the next (north when moored): its angle and its point of the compass
        double heading = (Math.toDegrees(Math.atan2((to.get(1).getAsDouble() - from.get(1).getAsDouble()) * Math.cos(Math.toRadians(from.get(0).getAsDouble())), to.get(0).getAsDouble() - from.get(0).getAsDouble())) + 360) % 360;
        data.addProperty("angle", heading);
        data.addProperty("angleDirection", new String[] {"N", "NE", "E", "SE", "S", "SW", "W", "NW"}[(int) Math.round(heading / 45) % 8]);
        double[] area = area(positions);
        data.add("map", chartPlace("area", (lon - area[2]) / (area[3] - area[2]), (area[0] - lat) / (area[0] - area[1])));
        data.add("detailedMap", chartPlace("detail", 0.5, 0.5));
        return data;
    }

    /** The area of all the ports (north, south, west, east), a degree around them. */
    private static double[] area(JsonObject positions) {
        double north = -90, south = 90, west = 180, east = -180;
        for (Map.Entry<String, JsonElement> e : positions.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            JsonArray p = e.getValue().getAsJsonArray();
            north = Math.max(north, p.get(0).getAsDouble() + 1); south = Math.min(south, p.get(0).getAsDouble() - 1);
            west = Math.min(west, p.get(1).getAsDouble() - 1); east = Math.max(east, p.get(1).getAsDouble() + 1);
        }
        return new double[] {north, south, west, east};
    }

    private JsonObject chartPlace(String chart, double x, double y) {
        JsonObject map = new JsonObject(), image = new JsonObject();
        image.addProperty("url", s.baseUrl() + "api/onboard_ship_positioning_chart/" + chart);
        map.add("image", image);
        map.addProperty("x", x);
        map.addProperty("y", y);
        return map;
    }

    /** A chart's image: a plain sea drawn by the server (the detail a lighter blue). */
    private JsonElement chart(ShipServer.Call c) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(600, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor("detail".equals(c.param("id")) ? new java.awt.Color(0x5DA9E9) : new java.awt.Color(0x1F6FB2));
        g.fillRect(0, 0, 600, 400);
        g.dispose();
        return ShipServer.png(c, image);
    }

    /** Things to see / where to eat / what to eat at a port (portCode) or one thing by id, made from the itinerary's ports. */
    private JsonElement usefulInfo(String kind, String portCode, String id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.ship.getAsJsonArray("ports")) {
            JsonObject p = e.getAsJsonObject();
            String code = ShipServer.str(p, "portCode"), name = ShipServer.str(p, "name");
            if (p.get("seaday").getAsBoolean() || (portCode != null && !code.equalsIgnoreCase(portCode))) continue;
            if (id != null && !id.equals(kind + "-" + code)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", kind + "-" + code);
            o.addProperty("portCode", code);
            o.addProperty("name", ("whereToEat".equals(kind) ? "Harbour restaurant, " : "whatToEat".equals(kind) ? "Local speciality of " : "Old town of ") + name);
            o.addProperty("description", "<p>" + ShipServer.str(o, "name") + ", " + ShipServer.str(p, "country") + ".</p>");
            o.addProperty("shortDescription", ShipServer.str(o, "name"));
            o.addProperty("address", "Harbour front, " + name);
            o.addProperty("category", "whereToEat".equals(kind) ? "Local cuisine" : "whatToEat".equals(kind) ? "Food" : "Sightseeing");
            if (p.has("mediaGallery")) o.add("mediaGallery", p.get("mediaGallery").deepCopy()); // the port's pictures for the entry's carousel (it stood an empty band)
            out.add(s.pictures(o));
        }
        JsonObject data = new JsonObject();
        data.add(kind, out);
        return data;
    }

    private JsonElement navigation() {
        JsonObject data = new JsonObject();
        data.add("navigation", navigationState());
        return data;
    }

    /** Where the ship is by the ship clock: the last port left, the next port, and how far between. */
    private JsonObject navigationState() {
        JsonArray seeds = s.ship.getAsJsonArray("ports");
        int today = Math.max(1, Math.min(s.currentDay(), seeds.size())); // before the cruise the ship waits at its embarkation port
        long now = System.currentTimeMillis();
        JsonObject current = seeds.get(today - 1).getAsJsonObject();
        JsonObject from = null, to = null;
        int fromDay = 0, toDay = 0;
        for (int d = today; d >= 1 && from == null; d--) {
            JsonObject p = seeds.get(d - 1).getAsJsonObject();
            if (!p.get("seaday").getAsBoolean() && !p.get("departure").isJsonNull() && date(d, ShipServer.str(p, "departure")) <= now) { from = p; fromDay = d; }
        }
        for (int d = today; d <= seeds.size() && to == null; d++) {
            JsonObject p = seeds.get(d - 1).getAsJsonObject();
            if (!p.get("seaday").getAsBoolean() && !p.get("arrival").isJsonNull() && date(d, ShipServer.str(p, "arrival")) > now) { to = p; toDay = d; }
        }
        boolean inPort = !current.get("seaday").getAsBoolean() && (from == null || fromDay != today) && (to == null || toDay != today);
        String state = inPort ? "arrived" : from != null && fromDay == today ? "leavingPort" : to != null && toDay == today ? "headingPort" : "atSea";
        int percentage = 0;
        if (inPort) percentage = 100;
        else if (from != null && to != null) {
            long a = date(fromDay, ShipServer.str(from, "departure")), b = date(toDay, ShipServer.str(to, "arrival"));
            percentage = (int) Math.max(0, Math.min(100, (now - a) * 100 / Math.max(1, b - a)));
        }
        JsonObject n = new JsonObject();
        n.addProperty("cruiseDay", today);
        n.addProperty("shipName", ShipServer.str(s.ship.getAsJsonObject("ship"), "name"));
        n.addProperty("navigationState", state);
        n.addProperty("isArrived", inPort);
        n.addProperty("percentage", percentage);
        if (from != null) put(n, "from", from);
        if (to != null) {
            put(n, "to", to);
            n.addProperty("toArrivalTime", s.at(toDay, ShipServer.str(to, "arrival")));
        }
        put(n, "current", current);
        n.addProperty("currentPort", ShipServer.str(current, "portCode"));
        if (inPort && !current.get("departure").isJsonNull()) {
            n.addProperty("currentDepartureTime", s.at(today, ShipServer.str(current, "departure")));
            JsonObject port = InfoApi.ports(s).get(today - 1).getAsJsonObject();
            n.addProperty("currentABoardTime", ShipServer.str(port, "aboardTime"));
        }
        return n;
    }

    private static void put(JsonObject n, String prefix, JsonObject port) {
        if (!"current".equals(prefix)) n.addProperty(prefix, ShipServer.str(port, "portCode"));
        n.addProperty(prefix + "Name", ShipServer.str(port, "name"));
        n.addProperty(prefix + "Country", ShipServer.str(port, "country"));
    }

    private long date(int day, String hhmm) {
        try { return ShipServer.fmt("yyyyMMddHHmmss").parse(s.at(day, hhmm)).getTime(); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static JsonObject terminal(JsonObject port) {
        JsonObject t = new JsonObject();
        t.addProperty("name", ShipServer.str(port, "name"));
        t.addProperty("country", ShipServer.str(port, "country"));
        return t;
    }

    // ------------------------------------------------------------ excursions

    /** ItineraryExcursionsDeserializer's data for the excursions matching ports, categories, ids (null: any). */
    private JsonElement excursions(ShipServer.Call c, List<String> ports, List<String> categories, List<String> ids) {
        JsonObject x = s.excursions;
        JsonObject data = new JsonObject();
        data.addProperty("terms", ShipServer.str(x, "terms"));
        data.addProperty("canc", ShipServer.str(x, "cancellation"));
        data.add("difficulties", x.getAsJsonArray("difficulties").deepCopy());
        data.add("informations", x.getAsJsonArray("informations").deepCopy());
        data.add("categories", x.getAsJsonArray("categories").deepCopy());
        JsonObject global = new JsonObject();
        global.add("priceRanges", x.getAsJsonArray("priceRanges").deepCopy());
        data.add("global", global);
        Map<String, JsonObject> usedPorts = new LinkedHashMap<>();
        JsonArray out = new JsonArray();
        for (JsonElement e : x.getAsJsonArray("excursions")) {
            JsonObject ex = e.getAsJsonObject();
            JsonObject port = seedPort(ex.get("day").getAsInt());
            String code = ShipServer.str(port, "portCode");
            if (ports != null && !containsIgnoreCase(ports, code)) continue;
            if (categories != null && !categories.contains(ShipServer.str(ex, "category"))) continue;
            if (ids != null && !ids.contains(ShipServer.str(ex, "id"))) continue;
            out.add(excursion(ex, c.passengerId()));
            usedPorts.put(code, port);
        }
        if (ports != null && usedPorts.isEmpty())
            for (String code : ports) for (JsonElement p : s.ship.getAsJsonArray("ports"))
                if (code.equalsIgnoreCase(ShipServer.str(p.getAsJsonObject(), "portCode"))) usedPorts.put(code, p.getAsJsonObject());
        JsonArray portList = new JsonArray();
        for (JsonObject p : usedPorts.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("portCode", ShipServer.str(p, "portCode"));
            o.addProperty("name", ShipServer.str(p, "name"));
            o.addProperty("country", ShipServer.str(p, "country"));
            o.addProperty("description", "Port of call: " + ShipServer.str(p, "name") + ".");
            portList.add(o);
        }
        data.add("ports", portList);
        data.add("excursions", out);
        return data;
    }

    /** VelbeliaPackageDeserializer's data: the package's excursions (as the lists give them) and the package, bookable while all of them are. */
    private JsonElement excursionPackage(ShipServer.Call c) {
        JsonObject pkg = s.excursions.getAsJsonObject("package");
        if (pkg == null) throw new ShipServer.ApiError("404", "No excursion package on this cruise");
        List<String> ids = ShipServer.strings(pkg.get("excursions"));
        JsonObject data = (JsonObject) excursions(c, null, null, ids);
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "name", "description"}) o.add(k, pkg.get(k));
        StringBuilder in = new StringBuilder();
        int duration = 0;
        boolean bookable = true;
        String begin = null, end = null;
        for (JsonElement e : data.getAsJsonArray("excursions")) {
            JsonObject ex = e.getAsJsonObject();
            in.append(in.length() == 0 ? "" : "<br>").append(ShipServer.str(ex, "name"));
            duration += ex.get("duration").getAsInt();
            bookable &= ex.get("bookable").getAsBoolean();
            for (JsonElement slot : ex.getAsJsonArray("slots")) {
                String b = ShipServer.str(slot.getAsJsonObject(), "begdate"), f = ShipServer.str(slot.getAsJsonObject(), "enddate");
                if (begin == null || b.compareTo(begin) < 0) begin = b;
                if (end == null || f.compareTo(end) > 0) end = f;
            }
        }
        o.addProperty("excursionsIn", in.toString());
        o.addProperty("duration", duration);
        o.addProperty("begdate", begin);
        o.addProperty("enddate", end);
        o.addProperty("bookable", bookable);
        o.addProperty("bookingStatus", bookable ? "AVAILABLE" : "OVERBOOKED");
        o.add("languages", s.excursions.getAsJsonArray("languages").deepCopy());
        o.add("prices", prices(pkg));
        o.addProperty("pricesHash", ShipServer.str(pkg, "id") + "-P");
        data.add("package", o);
        return data;
    }

    /** A QR code names an excursion id or a port code. */
    private JsonElement byQrCode(ShipServer.Call c) {
        String id = c.param("id");
        if (find(id) != null) return excursions(c, null, null, list(id));
        JsonObject data = (JsonObject) excursions(c, list(id), null, null);
        if (data.getAsJsonArray("excursions").size() == 0) throw new ShipServer.ApiError("404", "No excursion for this code");
        return data;
    }

    private JsonElement one(ShipServer.Call c) {
        if (find(c.param("id")) == null) throw new ShipServer.ApiError("404", "No such excursion");
        return excursions(c, null, null, list(c.param("id")));
    }

    /** VelbeliaFiltersDeserializer: categories with their counts, and the count per port and category. */
    private JsonElement filters() {
        Map<String, Integer> perCategory = new LinkedHashMap<>();
        Map<String, Integer> perPort = new LinkedHashMap<>();
        for (JsonElement e : s.excursions.getAsJsonArray("excursions")) {
            JsonObject ex = e.getAsJsonObject();
            if (ex.get("day").getAsInt() < s.currentDay()) continue;
            String cat = ShipServer.str(ex, "category");
            perCategory.merge(cat, 1, Integer::sum);
            perPort.merge(ShipServer.str(seedPort(ex.get("day").getAsInt()), "portCode") + "\n" + cat, 1, Integer::sum);
        }
        JsonArray cats = new JsonArray();
        for (JsonElement e : s.excursions.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("excursionCount", perCategory.getOrDefault(ShipServer.str(o, "id"), 0));
            cats.add(o);
        }
        JsonArray portCats = new JsonArray();
        for (Map.Entry<String, Integer> en : perPort.entrySet()) {
            String[] k = en.getKey().split("\n");
            JsonObject o = new JsonObject();
            o.addProperty("portCode", k[0]);
            o.addProperty("category", k[1]);
            o.addProperty("excursionCount", en.getValue());
            portCats.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("categories", cats);
        data.add("port_category", portCats);
        return data;
    }

    /**
     * excursion-booking {passengerId, excId (a departure id, an excursion id, or the package's id: each of its
     * excursions), language, participants[]}.
     */
    private JsonElement book(ShipServer.Call c) {
        String excId = c.param("excId");
        JsonObject pkg = s.excursions.getAsJsonObject("package");
        boolean isPackage = pkg != null && ShipServer.str(pkg, "id").equals(excId);
        List<JsonObject[]> tours = new ArrayList<>();
        for (String id : isPackage ? ShipServer.strings(pkg.get("excursions")) : list(excId)) tours.add(departure(id));
        if (tours.isEmpty() || tours.contains(null)) throw new ShipServer.ApiError("404", "No such excursion");
        List<String> who = ShipServer.strings(c.params.get("participants"));
        if (who.isEmpty()) who.add(c.passengerId());
        for (String id : who)
            s.checkGuest(id);
        for (JsonObject[] found : tours) {
            if (found[0].get("day").getAsInt() <= s.currentDay()) throw new ShipServer.ApiError("420", "Booking for this excursion has closed");
            List<String> on = booked.getOrDefault(ShipServer.str(found[1], "id"), new ArrayList<>());
            for (String id : who) if (on.contains(id)) throw new ShipServer.ApiError("420", "Already booked: " + id);
            if (seatsLeft(found[1]) < who.size()) throw new ShipServer.ApiError("420", "Not enough seats left");
        }
        for (JsonObject[] found : tours) booked.computeIfAbsent(ShipServer.str(found[1], "id"), k -> new ArrayList<>()).addAll(who);
        JsonObject dep = tours.get(0)[1], data = new JsonObject(), priced = isPackage ? pkg : tours.get(0)[0];
        double total = 0; // each guest's price of the age, charged to the booker's cabin as the guests' step and the terms say
        for (String id : who) {
            double own = price(priced, s.passenger(id));
            paid.put(ShipServer.str(dep, "id") + " " + id, Map.entry(c.passengerId(), own));
            total += own;
        }
        s.profile.post(c.passengerId(), "db", ShipServer.str(priced, "name"), total);
        String id = isPackage ? excId : ShipServer.str(dep, "id");
        data.addProperty("reservationId", id + "-" + booked.get(ShipServer.str(dep, "id")).size());
        data.addProperty("excId", id);
        data.addProperty("seatsLeft", seatsLeft(dep));
        return data;
    }

    /**
     * The guests of the caller's booking (the caller too, whom the app preselects) for excursion ?id=:
     * each with the price code of its age and the excursion it already has booked that day.
     */
    private JsonElement travelMates(ShipServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.booking.getAsJsonArray("passengers")) {
            JsonObject pax = e.getAsJsonObject(), p = s.passengerJson(pax, c.booking);
            JsonObject m = new JsonObject();
            m.add("passenger", forExcursion(p, pax, c.param("id")));
            m.addProperty("routed", false);
            m.addProperty("creditCardRegistered", false);
            m.addProperty("canRegister", true);
            out.add(m);
        }
        return out;
    }

    /** The guest p (of pax) as the app reads her for excursion excursionId: the price code of her age and the excursion she already has booked that day (also for the guests the Add finds, ProgramApi.search). */
    JsonObject forExcursion(JsonObject p, JsonObject pax, String excursionId) {
        JsonObject ex = find(excursionId);
        String code = code(pax);
        if (code != null) p.addProperty("priceCode", code);
        for (JsonElement o : s.excursions.getAsJsonArray("excursions"))
            for (JsonElement d : o.getAsJsonObject().getAsJsonArray("departures")) {
                JsonObject other = o.getAsJsonObject(), dep = d.getAsJsonObject();
                if (ex == null || other.get("day").getAsInt() != ex.get("day").getAsInt()
                        || !booked.getOrDefault(ShipServer.str(dep, "id"), new ArrayList<>()).contains(ShipServer.str(pax, "passengerId"))) continue;
                int day = other.get("day").getAsInt();
                JsonObject b = new JsonObject();
                b.addProperty("name", ShipServer.str(other, "name"));
                b.addProperty("no", ShipServer.str(other, "no"));
                b.addProperty("duration", other.get("duration").getAsInt());
                b.addProperty("portCode", ShipServer.str(seedPort(day), "portCode"));
                b.addProperty("portName", ShipServer.str(seedPort(day), "name"));
                b.addProperty("portCountry", ShipServer.str(seedPort(day), "country"));
                b.addProperty("begdate", s.at(day, ShipServer.str(dep, "start")));
                b.addProperty("enddate", s.at(day, ShipServer.str(dep, "end")));
                p.add("excursion", b);
            }
        return p;
    }

    /** Takes the guest off the departures of excursion id (the agenda's entry removed); whether the guest was on one. */
    boolean cancel(String id, String passengerId) {
        JsonObject ex = find(id);
        boolean was = false;
        if (ex != null) for (JsonElement d : ex.getAsJsonArray("departures")) {
            String dep = ShipServer.str(d.getAsJsonObject(), "id");
            if (!booked.getOrDefault(dep, new ArrayList<>()).contains(passengerId)) continue;
            if (late(ex, d.getAsJsonObject())) throw new ShipServer.ApiError("420", "This can no longer be cancelled"); // cancelling ends 24 hours before departure (excursions.json's cancellation)
            booked.get(dep).remove(passengerId);
            was = true;
            Map.Entry<String, Double> back = paid.remove(dep + " " + passengerId); // cancellation is free until then (excursions.json's terms): the place's charge reversed on the cabin it was charged to
            if (back != null) s.profile.post(back.getKey(), "db", ShipServer.str(ex, "name"), -back.getValue());
        }
        return was;
    }

    /** The guest's excursions as the personal agenda lists them (DailyActivity.parseActivity; functional category velbelia), with the guests of the caller's booking on them and those booked with her. */
    List<JsonObject> agendaItems(String passengerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.excursions.getAsJsonArray("excursions"))
            for (JsonElement d : e.getAsJsonObject().getAsJsonArray("departures")) {
                JsonObject ex = e.getAsJsonObject(), dep = d.getAsJsonObject(), o = new JsonObject();
                List<String> on = booked.getOrDefault(ShipServer.str(dep, "id"), new ArrayList<>());
                if (!on.contains(passengerId)) continue;
                int day = ex.get("day").getAsInt();
                JsonArray guests = new JsonArray();
                Map.Entry<String, Double> mine = paid.get(ShipServer.str(dep, "id") + " " + passengerId); // her place's booker: the guests he booked with her are hers too (the Add's guest of another booking)
                for (String id : on) if (s.bookingOf(id) == s.bookingOf(passengerId) || mine != null && paid.containsKey(ShipServer.str(dep, "id") + " " + id) && mine.getKey().equals(paid.get(ShipServer.str(dep, "id") + " " + id).getKey())) guests.add(s.passengerJson(s.passenger(id), s.bookingOf(id)));
                o.addProperty("id", ShipServer.str(ex, "id"));
                o.addProperty("title", ShipServer.str(ex, "name"));
                o.addProperty("description", ShipServer.str(ex, "description"));
                o.addProperty("startTime", s.at(day, ShipServer.str(dep, "start")));
                o.addProperty("endTime", s.at(day, ShipServer.str(dep, "end")));
                o.addProperty("meetDate", s.at(day, ShipServer.str(dep, "start")));
                o.addProperty("date", s.at(day, null));
                o.addProperty("portCode", ShipServer.str(seedPort(day), "portCode"));
                o.addProperty("functionalCategory", "velbelia");
                o.addProperty("addedToPersonalAgenda", true);
                o.addProperty("locked", late(ex, dep)); // the agenda offers no remove once cancelling has ended
                o.add("passengers", guests);
                out.add(o);
            }
        return out;
    }

    // ------------------------------------------------------------ helpers

    /** One excursion in the form Excursion.parseExcursion reads; seats and the guest's booking from the state. */
    private JsonObject excursion(JsonObject ex, String me) {
        int day = ex.get("day").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", ShipServer.str(ex, "id"));
        o.addProperty("no", ShipServer.str(ex, "no"));
        o.addProperty("name", ShipServer.str(ex, "name"));
        o.addProperty("description", ShipServer.str(ex, "description"));
        o.addProperty("duration", ex.get("duration").getAsInt());
        o.addProperty("portCode", ShipServer.str(seedPort(day), "portCode"));
        o.addProperty("excursionCategory", ShipServer.str(ex, "category"));
        o.addProperty("difficultyLevel", ShipServer.str(ex, "difficulty"));
        o.add("information", ex.getAsJsonArray("information").deepCopy());
        o.add("languages", s.excursions.getAsJsonArray("languages").deepCopy());
        JsonArray prices = prices(ex);
        o.add("prices", prices);
        o.addProperty("pricesHash", ShipServer.str(ex, "id") + "-P");
        JsonArray dates = new JsonArray(), times = new JsonArray(), slots = new JsonArray();
        dates.add(s.at(day, null).substring(0, 8));
        boolean anyFree = false;
        for (JsonElement de : ex.getAsJsonArray("departures")) {
            JsonObject dep = de.getAsJsonObject();
            times.add(ShipServer.str(dep, "start"));
            int left = seatsLeft(dep);
            boolean open = day > s.currentDay() && left > 0;
            anyFree |= open;
            JsonObject slot = new JsonObject();
            slot.addProperty("id", ShipServer.str(dep, "id"));
            slot.addProperty("begdate", s.at(day, ShipServer.str(dep, "start")));
            slot.addProperty("enddate", s.at(day, ShipServer.str(dep, "end")));
            slot.addProperty("meetdate", s.at(day, ShipServer.str(dep, "start")));
            slot.add("languages", s.excursions.getAsJsonArray("languages").deepCopy());
            slot.add("prices", prices.deepCopy());
            slot.addProperty("pricesHash", ShipServer.str(ex, "id") + "-P");
            slot.addProperty("bookable", open);
            slot.addProperty("seatsLeft", left);
            slots.add(slot);
        }
        o.add("departureDates", dates);
        o.add("departureTimes", times);
        o.add("slots", slots);
        o.addProperty("bookable", anyFree);
        o.addProperty("noBookableReason", anyFree ? "NONE" : day <= s.currentDay() ? "CLOSED" : "SOLD_OUT");
        o.addProperty("bookingStatus", anyFree || day <= s.currentDay() ? "AVAILABLE" : "FULLY_BOOKED");
        o.addProperty("isPartOfPackage", false);
        o.add("mediaGallery", ex.get("mediaGallery").deepCopy()); // the card's pictures (the lists' thumbnail is the first)
        return s.pictures(o);
    }

    /** The price code of the guest's age (excursions.json's priceRanges), or null: an infant, who goes free. */
    private String code(JsonObject pax) {
        String code = null;
        for (JsonElement r : s.excursions.getAsJsonArray("priceRanges")) {
            JsonObject range = r.getAsJsonObject();
            int age = pax.get("age").getAsInt();
            if (age >= range.get("min").getAsInt() && age <= range.get("max").getAsInt()) code = ShipServer.str(range, "code");
        }
        return code;
    }

    /** The guest's own price of an excursion or the package. */
    private double price(JsonObject ex, JsonObject pax) {
        JsonElement v = ex.getAsJsonObject("prices").get(String.valueOf(code(pax)));
        return v == null ? 0 : v.getAsDouble();
    }

    private JsonArray prices(JsonObject ex) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> p : ex.getAsJsonObject("prices").entrySet()) {
            JsonObject price = new JsonObject();
            price.addProperty("currency", "EUR");
            price.addProperty("value", p.getValue().getAsDouble());
            JsonObject o = new JsonObject();
            o.addProperty("code", p.getKey());
            o.addProperty("title", p.getKey().charAt(0) + p.getKey().substring(1).toLowerCase());
            o.addProperty("enabled", true);
            o.add("price", price);
            out.add(o);
        }
        return out;
    }

    /** Whether cancelling the departure has ended: 24 hours before it starts. */
    private boolean late(JsonObject ex, JsonObject dep) {
        return s.at(ex.get("day").getAsInt() - 1, ShipServer.str(dep, "start")).compareTo(s.systemDate()) <= 0;
    }

    private int seatsLeft(JsonObject dep) {
        return dep.get("seats").getAsInt() - booked.getOrDefault(ShipServer.str(dep, "id"), new ArrayList<>()).size();
    }

    private JsonObject find(String id) {
        for (JsonElement e : s.excursions.getAsJsonArray("excursions"))
            if (ShipServer.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** {excursion, departure} for a departure id, or an excursion id (its first departure with seats). */
    private JsonObject[] departure(String id) {
        if (id == null) return null;
        for (JsonElement e : s.excursions.getAsJsonArray("excursions"))
            for (JsonElement d : e.getAsJsonObject().getAsJsonArray("departures")) {
                JsonObject ex = e.getAsJsonObject(), dep = d.getAsJsonObject();
                if (id.equals(ShipServer.str(dep, "id")) || (id.equals(ShipServer.str(ex, "id")) && seatsLeft(dep) > 0))
                    return new JsonObject[]{ex, dep};
            }
        return null;
    }

    private List<JsonObject> excursionsAt(String portCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.excursions.getAsJsonArray("excursions"))
            if (portCode.equals(ShipServer.str(seedPort(e.getAsJsonObject().get("day").getAsInt()), "portCode"))) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject seedPort(int day) { return s.ship.getAsJsonArray("ports").get(day - 1).getAsJsonObject(); }

    private static boolean containsIgnoreCase(List<String> list, String v) {
        for (String x : list) if (x.equalsIgnoreCase(v)) return true;
        return false;
    }

    private static List<String> list(String v) {
        List<String> out = new ArrayList<>();
        if (v != null && !v.isEmpty()) out.add(v);
        return out;
    }

    private static List<String> nullIfEmpty(List<String> l) { return l.isEmpty() ? null : l; }
}
