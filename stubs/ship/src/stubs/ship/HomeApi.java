/*
 * Stands in for the ship backend's home routes: the guest's home page widgets and, before embarkation day, its drawer of the
 * steps before boarding and the useful information before it (valretia_get_home_page),
 * the menu of things to do and useful info built from the ship's enabled functions and its points of
 * interest (onboard_get_menu_info)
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
        itinerary.addProperty("daysBetweenBookingAndDeparture", c.booking.get("bookedDaysBeforeEmbarkation").getAsInt()); // the wait from booking to embarkation
        // Check-in closes the day before embarkation; from then on the guest holds tickets.
        boolean checkInOpen = s.currentDay() < 0;
        JsonObject wci = new JsonObject();
        wci.addProperty("endCheckinDatetime", s.at(0, "00:00"));
        wci.addProperty("showCheckIn", checkInOpen);
        wci.addProperty("showTickets", !checkInOpen);
        // From embarkation day on, aboard or ashore, the home shows the ship's Wi-Fi, when the ship names its hotspot; before the
        // cruise the card of the days left to embarkation (DepartureCardView, the home's card before departure).
        wci.addProperty("showWiFi", s.currentDay() >= 1 && ShipServer.str(s.ship.getAsJsonObject("ship"), "wifiHotspotName") != null);
        wci.addProperty("showEmbarkationProcedure", s.currentDay() == s.lastDay());
        wci.addProperty("docAvailable", true);
        wci.addProperty("isB2CAgency", false);
        JsonObject widgets = new JsonObject();
        widgets.add("itinerary", itinerary);
        widgets.add("wci", wci);
        JsonObject data = new JsonObject();
        data.add("widgets", widgets);
        // Before embarkation day the home's drawer lists the steps before boarding (EmbarkationDrawer): the web check-in,
        // locked once check-in has closed, and the boarding pass, which the app marks done once the guest holds tickets. A
        // title is the name of the app's text (EmbarkationTip reads titleKey through the language's texts).
        if (s.currentDay() < 1) {
            JsonArray tips = new JsonArray();
            for (String[] t : new String[][] {{"WCI", "mobile_check_in_start", "webcheckin", checkInOpen ? "OPEN" : "LOCK"}, {"BOARDING_PASS", "ticket_boarding_pass", "boardingpass", "OPEN"}}) {
                JsonObject tip = new JsonObject();
                tip.addProperty("id", t[0]);
                tip.addProperty("titleKey", t[1]);
                tip.addProperty("deepLink", "msc4me://" + t[2]);
                tip.addProperty("status", t[3]);
                tips.add(tip);
            }
            JsonObject drawer = new JsonObject(), tipsWidget = new JsonObject();
            tipsWidget.add("activities", tips);
            drawer.add("tipsWidget", tipsWidget);
            // Its widget of useful information before boarding (DrawerWidget): the market's pages (B2CApi's menuLinks), each by its msc4me:// code.
            JsonObject info = new JsonObject();
            JsonArray links = new JsonArray(), drawerWidgets = new JsonArray();
            for (String[] l : new String[][] {{"luggage", "your_luggage"}, {"whattowear", "What to wear"}, {"parking", "Parking"}}) {
                JsonObject link = new JsonObject();
                link.addProperty("id", l[0]);
                link.addProperty("titleKey", l[1]);
                link.addProperty("deepLink", "msc4me://" + l[0]);
                links.add(link);
            }
            info.addProperty("titleKey", "Before you board");
            info.addProperty("deepLinkTitleKey", "Your embarkation day");
            info.addProperty("deepLink", "msc4me://embarkationday");
            info.add("hyperlinks", links);
            drawerWidgets.add(info);
            drawer.add("drawerWidgets", drawerWidgets);
            data.add("drawer", drawer);
        }
        return data;
    }

    /**
     * Category, function flag of the bootstrap (null: always on), deep link (msc4me://, under the names
     * QrCodeLink.QrCodeEnum.parse reads) and title of each menu entry. A category holds what a row of
     * the menu shows across the screen.
     */
    private static final String[][] THINGS_TO_DO = {
            {"Dining", "restaurantsEnabled", "restaurant", "Restaurants"},
            {"Dining", null, "foodandbeverage", "Food and beverage"},
            {"Dining", "valraliaEnabled", "valralia", "Show and dinner"},
            {"Entertainment", "theaterEnabled", "theatre", "Theatre"},
            {"Entertainment", null, "casino", "Casino"},
            {"Entertainment", "spaEnabled", "spa", "Spa"},
            {"On board", "velbeliaEnabled", "velbelia", "Excursions"},
            {"On board", "internetPackageEnabled", "internetpackages", "Internet packages"},
            {"On board", null, "kidsclub", "Kids club"},
            {"Today", null, "dailyprogram", "Daily program"},
            {"Today", null, "specialoffers", "Special offers"},
    };
    private static final String[][] USEFUL_INFO = {
            {"Your cruise", null, "itinerary", "Itinerary"},
            {"Your cruise", "welcomeMeetingCard", "cruiseguide", "Welcome meetings"},
            {"Your cruise", null, "cruiseprocedure", "Cruise procedure"},
            {"Safety", "digitalSafetyDrillEnabled", "digitalsafetydrill", "Safety drill"},
            {"Safety", null, "emergencyprocedure", "Safety on board"},
            {"Safety", null, "faq", "FAQ"},
            {"More from us", null, "fcc", "Future cruises"},
            {"More from us", null, "mscfoundation", "MSC Foundation"},
    };

    /** The sections of enabled functions only, as MenuInfoDeserializer reads them; useful info also lists the points of interest. */
    private JsonElement menuInfo() {
        JsonObject data = new JsonObject();
        data.add("thingsTodo", section("Things to do", THINGS_TO_DO));
        JsonObject usefulInfo = section("Useful info", USEFUL_INFO);
        JsonArray pois = new JsonArray();
        for (JsonElement e : s.places.getAsJsonObject("pointsOfInterest").getAsJsonArray("cards")) {
            JsonObject location = e.getAsJsonObject().getAsJsonObject("location");
            pois.add(item("poi/" + ShipServer.str(location, "id"), ShipServer.str(location, "description")));
        }
        usefulInfo.getAsJsonArray("items").add(category("Points of interest", pois));
        data.add("usefulInfo", usefulInfo);
        return data;
    }

    private JsonObject section(String title, String[][] entries) {
        JsonObject functions = s.ship.getAsJsonObject("functions");
        java.util.Map<String, JsonArray> categories = new java.util.LinkedHashMap<>();
        for (String[] e : entries) {
            if (e[1] != null && !(functions.has(e[1]) && functions.get(e[1]).getAsBoolean())) continue;
            categories.computeIfAbsent(e[0], k -> new JsonArray()).add(item(e[2], e[3]));
        }
        JsonArray items = new JsonArray();
        categories.forEach((name, rows) -> items.add(category(name, rows)));
        JsonObject section = new JsonObject();
        section.addProperty("title", title);
        section.add("items", items);
        return section;
    }

    /** No iconIndex: that names a glyph of the ship's icon font, which isn't served here (the row shows its title). */
    private static JsonObject item(String link, String title) {
        JsonObject item = new JsonObject();
        item.addProperty("id", link);
        item.addProperty("title", title);
        item.addProperty("deepLink", "msc4me://" + link);
        item.addProperty("accessType", "ALL");
        return item;
    }

    private static JsonObject category(String title, JsonArray items) {
        JsonObject category = new JsonObject();
        category.addProperty("title", title);
        category.addProperty("type", "icon");
        category.add("items", items);
        return category;
    }

    /** A page playing the video whose address replaces $VIDEO_ID$; at its end it tells the app (its Android bridge's playerPlayEnd). */
    private JsonElement playerHtml() {
        JsonObject data = new JsonObject();
        data.addProperty("html", "<html><body style=\"margin:0\"><video src=\"$VIDEO_ID$\" controls autoplay style=\"width:100%\" onended=\"Android.reportCall('playerPlayEnd')\"></video></body></html>");
        return data;
    }
}
