/*
 * Stands in for the ship backend's generic bootstrap (genericBootstrap), as far as web check-in
 * reads it: the document types, genders, nationalities, languages and phone prefixes its forms offer, the ship's
 * languages with their date formats (ship.json: the cruise list's dates ashore use format 5 as on board), and the security
 * picture's settings for the face-verification client (the upload limit of the photo; its
 * thresholds left to the app's own defaults); and the travel mates' check-in: a guest saves a
 * passenger of the booking (valretia_webcheckin_update_travel_mates: its travel document, contacts,
 * language and consents (the passage contract, once accepted, stays so), kept on the passenger's record, and its security photo, kept in memory and handed back as the passenger's
 * picture, its address at checkin-photo/<n>) and reads the booking's passengers back with what
 * was saved and which steps that completes (the optional card step done once CardApi holds the guest's card, which it names), with the links of its consents' pages (pages/checkin-terms.html:
 * privacy policy, passage contract, a minor's legal guardian) (valretia_get_webcheckin_travel_mates); the booking's
 * arrival slot on embarkation day (valretia_get_slot_arrival_time: the ship's slots of ship.json
 * with room left, the booking's own or else the first; valretia_set_slot_arrival_time: a slot
 * without room for the booking's guests answers 438), the bookings it travels with
 * (valretia_save_travel_with: 440 unknown booking, 441 wrong cabin, 442 already linked), the
 * boarding tickets of its passengers with that slot and their Voyager Club level (valretia_get_tickets) and the e-ticket sent
 * to an address (valretia_send_ticket, kept on the booking). Part of stubs.ship.ShipServer.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class WebCheckinApi {
    private final ShipServer s;
    private final java.util.List<byte[]> photos = new java.util.ArrayList<>(); // the security photos saved, each at checkin-photo/<its index>

    WebCheckinApi(ShipServer s) { this.s = s; }

    void register() {
        s.routeTopLevel("genericBootstrap", ShipServer.Access.PUBLIC, c -> genericBootstrap());
        s.route("valretia_webcheckin_update_travel_mates", ShipServer.Access.PASSENGER, this::saveTravelMate);
        s.route("valretia_get_webcheckin_travel_mates", ShipServer.Access.PASSENGER, this::travelMates);
        s.route("valretia_get_slot_arrival_time", ShipServer.Access.PASSENGER, this::arrivalSlots);
        s.route("valretia_set_slot_arrival_time", ShipServer.Access.PASSENGER, this::setArrivalSlot);
        s.route("valretia_save_travel_with", ShipServer.Access.PASSENGER, this::saveTravelWith);
        s.routeTopLevel("valretia_get_tickets", ShipServer.Access.PASSENGER, this::tickets);
        s.route("valretia_send_ticket", ShipServer.Access.PASSENGER, this::sendTicket);
        s.route("checkin-photo", ShipServer.Access.PUBLIC, c -> {
            String n = String.valueOf(c.query.get("id"));
            if (!n.matches("\\d{1,9}") || Integer.parseInt(n) >= photos.size()) throw new ShipServer.ApiError("404", "No such photo: " + n, 404);
            c.answer = photos.get(Integer.parseInt(n));
            c.answerType = "image/jpeg";
            return null;
        });
    }

    private JsonObject genericBootstrap() {
        JsonObject webCheckin = new JsonObject();
        webCheckin.add("documentType", list("PASSPORT", "IDCARD"));
        webCheckin.add("gender", list("F", "M"));
        webCheckin.add("nationalities", list("ITA", "DEU", "FRA", "GBR", "USA")); // three-letter ISO codes, the keys of the app's country names (LocaleLookup) and of what it preselects and sends back
        webCheckin.add("languages", list("EN", "IT", "DE", "FR")); // upper-case ISO codes, as the app names them (LocaleLookup)
        webCheckin.add("prefix", list("+39", "+49", "+33", "+44", "+1"));
        JsonObject genericConfig = new JsonObject();
        genericConfig.addProperty("maxUploadSecurityPhotoByte", 300 * 1024);
        JsonObject securityPictureConfig = new JsonObject();
        securityPictureConfig.add("genericConfig", genericConfig);
        webCheckin.add("securityPictureConfig", securityPictureConfig);
        JsonObject data = new JsonObject();
        data.add("webCheckin", webCheckin);
        // The fleet's ships that have the on-board app (the login's ship list): this ship.
        JsonArray smartships = new JsonArray();
        smartships.add(s.ship.getAsJsonObject("ship").deepCopy());
        data.add("smartshipCodes", smartships);
        data.add("languages", s.ship.getAsJsonArray("languages").deepCopy());
        return data;
    }

    /** save-wci-travel-mate: params.passenger is the passenger's check-in as a JSON string. */
    private JsonElement saveTravelMate(ShipServer.Call c) {
        JsonObject sent = JsonParser.parseString(c.param("passenger")).getAsJsonObject();
        String id = ShipServer.str(sent, "passengerId");
        if (id == null || s.bookingOf(id) != c.booking) throw new ShipServer.ApiError("404", "Not a passenger of this booking");
        JsonObject document = sent.has("document") ? sent.getAsJsonObject("document") : null;
        if (document != null && (ShipServer.str(document, "type") == null || ShipServer.str(document, "number") == null || ShipServer.str(document, "number").isEmpty()))
            throw new ShipServer.ApiError("400", "A travel document needs its type and number");
        JsonObject saved = s.passenger(id).has("webCheckin") ? s.passenger(id).getAsJsonObject("webCheckin") : new JsonObject();
        // The passage contract: accepted by the authInfo's contractAccepted true (sent only while acceptance is pending, MobileCheckInPersonalInformationFragment ~380)
        // and kept so, answered as the authInfo's showPassageContractTermsAndCondChecked, the name the app reads it by (PassengerMobileCheckIn ~79).
        JsonObject auth = sent.has("authInfo") ? sent.getAsJsonObject("authInfo") : new JsonObject();
        boolean accepted = saved.has("authInfo") && saved.getAsJsonObject("authInfo").has("showPassageContractTermsAndCondChecked")
                || auth.has("contractAccepted") && auth.get("contractAccepted").getAsBoolean();
        for (String key : new String[] {"document", "contacts", "authInfo", "languageCode"}) // languageCode: the form's language, beside the passenger's name (MobileCheckinUpdateSerializer ~40)
            if (sent.has(key)) saved.add(key, sent.get(key));
        if (accepted) saved.getAsJsonObject("authInfo").addProperty("showPassageContractTermsAndCondChecked", true);
        String photo = c.param("picture"); // the security photo in Base64 beside the passenger (MobileCheckinUpdateSerializer), "" when none was taken
        if (photo != null && !photo.isEmpty()) {
            photos.add(java.util.Base64.getMimeDecoder().decode(photo));
            saved.addProperty("picture", s.baseUrl() + "api/checkin-photo/" + (photos.size() - 1)); // read back as the passenger's picture (Passenger.parsePassenger), a URL
        }
        s.passenger(id).add("webCheckin", saved);
        return null;
    }

    private JsonElement travelMates(ShipServer.Call c) {
        JsonArray passengers = new JsonArray();
        boolean allDone = true;
        for (JsonElement p : c.booking.getAsJsonArray("passengers")) {
            JsonObject mate = s.passengerJson(p.getAsJsonObject(), c.booking);
            mate.addProperty("leadPax", mate.get("passengerId").getAsString().equals(c.passengerId()));
            if (p.getAsJsonObject().has("webCheckin"))
                for (java.util.Map.Entry<String, JsonElement> e : p.getAsJsonObject().getAsJsonObject("webCheckin").entrySet()) mate.add(e.getKey(), e.getValue());
            JsonObject status = new JsonObject();
            status.addProperty("securityPictureAndTravelDocumentIsCompleted", mate.has("document"));
            status.addProperty("personalInformationIsCompleted", mate.has("contacts"));
            status.addProperty("arrivalTimeAndTravelWithIsCompleted", c.booking.has("arrivalSlot"));
            status.addProperty("ccRegistrationIsCompleted", p.getAsJsonObject().has("creditCard")); // CardApi's card, shown on the card step
            if (p.getAsJsonObject().has("creditCard")) mate.add("creditCard", p.getAsJsonObject().get("creditCard").deepCopy());
            mate.add("actionStatus", status);
            JsonObject functionalities = new JsonObject();
            for (String f : new String[] {"canInsertPersonalContact", "canTakeSecurityPicture", "canChooseArrivalTimeSlot", "canEditArrivalTimeSlot", "canRegisterCreditCard", "showPassageContractTermsAndCond"})
                functionalities.addProperty(f, true);
            mate.add("functionalities", functionalities);
            allDone &= mate.has("document") && mate.has("contacts") && c.booking.has("arrivalSlot");
            passengers.add(mate);
        }
        JsonObject data = new JsonObject();
        data.add("passengers", passengers);
        data.addProperty("leadPaxId", c.passengerId());
        data.addProperty("allCheckInAreCompleted", allDone);
        data.addProperty("canViewBoardingPass", true);
        data.addProperty("canSendETicket", true);
        data.add("travelWith", c.booking.has("travelWith") ? c.booking.get("travelWith") : new JsonArray());
        String terms = s.baseUrl() + "api/pages/checkin-terms"; // the pages the form's consents link to
        data.addProperty("webCheckinPrivacyPolicyLink", terms + "#privacy");
        data.addProperty("showPassageContractTermsAndCondLink", terms + "#contract");
        data.addProperty("legalGuardianResponsibilitiesLink", terms + "#guardian");
        return data;
    }

    private JsonArray slots() { return s.ship.getAsJsonObject("webCheckin").getAsJsonArray("arrivalSlots"); }

    /** The booking's slot: the one it chose, else the first the ship gives. */
    JsonObject slotOf(JsonObject booking) {
        for (JsonElement slot : slots())
            if (ShipServer.str(slot.getAsJsonObject(), "slotInventoryId").equals(ShipServer.str(booking, "arrivalSlot"))) return slot.getAsJsonObject();
        return slots().get(0).getAsJsonObject();
    }

    /** Places left in a slot: its capacity less the guests of the bookings that chose it. */
    private int room(JsonObject slot) {
        int taken = 0;
        for (JsonElement b : s.guests.getAsJsonArray("bookings"))
            if (slot.get("slotInventoryId").getAsString().equals(ShipServer.str(b.getAsJsonObject(), "arrivalSlot")))
                taken += b.getAsJsonObject().getAsJsonArray("passengers").size();
        return slot.get("capacity").getAsInt() - taken;
    }

    private JsonElement arrivalSlots(ShipServer.Call c) {
        JsonObject assigned = slotOf(c.booking);
        JsonArray available = new JsonArray();
        for (JsonElement slot : slots())
            if (slot == assigned || room(slot.getAsJsonObject()) >= c.booking.getAsJsonArray("passengers").size()) available.add(slot);
        JsonObject data = new JsonObject();
        data.add("assignedSlot", assigned);
        data.add("availableSlots", available);
        data.addProperty("choiceStatus", available.size() > 1 ? "DEFAULT" : "DEFAULT_NO_CHOICE");
        return data;
    }

    private JsonElement setArrivalSlot(ShipServer.Call c) {
        for (JsonElement slot : slots()) {
            if (!slot.getAsJsonObject().get("slotInventoryId").getAsString().equals(c.param("slotInventoryId"))) continue;
            if (slot != slotOf(c.booking) && room(slot.getAsJsonObject()) < c.booking.getAsJsonArray("passengers").size())
                throw new ShipServer.ApiError("438", "The arrival slot has no room left");
            c.booking.addProperty("arrivalSlot", c.param("slotInventoryId"));
            return null;
        }
        throw new ShipServer.ApiError("404", "No such arrival slot");
    }

    /** params.travelWith is a JSON array (as a string) of {bookingNumber, cabin}. */
    private JsonElement saveTravelWith(ShipServer.Call c) {
        JsonArray linked = c.booking.has("travelWith") ? c.booking.getAsJsonArray("travelWith") : new JsonArray();
        for (JsonElement e : JsonParser.parseString(c.param("travelWith")).getAsJsonArray()) {
            JsonObject other = s.booking(ShipServer.str(e.getAsJsonObject(), "bookingNumber"));
            if (other == null || other == c.booking) throw new ShipServer.ApiError("440", "Booking number is blank or not a valid booking number");
            if (!ShipServer.str(other, "cabin").equals(ShipServer.str(e.getAsJsonObject(), "cabin"))) throw new ShipServer.ApiError("441", "Please provide the valid cabin");
            for (JsonElement l : linked)
                if (l.getAsJsonObject().get("bookingNumber").getAsString().equals(ShipServer.str(other, "bookingNumber"))) throw new ShipServer.ApiError("442", "Records already exists");
            JsonObject link = new JsonObject();
            link.addProperty("bookingNumber", ShipServer.str(other, "bookingNumber"));
            link.addProperty("cabin", ShipServer.str(other, "cabin"));
            linked.add(link);
        }
        c.booking.add("travelWith", linked);
        JsonObject data = new JsonObject();
        data.add("travelWith", linked);
        return data;
    }

    /** One boarding ticket per passenger of the booking, with what the passenger's check-in saved. */
    private JsonElement tickets(ShipServer.Call c) {
        JsonObject slot = slotOf(c.booking), data = new JsonObject();
        data.addProperty("portName", s.ship.getAsJsonArray("ports").get(0).getAsJsonObject().get("name").getAsString());
        data.addProperty("shipName", ShipServer.str(s.ship.getAsJsonObject("ship"), "name"));
        data.addProperty("boardingTimeSlotStart", time(ShipServer.str(slot, "timeSlotStart")));
        data.addProperty("boardingTimeSlotEnd", time(ShipServer.str(slot, "timeSlotEnd")));
        data.addProperty("showQrCode", true);
        data.addProperty("showWallet", false);
        data.addProperty("embarkationDatetime", s.at(1, "12:00"));
        data.addProperty("valdatroDate", s.at(s.lastDay(), "09:00"));
        JsonArray passengers = new JsonArray();
        for (JsonElement p : c.booking.getAsJsonArray("passengers")) {
            JsonObject ticket = s.passengerJson(p.getAsJsonObject(), c.booking);
            JsonElement club = s.profile.profile(ShipServer.str(p.getAsJsonObject(), "passengerId")).get("club"); // the guest's Voyager Club level (profile.json)
            if (club != null && club.isJsonObject()) for (String k : club.getAsJsonObject().keySet()) ticket.add(k, club.getAsJsonObject().get(k).deepCopy());
            if (p.getAsJsonObject().has("webCheckin"))
                for (java.util.Map.Entry<String, JsonElement> e : p.getAsJsonObject().getAsJsonObject("webCheckin").entrySet()) ticket.add(e.getKey(), e.getValue());
            passengers.add(ticket);
        }
        data.add("passengers", passengers);
        return data;
    }

    private static String time(String hhmm) { return hhmm.substring(0, 2) + ":" + hhmm.substring(2); }

    private JsonElement sendTicket(ShipServer.Call c) {
        String email = c.param("email");
        if (email == null || !email.contains("@")) throw new ShipServer.ApiError("400", "An e-ticket needs an email address");
        JsonArray sent = c.booking.has("eTicketsSent") ? c.booking.getAsJsonArray("eTicketsSent") : new JsonArray();
        sent.add(email);
        c.booking.add("eTicketsSent", sent);
        return null;
    }

    private static JsonArray list(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }
}
