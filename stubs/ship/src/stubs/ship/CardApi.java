/*
 * Stands in for the ship backend's credit card registration and the card gateway's payment page:
 * onboard_cc_register_request opens a registration for the logged-in guest (a payment token and the
 * address of the payment page); the page (cc_payment_page/<token>, stubs/ship/data/pages/card-payment.html)
 * calls the app's androidInterface.postMessage('init'), receives the app's start({notifyURL, errorURL, ...})
 * and posts the card form back here, which checks the card and sends the web view on to the app's notify
 * URL (or its error URL with errorCode; a web view that gave the page no start, the check-in's, goes to the registration's
 * successUrl or errorUrl); onboard_cc_register_commit then makes the card the guest's cruise
 * card ("creditCard" on the passenger's record, also set on the guests routed to it, whose "payer" it becomes) and, when the start named
 * a payment method and an amount (a deposit, PaymentMethodSelectionFragment), posts the deposit to the guest's folio. Part of
 * stubs.ship.ShipServer. Answers in the form of the app's CreditCardResponseDeserializer and
 * BillingCompact.parse; reads CreditCardGatewayRequestSerializer.
 */
package stubs.ship;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class CardApi {
    private final ShipServer s;
    /** Payment token -> {passengerId, card (once entered on the page)}. */
    private final Map<String, JsonObject> registrations = new HashMap<>();

    CardApi(ShipServer s) { this.s = s; }

    void register() {
        s.route("onboard_cc_register_request", ShipServer.Access.PASSENGER, this::request);
        s.route("cc_payment_page", ShipServer.Access.PUBLIC, this::page);
        s.route("onboard_cc_register_commit", ShipServer.Access.PASSENGER, this::commit);
        // The ashore check-in registers the card of a guest of the caller's booking (?passenger=), then commits it.
        s.route("valretia_cc_register_init_request", ShipServer.Access.PASSENGER, c -> request(as(c, c.param("passenger"))));
        s.route("valretia_cc_register_request", ShipServer.Access.PASSENGER, c -> {
            JsonObject r = registrations.get(c.param("paymentToken"));
            return commit(as(c, r == null ? null : ShipServer.str(r, "passengerId")));
        });
    }

    /** The call made for a guest of the caller's own booking (else for the caller). */
    private ShipServer.Call as(ShipServer.Call c, String passengerId) {
        if (passengerId != null && c.booking.equals(s.bookingOf(passengerId))) c.passenger = s.passenger(passengerId);
        return c;
    }

    private JsonElement request(ShipServer.Call c) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject r = new JsonObject();
        r.addProperty("passengerId", c.passengerId());
        registrations.put(token, r);
        JsonObject o = new JsonObject();
        o.addProperty("paymentToken", token);
        o.addProperty("paymentUrl", s.baseUrl() + "api/cc_payment_page/" + token);
        // Where the page sends a web view that gave it no start (the check-in's, CreditCardResponseDeserializer reads these names).
        for (String k : new String[] {"successUrl", "errorUrl"}) { r.addProperty(k, s.baseUrl() + "api/cc_payment_page/" + token + "/" + k); o.add(k, r.get(k)); }
        o.addProperty("isAdyen", false);
        return o;
    }

    /** GET: the card form of a registration; POST: the form sent back, answered by a redirect to the app. */
    private JsonElement page(ShipServer.Call c) {
        String token = c.query.get("id");
        JsonObject r = token == null ? null : registrations.get(token);
        if (r == null) throw new ShipServer.ApiError("404", "No such card registration", 404);
        if (c.raw == null || c.raw.length == 0) {
            PagesApi.template(s, c, "card-payment", "TOKEN", token);
            return null;
        }
        Map<String, String> form = form(new String(c.raw, StandardCharsets.UTF_8));
        String number = form.getOrDefault("cardNumber", "").replace(" ", "");
        String expiry = form.getOrDefault("expiry", "");
        String error = !luhn(number) ? "INVALID_CARD_NUMBER" : !expiry.matches("(0[1-9]|1[0-2])/\\d\\d") ? "INVALID_EXPIRY_DATE" : null;
        if (error != null) {
            c.redirect = (form.getOrDefault("errorURL", "").isEmpty() ? ShipServer.str(r, "errorUrl") : form.get("errorURL")) + "?errorCode=" + error;
            return null;
        }
        JsonObject card = new JsonObject();
        card.addProperty("number", "**** " + number.substring(number.length() - 4));
        card.addProperty("type", number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTERCARD" : number.startsWith("3") ? "AMEX" : "CARD");
        card.addProperty("name", form.getOrDefault("holder", ""));
        card.addProperty("expireDate", expiry);
        r.add("card", card);
        // A deposit with another payment method (the app's start names it and the amount chosen).
        if (!form.getOrDefault("paymentMethod", "").isEmpty()) {
            r.addProperty("paymentMethod", form.get("paymentMethod"));
            r.addProperty("amount", Double.parseDouble(form.get("amount")));
        }
        c.redirect = form.getOrDefault("notifyURL", "").isEmpty() ? ShipServer.str(r, "successUrl") : form.get("notifyURL");
        return null;
    }

    /** register-credit-card-commit: the card entered for the token becomes the cruise card of the caller and the routed guests. */
    private JsonElement commit(ShipServer.Call c) {
        JsonObject r = registrations.get(c.param("paymentToken"));
        if (r == null || !c.passengerId().equals(r.get("passengerId").getAsString()))
            throw new ShipServer.ApiError("404", "No such card registration");
        if (!r.has("card")) throw new ShipServer.ApiError("409", "No card was entered on the payment page");
        List<String> routed = ShipServer.strings(c.params.get("passengersToRoute"));
        for (String id : routed)
            if (!c.booking.equals(s.bookingOf(id))) throw new ShipServer.ApiError("403", "Not a guest of this booking: " + id);
        registrations.remove(c.param("paymentToken"));
        JsonObject card = r.getAsJsonObject("card");
        if (r.has("paymentMethod")) s.profile.post(c.passengerId(), "dp", "Deposit " + ShipServer.str(r, "paymentMethod"), r.get("amount").getAsDouble());
        c.passenger.add("creditCard", card);
        for (String id : routed) s.passenger(id).add("creditCard", card);
        for (String id : routed) if (!id.equals(c.passengerId())) s.passenger(id).addProperty("payer", c.passengerId()); // their charges go on the caller's bill
        JsonObject o = new JsonObject();
        o.addProperty("canRegister", false);
        o.addProperty("hasRoutedGuests", routed.stream().anyMatch(id -> !id.equals(c.passengerId())));
        o.add("creditCard", card);
        return o;
    }

    static Map<String, String> form(String body) {
        Map<String, String> out = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1 && (d *= 2) > 9) d -= 9;
            sum += d;
        }
        return sum % 10 == 0;
    }
}
