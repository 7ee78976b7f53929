/*
 * Stands in for the cruise line's web shop (B2C) that the app opens ashore in its B2C web view for the prepaid
 * sections (excursions, spa, drinks, restaurants, other services), and for the settings naming it: the generic
 * bootstrap's b2cConfig (the sections' paths and login parameters, the sign-in page, its success address) and
 * marketsConfig (the shop's base address for the cruise's market, prepaid sales and the guest's cruise activities on, its menuLinks: the
 * luggage, what to wear, parking and embarkation day pages, at the ship's plain pages of PagesApi), which the ship's and the
 * ashore bootstrap also carry (BootstrapConfig.openB2CWebView reads its own; aboard, reading the ship's asks for the generic one). The shop, at /b2c: its sign-in (a form posted by the
 * app with the guest's booking number and name, checked against the bookings; on success a redirect to the success
 * address) and its pages (stubs/ship/data/pages/b2c.html, one per section, the signed-in home and the list of all cruises that an MSC
 * account's cruise list links to). Part of
 * stubs.ship.ShipServer; it wraps InfoApi's and AshoreApi's bootstrap routes, so it registers after them.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class B2CApi {
    private final ShipServer s;
    /** The shop's pages by path: the signed-in home and the sections. */
    private static final Map<String, String> PAGES = Map.of("logged-in", "Your cruise shop", "excursions", "Shore excursions",
            "spa", "Spa treatments", "drinks", "Drinks packages", "restaurants", "Speciality restaurants", "other-services", "Other services", "cruises", "All cruises");

    B2CApi(ShipServer s) { this.s = s; }

    void register() {
        ShipServer.Handler generic = s.handler("genericBootstrap"), bootstrap = s.handler("bootstrap"), onboard = s.handler("onboard_bootstrap");
        s.routeTopLevel("onboard_bootstrap", ShipServer.Access.SYSTEM, c -> withShop(onboard.handle(c).getAsJsonObject(), false));
        s.routeTopLevel("genericBootstrap", ShipServer.Access.PUBLIC, c -> withShop(generic.handle(c).getAsJsonObject(), true));
        s.routeTopLevel("bootstrap", ShipServer.Access.PUBLIC, c -> withShop(bootstrap.handle(c).getAsJsonObject(), false));
        s.route("b2c", ShipServer.Access.PUBLIC, this::shop);
    }

    private String base() { return s.baseUrl() + "b2c"; }

    /** The market configuration (both bootstraps) and, in the generic one, the B2C configuration. */
    private JsonObject withShop(JsonObject data, boolean generic) {
        JsonObject cruise = s.ship.getAsJsonObject("cruise");
        JsonObject market = new JsonObject();
        JsonArray markets = new JsonArray();
        markets.add(ShipServer.str(cruise, "market"));
        market.add("markets", markets);
        market.addProperty("baseURL", base());
        market.addProperty("prepaidEnabled", true);
        market.addProperty("myCruiseActivitiesEnabled", true);
        JsonObject links = new JsonObject(); // the menu's information pages (msc4me://luggage and the like): the ship's plain pages
        for (String[] l : new String[][] {{"luggage", "luggageinfo"}, {"whatToWear", "what-to-wear"}, {"parking", "parking"}, {"embarkationDay", "gettingonboard"}})
            links.addProperty(l[0] + "Link", s.baseUrl() + "api/pages/" + l[1]);
        market.add("menuLinks", links);
        JsonArray marketsConfig = new JsonArray();
        marketsConfig.add(market);
        data.add("marketsConfig", marketsConfig);
        if (!generic) return data;
        JsonObject services = new JsonObject();
        String[][] sections = {{"Velbelia", "velbelia", "excursions"}, {"Wellness", "wellness", "spa"}, {"Beverage", "beverage", "drinks"},
                {"Restaurants", "restaurants", "restaurants"}, {"OtherServices", "otherServices", "other-services"}};
        for (String[] x : sections) {
            services.addProperty("prepaid" + x[0] + "Url", "/" + x[2]);
            services.addProperty(x[1] + "Param", "section=" + x[2]);
        }
        JsonObject login = new JsonObject();
        login.addProperty("url", "/login");
        login.addProperty("successUrl", base() + "/logged-in");
        login.addProperty("timeout", 30);
        JsonObject b2c = new JsonObject();
        b2c.add("services", services);
        b2c.add("login", login);
        JsonArray whitelist = new JsonArray();
        whitelist.add(base());
        b2c.add("whitelist", whitelist);
        b2c.addProperty("userAgent", "MSCforMe");
        b2c.addProperty("purchaseCompletedUrl", "/purchase-completed");
        b2c.addProperty("minAgeForPrepaid", 18);
        b2c.add("blacklist", new JsonArray());
        b2c.add("externalUrList", new JsonArray());
        data.add("b2cConfig", b2c);
        return data;
    }

    /** POST /b2c/login: the guest's booking and name; GET /b2c/<page>: the shop's page. */
    private JsonElement shop(ShipServer.Call c) {
        String page = c.query.get("id");
        if ("login".equals(page)) {
            Map<String, String> form = CardApi.form(new String(c.raw, StandardCharsets.UTF_8));
            JsonObject booking = s.booking(form.get("booking-number"));
            boolean known = false;
            if (booking != null)
                for (JsonElement e : booking.getAsJsonArray("passengers"))
                    known |= ShipServer.str(e.getAsJsonObject(), "lastName").equalsIgnoreCase(form.getOrDefault("booking-lastName", "").trim());
            if (!known) throw new ShipServer.ApiError("401", "No guest of this name on the booking", 401);
            c.redirect = base() + "/logged-in";
            return null;
        }
        String title = page == null ? null : PAGES.get(page);
        if (title == null) throw new ShipServer.ApiError("404", "No such page: " + page, 404);
        PagesApi.template(s, c, "b2c", "TITLE", title);
        return null;
    }
}
