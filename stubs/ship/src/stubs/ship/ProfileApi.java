/*
 * Stands in for the ship backend's profile area: the guest's client recognition (identity document,
 * emergency contact, MSC Voyager Club, dining, drinks package (DrinksApi), QR code, which profile widgets show, parental control and its PIN) and the on-board
 * account (folio): the billing summary and the billing details with the charges posted to the cruise
 * cards of the guest's booking, whose financialStatementURL (onboard_financial_statement/<token>, fetched by the app
 * with no session) answers the account's statement as a PDF written from the folio's lines; the guest's flights, included amenities and booked spa treatments and excursions (my cruise), and the whole of my cruise
 * ashore (valretia_get_my_cruise: the guest, cruise, dining, cabin mates, flights, amenities); the MSC Voyager Club's
 * cards, ways to collect points, FAQ and terms. Seeded from stubs/ship/data/profile.json. Part of stubs.ship.ShipServer.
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

final class ProfileApi {
    private final ShipServer s;
    /** Passenger id -> her statement token (the financialStatementURL of her billing reads), one per guest; guests: token -> her passenger id. */
    private final java.util.Map<String, String> statements = new java.util.concurrent.ConcurrentHashMap<>(), guests = new java.util.concurrent.ConcurrentHashMap<>();
    /** Passenger id -> {document, contacts, club, dining, folio[], flights[], amenities[]}. */
    private final JsonObject profiles;
    /** The Voyager Club: cards (levels), pointCollections, faq, tec. */
    private final JsonObject club;
    /** The payment methods besides a card that the ship takes a deposit with (paymentMethods[]). */
    private final JsonObject digitalWallet;

    ProfileApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("profile.json"), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            profiles = root.getAsJsonObject("passengers");
            club = root.getAsJsonObject("club");
            digitalWallet = root.getAsJsonObject("digitalWallet");
        }
    }

    void register() {
        s.route("onboard_client_recognition", ShipServer.Access.PASSENGER, this::clientRecognition);
        s.route("onboard_get_billing_summary", ShipServer.Access.PASSENGER, c -> summary(c, folio(c)));
        s.route("onboard_get_billing_info", ShipServer.Access.PASSENGER, this::billing);
        s.route("onboard_financial_statement", ShipServer.Access.PUBLIC, this::statement);
        // What the guest bought elsewhere is charged by its own Api (drink packages, excursions, spa, show and dinner); the add-ons list her spa treatments and excursions.
        s.route("onboard_get_addon", ShipServer.Access.PASSENGER, c -> addOns(c.passengerId()));
        s.route("onboard_get_flights_information", ShipServer.Access.PASSENGER, this::flights);
        // The guest's dining (DiningInfo.parse), as the client recognition carries it.
        s.route("onboard_get_dining_info", ShipServer.Access.PASSENGER, c -> ((JsonObject) clientRecognition(c)).get("dining"));
        s.route("onboard_get_personal_amenity", ShipServer.Access.PASSENGER, c -> list("amenities", profile(c.passengerId()).get("amenities")));
        s.routeTopLevel("valretia_get_my_cruise", ShipServer.Access.PASSENGER, this::myCruise);
        s.route("onboard_get_voyager_cards", ShipServer.Access.PASSENGER, c -> club.get("cards").deepCopy());
        s.route("valretia_get_voyager_club_cards", ShipServer.Access.PASSENGER, c -> club.get("cards").deepCopy());
        s.route("onboard_get_voyager_point_collection", ShipServer.Access.PASSENGER, c -> club.get("pointCollections").deepCopy());
        s.route("onboard_voyager_club_faq", ShipServer.Access.PASSENGER, c -> club.get("faq").deepCopy());
        s.route("onboard_voyager_club_tec", ShipServer.Access.PASSENGER, c -> club.get("tec").deepCopy());
    }

    JsonObject profile(String passengerId) {
        JsonObject p = profiles.getAsJsonObject(passengerId);
        return p == null ? new JsonObject() : p;
    }

    /** The passenger and booking as at login, with document, contacts, club, dining, QR code and widget flags. */
    private JsonElement clientRecognition(ShipServer.Call c) {
        JsonObject p = profile(c.passengerId());
        JsonObject o = s.passengerJson(c.passenger, c.booking);
        if (p.has("document")) o.add("document", p.get("document").deepCopy());
        if (p.has("contacts")) o.add("contacts", p.get("contacts").deepCopy());
        if (p.has("club") && p.get("club").isJsonObject())
            for (String k : p.getAsJsonObject("club").keySet()) o.add(k, p.getAsJsonObject("club").get(k).deepCopy());
        if (p.has("dining")) {
            JsonObject d = p.getAsJsonObject("dining").deepCopy();
            JsonObject restaurant = RestaurantApi.restaurant(s, ShipServer.str(d, "restaurantId"));
            if (restaurant != null) {
                JsonObject r = new JsonObject();
                r.addProperty("restaurantId", ShipServer.str(restaurant, "restaurantId"));
                r.addProperty("name", ShipServer.str(restaurant, "name"));
                r.add("location", restaurant.get("location").deepCopy());
                d.add("restaurant", r);
            }
            d.remove("restaurantId");
            o.add("dining", d);
        }
        JsonObject drinks = s.drinks.drinksPackage(c); // the drinks package the guest bought (ClientRecognitionOnBoardDeserializer's foodAndBeverage)
        if (drinks != null) o.add("foodAndBeverage", drinks);
        o.addProperty("qrCode", ShipServer.str(c.passenger, "barcode"));
        o.addProperty("hasBillingInfo", true);
        // Parental control: offered to an adult of a booking with a minor; its PIN is the guest's spending PIN.
        boolean minor = false;
        for (JsonElement p2 : c.booking.getAsJsonArray("passengers")) minor |= !p2.getAsJsonObject().get("isAdult").getAsBoolean();
        o.addProperty("useParentalControl", minor && c.passenger.get("isAdult").getAsBoolean());
        o.addProperty("pinCode", s.drinks.pin(c.passengerId()));
        JsonObject widgets = new JsonObject();
        for (String w : new String[] {"showAboutMe", "showMyCruise", "showMSCVoyagerClub", "showPersonalQrCode", "showPaymentBilling"}) widgets.addProperty(w, true);
        widgets.addProperty("showCheckIn", false);
        o.add("widgets", widgets);
        return o;
    }

    /** ClientRecognitionValretiaDeserializer's data (read at the top level): the caller and booking, the cruise, dining, the booking's guests, flights, amenities. */
    private JsonElement myCruise(ShipServer.Call c) {
        JsonObject o = s.passengerJson(c.passenger, c.booking);
        JsonArray ports = s.ship.getAsJsonArray("ports");
        JsonObject first = ports.get(0).getAsJsonObject(), last = ports.get(ports.size() - 1).getAsJsonObject();
        JsonObject cruise = new JsonObject();
        cruise.addProperty("shipName", ShipServer.str(s.ship.getAsJsonObject("ship"), "name"));
        cruise.addProperty("embarkationDate", s.at(1, "12:00"));
        String arrival = ShipServer.str(new WebCheckinApi(s).slotOf(c.booking), "timeSlotStart");
        cruise.addProperty("checkinDate", s.at(1, arrival.substring(0, 2) + ":" + arrival.substring(2)));
        cruise.addProperty("valdatroDate", s.at(s.lastDay(), "09:00"));
        cruise.addProperty("durationNight", s.ship.getAsJsonObject("cruise").get("durationNight").getAsInt());
        cruise.addProperty("embarkationPortName", ShipServer.str(first, "name"));
        cruise.addProperty("embarkationCountry", ShipServer.str(first, "country"));
        cruise.addProperty("embarkationPortTerminalName", ShipServer.str(first, "name") + " cruise terminal");
        cruise.addProperty("valdatroPortName", ShipServer.str(last, "name"));
        cruise.addProperty("valdatroCountry", ShipServer.str(last, "country"));
        StringBuilder itinerary = new StringBuilder();
        for (JsonElement p : ports)
            if (!p.getAsJsonObject().get("seaday").getAsBoolean()) itinerary.append(itinerary.length() == 0 ? "" : " - ").append(ShipServer.str(p.getAsJsonObject(), "name"));
        cruise.addProperty("itinerary", itinerary.toString());
        o.add("cruise", cruise);
        JsonElement dining = ((JsonObject) clientRecognition(c)).get("dining");
        if (dining != null) o.add("dining", dining);
        JsonArray passengers = new JsonArray();
        for (JsonElement p : c.booking.getAsJsonArray("passengers")) passengers.add(s.passengerJson(p.getAsJsonObject(), c.booking));
        o.add("passengers", passengers);
        o.add("flights", ((JsonObject) flights(c)).get("flights"));
        o.add("amenities", list("amenities", profile(c.passengerId()).get("amenities")).get("amenities"));
        return o;
    }

    /** The charges on the caller's cruise card: hers and those of the guests she pays for (CardApi's "payer"), each with its buyer. */
    private JsonArray folio(ShipServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject pax : payingFor(c)) {
            JsonArray f = profile(ShipServer.str(pax, "passengerId")).getAsJsonArray("folio");
            for (JsonElement e : f == null ? new JsonArray() : f) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("buyer", ShipServer.str(pax, "passengerId"));
                out.add(t);
            }
        }
        return out;
    }

    /** The caller and the guests of her booking whose charges go on her card. */
    private java.util.List<JsonObject> payingFor(ShipServer.Call c) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>(java.util.List.of(c.passenger));
        for (JsonElement p : c.booking.getAsJsonArray("passengers"))
            if (c.passengerId().equals(ShipServer.str(p.getAsJsonObject(), "payer"))) out.add(p.getAsJsonObject());
        return out;
    }

    /** credit = deposits, debit = charges, shipCredit = shipboard credits, in the ship's currency; the registered card. */
    private JsonObject summary(ShipServer.Call c, JsonArray folio) {
        double credit = 0, debit = 0, shipCredit = 0;
        for (JsonElement e : folio) {
            JsonObject t = e.getAsJsonObject();
            double amount = t.get("amount").getAsDouble();
            switch (ShipServer.str(t, "type")) {
                case "db": debit += amount; break;
                case "sc": shipCredit += amount; break;
                default: credit += amount;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("defaultCurrency", "EUR");
        o.add("credit", price(credit));
        o.add("debit", price(debit));
        o.add("shipCredit", price(shipCredit));
        // The card CardApi registered for the guest ("creditCard" on the passenger record); without one, one may be registered.
        JsonElement card = c.passenger.get("creditCard");
        o.addProperty("canRegister", card == null);
        if (card != null) o.add("creditCard", card.deepCopy());
        o.addProperty("hasRoutedGuests", payingFor(c).size() > 1);
        String payer = ShipServer.str(c.passenger, "payer");
        if (payer != null) o.add("payer", s.passengerJson(s.passenger(payer), c.booking));
        return o;
    }

    /** The summary plus the booking's guests and every posted transaction of the caller's card. */
    private JsonElement billing(ShipServer.Call c) {
        JsonArray folio = folio(c);
        JsonObject o = summary(c, folio);
        JsonArray passengers = new JsonArray();
        for (JsonObject pax : payingFor(c)) passengers.add(s.passengerJson(pax, c.booking));
        o.add("passengers", passengers);
        JsonArray transactions = new JsonArray();
        java.util.List<JsonObject> newestFirst = byDate(folio);
        java.util.Collections.reverse(newestFirst); // as the app lists the days (BillingDeserializer keeps each day's lines in this order)
        for (JsonObject t : newestFirst) {
            JsonObject out = new JsonObject();
            out.addProperty("type", ShipServer.str(t, "type"));
            out.addProperty("title", ShipServer.str(t, "title"));
            out.addProperty("buyer", ShipServer.str(t, "buyer"));
            out.addProperty("posDate", s.at(t.get("day").getAsInt(), ShipServer.str(t, "time")));
            out.add("amount", price(t.get("amount").getAsDouble()));
            JsonArray details = new JsonArray();
            if (t.has("details"))
                for (JsonElement d : t.getAsJsonArray("details")) {
                    JsonObject detail = d.getAsJsonObject().deepCopy();
                    detail.add("price", price(detail.get("price").getAsDouble()));
                    details.add(detail);
                }
            out.add("details", details);
            transactions.add(out);
        }
        o.add("transactions", transactions);
        String token = statements.computeIfAbsent(c.passengerId(), id -> java.util.UUID.randomUUID().toString().replace("-", ""));
        guests.put(token, c.passengerId());
        o.addProperty("financialStatementURL", s.baseUrl() + "api/onboard_financial_statement/" + token);
        if (digitalWallet != null) o.add("digitalWallet", digitalWallet.deepCopy());
        return o;
    }

    /** The statement of the account as it stands now (PdfDownloader saves it as a PDF): the guests, each line by date and the totals. */
    private JsonElement statement(ShipServer.Call request) {
        String guest = guests.get(request.query.getOrDefault("id", ""));
        if (guest == null) throw new ShipServer.ApiError("404", "No such statement", 404);
        ShipServer.Call c = s.new Call(request.key, request.query, request.params, request.method); // read as the token's guest: her charges, booking and the guests she pays for
        c.passenger = s.passenger(guest);
        c.booking = s.bookingOf(guest);
        JsonArray folio = folio(c);
        java.util.List<JsonObject> lines = byDate(folio);
        java.util.List<String> text = new java.util.ArrayList<>(java.util.List.of("On-board account statement",
                "Cabin " + ShipServer.str(c.booking, "cabin") + ", booking " + ShipServer.str(c.booking, "bookingNumber"), ""));
        for (JsonObject pax : payingFor(c)) text.add("Guest: " + ShipServer.str(pax, "firstName") + " " + ShipServer.str(pax, "lastName"));
        text.add("");
        java.text.SimpleDateFormat day = ShipServer.fmt("dd/MM/yyyy HH:mm"), read = ShipServer.fmt("yyyyMMddHHmmss");
        for (JsonObject t : lines) {
            JsonObject buyer = s.passenger(ShipServer.str(t, "buyer"));
            String type = ShipServer.str(t, "type"), when;
            try { when = day.format(read.parse(s.at(t.get("day").getAsInt(), ShipServer.str(t, "time")))); } catch (java.text.ParseException x) { throw new IllegalStateException(x); }
            text.add(String.format(java.util.Locale.ROOT, "%s  %s %s  %s  %s%.2f EUR", when, ShipServer.str(buyer, "firstName"), ShipServer.str(buyer, "lastName"),
                    ShipServer.str(t, "title"), type.equals("db") ? "-" : "+", t.get("amount").getAsDouble()));
        }
        JsonObject sum = summary(c, folio);
        double credit = sum.getAsJsonObject("credit").get("value").getAsDouble(), debit = sum.getAsJsonObject("debit").get("value").getAsDouble(),
                shipCredit = sum.getAsJsonObject("shipCredit").get("value").getAsDouble();
        text.add("");
        text.add(String.format(java.util.Locale.ROOT, "Deposits: %.2f EUR   Shipboard credits: %.2f EUR   Spent: %.2f EUR", credit, shipCredit, debit));
        text.add(String.format(java.util.Locale.ROOT, "Balance: %.2f EUR", credit + shipCredit - debit));
        request.answer = pdf(text);
        request.answerType = "application/pdf";
        return null;
    }

    /** The folio's lines, oldest first. */
    private java.util.List<JsonObject> byDate(JsonArray folio) {
        java.util.List<JsonObject> lines = new java.util.ArrayList<>();
        for (JsonElement e : folio) lines.add(e.getAsJsonObject());
        lines.sort(java.util.Comparator.comparing(t -> s.at(t.get("day").getAsInt(), ShipServer.str(t, "time"))));
        return lines;
    }

    /** A plain PDF (A4, Helvetica 10) of the lines, 50 to a page. */
    private static byte[] pdf(java.util.List<String> lines) {
        try (org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument()) {
            for (int i = 0; i < lines.size(); i += 50) {
                org.apache.pdfbox.pdmodel.PDPage page = new org.apache.pdfbox.pdmodel.PDPage(org.apache.pdfbox.pdmodel.common.PDRectangle.A4);
                doc.addPage(page);
                try (org.apache.pdfbox.pdmodel.PDPageContentStream text = new org.apache.pdfbox.pdmodel.PDPageContentStream(doc, page)) {
                    text.beginText();
                    text.setFont(new org.apache.pdfbox.pdmodel.font.PDType1Font(org.apache.pdfbox.pdmodel.font.Standard14Fonts.FontName.HELVETICA), 10);
                    text.setLeading(14);
                    text.newLineAtOffset(40, 800);
                    for (String line : lines.subList(i, Math.min(lines.size(), i + 50))) {
                        text.showText(line);
                        text.newLine();
                    }
                    text.endText();
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A deposit (type dp) paid with a payment method (CardApi's payment page) or a charge (db: a purchase made in the app), posted now to the guest's folio. */
    void post(String passengerId, String type, String title, double amount) {
        if (!profiles.has(passengerId)) profiles.add(passengerId, new JsonObject());
        JsonObject p = profiles.getAsJsonObject(passengerId);
        if (!p.has("folio")) p.add("folio", new JsonArray());
        JsonObject t = new JsonObject();
        t.addProperty("id", "T" + System.nanoTime());
        t.addProperty("type", type);
        t.addProperty("title", title);
        t.addProperty("day", s.currentDay());
        t.addProperty("time", ShipServer.fmt("HH:mm").format(new java.util.Date()));
        t.addProperty("amount", amount);
        p.getAsJsonArray("folio").add(t);
    }

    /** The caller's flights to and from the ship, each with the booking's guests on it. */
    private JsonElement flights(ShipServer.Call c) {
        JsonArray out = new JsonArray();
        JsonElement flights = profile(c.passengerId()).get("flights");
        if (flights != null)
            for (JsonElement e : flights.getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                f.addProperty("departureDateTime", s.at(f.remove("departureDay").getAsInt(), ShipServer.str(f, "departureTime")));
                f.addProperty("arrivalDateTime", s.at(f.remove("arrivalDay").getAsInt(), ShipServer.str(f, "arrivalTime")));
                f.remove("departureTime");
                f.remove("arrivalTime");
                JsonArray passengers = new JsonArray();
                for (String id : ShipServer.strings(f.remove("passengers")))
                    passengers.add(s.passengerJson(s.passenger(id), c.booking));
                f.add("passengers", passengers);
                out.add(f);
            }
        return list("flights", out);
    }

    private static JsonObject list(String name, JsonElement items) {
        JsonObject o = new JsonObject();
        o.add(name, items == null ? new JsonArray() : items.deepCopy());
        return o;
    }

    /** AddOnAggregationDeserializer's days of items: the guest's booked spa treatments and excursions, as her agenda lists them, and the treatments left to the spa desk (the profile's My cruise). */
    private JsonObject addOns(String passengerId) {
        JsonObject o = new JsonObject();
        o.add("functionalCategories", s.program.getAsJsonArray("functionalCategories").deepCopy());
        o.add("emotionalCategories", s.program.getAsJsonArray("emotionalCategories").deepCopy());
        JsonArray days = new JsonArray();
        java.util.List<JsonObject> items = s.spa.agendaItems(passengerId, true);
        items.addAll(s.voyage.agendaItems(passengerId)); // and her excursions (the profile's My cruise lists both, ProfileFragment.addActivityInfo)
        for (JsonObject item : items) {
            JsonObject day = new JsonObject();
            day.addProperty("day", item.get("date").isJsonNull() ? null : s.at(s.dayOf(ShipServer.str(item, "date")), null));
            day.add("items", new JsonArray());
            day.getAsJsonArray("items").add(item);
            days.add(day);
        }
        o.add("addons", days);
        return o;
    }

    private static JsonObject price(double value) {
        JsonObject p = new JsonObject();
        p.addProperty("currency", "EUR");
        p.addProperty("value", value);
        return p;
    }
}
