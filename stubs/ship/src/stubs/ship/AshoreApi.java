/*
 * Stands in for the ship backend's ashore (valretia) area, reached by the app before the cruise or away
 * from the ship's Wi-Fi: its content (bootstrap, tutorial: the ship's own, the bootstrap without its chat server and indoor map (brinovo), which the app starts on board only; the generic bootstrap's MSC-account
 * sign-in settings), the signed-in guest's data
 * (valretia_get_me: the client recognition, with the contact details the guest changed through
 * valretia_update_customer_info) and the cruises linked to an MSC account by booking number
 * (valretia_link_cruise checks the booking and the guest's name on it; valretia_get_linked_cruises and
 * valretia_get_my_cruises list them, with the account guest's contacts and the link to the shop's list of all cruises), and the ashore menu of the things-to-do and cruise-info tabs
 * (InformationArchitecture, from data/ashoremenu.json), and the restaurants of a type (restaurants?type=: the ship's list,
 * as the cruise line's content serves it) and the theatres' shows (theatre: the ship's list, no guest's tickets). Part of stubs.ship.ShipServer.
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class AshoreApi {
    private final ShipServer s;
    /** Account user name (email, lower case) -> booking number -> the passenger of that booking the account is. */
    private final Map<String, LinkedHashMap<String, String>> links = new HashMap<>();
    /** Passenger id -> contact details changed ashore (address, city, countryCode, cellular, prefCellular). */
    private final Map<String, JsonObject> contacts = new HashMap<>();

    /** The ashore menu: its things-to-do and useful-info sections. */
    private final JsonObject menu;

    AshoreApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("ashoremenu.json"), StandardCharsets.UTF_8)) {
            menu = JsonParser.parseReader(r).getAsJsonObject();
        }
        menu.remove("_about");
    }

    void register() {
        ShipServer.Handler ship = s.handler("onboard_bootstrap");
        s.routeTopLevel("bootstrap", ShipServer.Access.PUBLIC, c -> { JsonObject b = ship.handle(c).getAsJsonObject(); b.remove("chat"); b.remove("brinovo"); return b; });
        ShipServer.Handler generic = s.handler("genericBootstrap");
        s.routeTopLevel("genericBootstrap", ShipServer.Access.PUBLIC, c -> withAccounts(generic.handle(c).getAsJsonObject()));
        s.routeTopLevel("tutorial", ShipServer.Access.PUBLIC, s.handler("onboard_get_tutorial"));
        s.route("InformationArchitecture", ShipServer.Access.PUBLIC, c -> menu);
        s.route("restaurants", ShipServer.Access.PUBLIC, s.handler("onboard_get_restaurants"));
        s.route("theatre", ShipServer.Access.PUBLIC, s.handler("onboard_get_theatre_list"));
        ShipServer.Handler recognition = s.handler("onboard_client_recognition"), mine = s.handler("valretia_get_my_cruises");
        s.route("valretia_get_me", ShipServer.Access.PASSENGER, c -> me(recognition.handle(c).getAsJsonObject(), c.passengerId()));
        s.route("valretia_update_customer_info", ShipServer.Access.SYSTEM, this::updateCustomerInfo);
        s.route("valretia_link_cruise", ShipServer.Access.SYSTEM, this::link);
        s.route("valretia_get_linked_cruises", ShipServer.Access.SYSTEM, c -> cruises(c, null));
        s.route("valretia_get_my_cruises", ShipServer.Access.SYSTEM, c -> cruises(c, mine));
    }

    /**
     * The generic bootstrap with its authentication block, as GenericBootstrapDeserializer reads it: sign-in with
     * an MSC account on, the account web pages (one page of PagesApi) and the countries of residence offered.
     */
    private JsonObject withAccounts(JsonObject data) {
        String page = s.baseUrl() + "api/pages/msc-account?culture={cultureInfo}";
        JsonObject config = new JsonObject();
        config.addProperty("mscAccountCreationURL", page);
        config.addProperty("mscAccountCompleteCreationURL", page + "&context={context}");
        config.addProperty("mscAccountVerifyEmailURL", page + "&verify={context}");
        config.addProperty("mscAccountCompleteReturnURL", s.baseUrl() + "api/pages/msc-account?done=1");
        config.addProperty("mscAccountCompleteCancelURL", s.baseUrl() + "api/pages/msc-account?cancel=1");
        config.add("openLinksRegex", new JsonArray());
        JsonArray completed = new JsonArray();
        completed.add(".*done=1.*");
        config.add("mscAccountCreationCompletedRegex", completed);
        JsonArray countries = new JsonArray();
        int flagX = 0; // each country's 14x11 cell of the app's sprite_flags
        for (String[] c : new String[][] {{"ITA", "GEN", "it", "it-IT"}, {"GBR", "LON", "en", "en-GB"}}) {
            JsonObject country = new JsonObject();
            country.addProperty("market", c[0]);
            country.addProperty("office", c[1]);
            country.addProperty("language", c[2]);
            country.addProperty("cultureInfo", c[3]);
            country.addProperty("flagX", flagX);
            flagX += 14;
            country.addProperty("flagY", 0);
            countries.add(country);
        }
        config.add("countriesOfResidence", countries);
        JsonObject authentication = new JsonObject();
        authentication.addProperty("mscAccountEnabled", true);
        authentication.addProperty("userAgent", "MSCforMe");
        authentication.add("mscAccountCreationConfig", config);
        data.add("authentication", authentication);
        return data;
    }

    /** The guest's client recognition with the contact details changed ashore laid over its contacts. */
    private JsonElement me(JsonObject o, String passengerId) {
        JsonObject changed = contacts.get(passengerId);
        if (changed != null) {
            JsonObject c = o.has("contacts") ? o.getAsJsonObject("contacts") : new JsonObject();
            for (String k : changed.keySet()) c.add(k, changed.get(k));
            o.add("contacts", c);
        }
        return o;
    }

    /** update-customer-info {username, address, cellular, prefCellular, city, countryCode}: the account's guest's contacts. */
    private JsonElement updateCustomerInfo(ShipServer.Call c) {
        JsonObject[] guest = guest(c.param("username"));
        if (guest == null) throw new ShipServer.ApiError("427", "No guest profile for this account");
        JsonObject changed = contacts.computeIfAbsent(ShipServer.str(guest[0], "passengerId"), k -> new JsonObject());
        for (String k : new String[] {"address", "cellular", "prefCellular", "city", "countryCode"})
            if (c.param(k) != null) changed.addProperty(k, c.param(k));
        return new JsonObject();
    }

    /** link-booking-number {username, bookingNumber, firstName, lastName, dateOfBirth}: the booking must hold that guest. */
    private JsonElement link(ShipServer.Call c) {
        String user = c.param("username");
        if (user == null || user.isEmpty()) throw new ShipServer.ApiError("401", "No account", 401);
        JsonObject booking = s.booking(c.param("bookingNumber"));
        if (booking == null) throw new ShipServer.ApiError("433", "Booking not found");
        String dob = c.param("dateOfBirth");
        for (JsonElement e : booking.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            if (ShipServer.str(p, "firstName").equalsIgnoreCase(trim(c.param("firstName")))
                    && ShipServer.str(p, "lastName").equalsIgnoreCase(trim(c.param("lastName")))
                    && (dob == null || dob.isEmpty() || dob.startsWith(ShipServer.str(p, "dateOfBirth")))) {
                links.computeIfAbsent(user.toLowerCase(), k -> new LinkedHashMap<>())
                        .put(ShipServer.str(booking, "bookingNumber"), ShipServer.str(p, "passengerId"));
                return new JsonObject();
            }
        }
        throw new ShipServer.ApiError("434", "The guest is not on this booking");
    }

    /**
     * The account's cruises as MyCruiseInfoDeserializer reads them: with mine, the guest's own cruises
     * (found by the account's email) and then the linked ones; without, the linked ones alone.
     */
    private JsonElement cruises(ShipServer.Call c, ShipServer.Handler mine) {
        String user = c.param("username");
        Map<String, String> linked = user == null ? new LinkedHashMap<>() : links.getOrDefault(user.toLowerCase(), new LinkedHashMap<>());
        JsonObject data;
        JsonObject[] guest = guest(user);
        if (guest != null || linked.isEmpty()) {
            if (guest == null) throw new ShipServer.ApiError("427", "No guest profile for this account");
            data = mine != null ? mine.handle(c).getAsJsonObject() : s.passengerJson(guest[0], guest[1]);
        } else {
            String pax = linked.values().iterator().next();
            data = s.passengerJson(s.passenger(pax), s.bookingOf(pax));
        }
        JsonArray list = mine != null && data.has("cruises") ? data.getAsJsonArray("cruises") : new JsonArray();
        java.util.Set<String> listed = new java.util.HashSet<>();
        for (JsonElement e : list) listed.add(ShipServer.str(e.getAsJsonObject(), "bookingNumber"));
        AccountApi account = new AccountApi(s);
        for (String number : linked.keySet()) if (listed.add(number)) list.add(account.cruise(s.booking(number)));
        data.add("cruises", list);
        data.addProperty("browserAllCruisesLink", s.baseUrl() + "b2c/cruises"); // the cruise line's shop's list of all cruises (B2CApi)
        // The account's guest's contacts (ContactsInfo.parseContactsInfo): the profile's, the guest's e-mail, and what she changed ashore.
        String pax = ShipServer.str(data, "passengerId");
        JsonObject profile = s.profile.profile(pax);
        JsonObject own = profile.has("contacts") ? profile.getAsJsonObject("contacts").deepCopy() : new JsonObject();
        if (!own.has("email")) own.addProperty("email", ShipServer.str(s.passenger(pax), "email"));
        data.add("contacts", own);
        return me(data, pax).getAsJsonObject();
    }

    /** The guest whose email is the account's user name, with the booking: null when none. */
    private JsonObject[] guest(String email) {
        if (email != null)
            for (JsonElement b : s.guests.getAsJsonArray("bookings"))
                for (JsonElement p : b.getAsJsonObject().getAsJsonArray("passengers"))
                    if (email.equalsIgnoreCase(ShipServer.str(p.getAsJsonObject(), "email")))
                        return new JsonObject[] {p.getAsJsonObject(), b.getAsJsonObject()};
        return null;
    }

    private static String trim(String s) { return s == null ? "" : s.trim(); }
}
