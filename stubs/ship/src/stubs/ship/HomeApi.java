/*
 * Stands in for the ship backend's home routes: the guest's home page widgets (valretia_get_home_page),
 * the menu of things to do and useful info built from the ship's enabled functions (onboard_get_menu_info)
 * and the HTML template of the video player (onboard_player_html). Part of stubs.ship.ShipServer.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeApi {
    private final ShipServer s;

    HomeApi(ShipServer s) { this.s = s; }

    void register() {
        s.route("valretia_get_home_page", ShipServer.Access.PASSENGER, this::homePage);
        s.route("onboard_get_menu_info", ShipServer.Access.SYSTEM, c -> menuInfo());
        s.route("onboard_player_html", ShipServer.Access.SYSTEM, c -> playerHtml());
    }

    /** The itinerary widget (ship, embarkation port and time, days to go) and the check-in/ticket flags. */
    private JsonElement homePage(ShipServer.Call c) {
        JsonObject itinerary = new JsonObject();
        itinerary.addProperty("shipName", ShipServer.str(s.ship.getAsJsonObject("ship"), "name"));
        itinerary.addProperty("portName", ShipServer.str(s.ship.getAsJsonArray("ports").get(0).getAsJsonObject(), "name"));
        itinerary.addProperty("embarkationDatetime", s.at(1, "12:00"));
        itinerary.addProperty("daysLeftToEmbarkation", Math.max(0, 1 - s.currentDay()));
        itinerary.addProperty("daysBetweenBookingAndDeparture", s.lastDay() - 1);
        // Check-in closes the day before embarkation; from then on the guest holds tickets.
        boolean checkInOpen = s.currentDay() < 0;
        JsonObject wci = new JsonObject();
        wci.addProperty("endCheckinDatetime", s.at(0, "00:00"));
        wci.addProperty("showCheckIn", checkInOpen);
        wci.addProperty("showTickets", !checkInOpen);
        wci.addProperty("showWiFi", false);
        wci.addProperty("showEmbarkationProcedure", s.currentDay() == s.lastDay());
        wci.addProperty("docAvailable", true);
        wci.addProperty("isB2CAgency", false);
        JsonObject widgets = new JsonObject();
        widgets.add("itinerary", itinerary);
        widgets.add("wci", wci);
        JsonObject data = new JsonObject();
        data.add("widgets", widgets);
        return data;
    }

    /** Function flag of the bootstrap, deep link and title of each menu entry. */
    private static final String[][] THINGS_TO_DO = {
            {"restaurantsEnabled", "RESTAURANT", "Restaurants"},
            {"valraliaEnabled", "VALRALIA", "Show and dinner"},
            {"theaterEnabled", "THEATRE", "Theatre"},
            {"spaEnabled", "SPA", "Spa"},
            {"velbeliaEnabled", "VELBELIA", "Excursions"},
            {"internetPackageEnabled", "INTERNET_PACKAGE", "Internet packages"},
    };
    private static final String[][] USEFUL_INFO = {
            {null, "ITINERARY", "Itinerary"},
            {"digitalSafetyDrillEnabled", "DIGITAL_DRILLS", "Safety drill"},
            {null, "FAQ", "FAQ"},
    };

    /** The sections of enabled functions only, as MenuInfoDeserializer reads them. */
    private JsonElement menuInfo() {
        JsonObject data = new JsonObject();
        data.add("thingsTodo", section("Things to do", THINGS_TO_DO));
        data.add("usefulInfo", section("Useful info", USEFUL_INFO));
        return data;
    }

    private JsonObject section(String title, String[][] entries) {
        JsonObject functions = s.ship.getAsJsonObject("functions");
        JsonArray items = new JsonArray();
        for (String[] e : entries) {
            if (e[0] != null && !(functions.has(e[0]) && functions.get(e[0]).getAsBoolean())) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", e[1].toLowerCase());
            item.addProperty("title", e[2]);
            item.addProperty("deepLink", "msc4me://" + e[1]);
            item.addProperty("iconIndex", e[1].toLowerCase());
            item.addProperty("accessType", "ALL");
            items.add(item);
        }
        JsonObject category = new JsonObject();
        category.addProperty("title", title);
        category.addProperty("type", "icon");
        category.add("items", items);
        JsonArray categories = new JsonArray();
        categories.add(category);
        JsonObject section = new JsonObject();
        section.addProperty("title", title);
        section.add("items", categories);
        return section;
    }

    /** A page playing the video whose address replaces $VIDEO_ID$. */
    private JsonElement playerHtml() {
        JsonObject data = new JsonObject();
        data.addProperty("html", "<html><body style=\"margin:0\"><video src=\"$VIDEO_ID$\" controls autoplay style=\"width:100%\"></video></body></html>");
        return data;
    }
}
