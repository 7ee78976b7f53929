/*
 * Stands in for the ship backend's guest information: the steps to take before embarking
 * (valretia_get_embarkation_procedures), the QR code helper (onboard_get_qr_code_helper), the ship's
 * brochures (onboard_ship_brochurey, each a page of stubs.ship.PagesApi), the deposit amounts of a payment
 * method (onboard_get_alipay_amounts?id=<method code>) and the boarding pass a guest saves to a wallet
 * (valretia_generate_wallet_ticket: the pass is kept and its save address answered; wallet_pass/<id> gives it).
 * Seeded from stubs/ship/data/guestinfo.json. Answers in the form of the app's EmbarkationProceduresDeserializer,
 * QrCodeHelperDeserializer, ShipBrochureDeserializer, DepositDeserializer and MscWalletResponseDeserializer;
 * reads TicketSerializer. Part of stubs.ship.ShipServer.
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
import java.util.Map;
import java.util.UUID;

final class GuestInfoApi {
    private final ShipServer s;
    private final JsonObject data;
    /** Wallet pass id -> the boarding pass (the ticket as sent, with the booking number). */
    private final Map<String, JsonObject> passes = new HashMap<>();

    GuestInfoApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("guestinfo.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    void register() {
        s.route("valretia_get_embarkation_procedures", ShipServer.Access.PASSENGER, c -> list("embarkationProcedures"));
        s.route("onboard_get_qr_code_helper", ShipServer.Access.SYSTEM, c -> list("qrcodeHelper"));
        s.route("onboard_ship_brochurey", ShipServer.Access.SYSTEM, c -> brochures());
        s.route("onboard_get_alipay_amounts", ShipServer.Access.PASSENGER, this::deposit);
        s.route("valretia_generate_wallet_ticket", ShipServer.Access.PASSENGER, this::wallet);
        s.route("wallet_pass", ShipServer.Access.PUBLIC, this::pass);
    }

    private JsonObject list(String name) {
        JsonObject o = new JsonObject();
        o.add(name, data.get(name).deepCopy());
        return o;
    }

    /** [{title, pdf:[{url}]}]: each brochure's page on this server. */
    private JsonElement brochures() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("brochures")) {
            JsonObject b = new JsonObject(), pdf = new JsonObject();
            b.addProperty("title", ShipServer.str(e.getAsJsonObject(), "title"));
            pdf.addProperty("url", s.baseUrl() + "api/pages/" + ShipServer.str(e.getAsJsonObject(), "page"));
            JsonArray pdfs = new JsonArray();
            pdfs.add(pdf);
            b.add("pdf", pdfs);
            out.add(b);
        }
        return out;
    }

    /** {amounts:[price]} offered for a deposit with the payment method ?id=. */
    private JsonElement deposit(ShipServer.Call c) {
        JsonElement amounts = data.getAsJsonObject("deposits").get(String.valueOf(c.param("id")));
        if (amounts == null) throw new ShipServer.ApiError("404", "No deposits with payment method " + c.param("id"));
        JsonObject o = new JsonObject();
        o.add("amounts", amounts.deepCopy());
        return o;
    }

    /** generate-wallet {passengerId, firstName, ...}: the pass of a guest of the caller's booking; {wallet: its save address}. */
    private JsonElement wallet(ShipServer.Call c) {
        String pid = c.param("passengerId");
        if (pid == null || !c.booking.equals(s.bookingOf(pid))) throw new ShipServer.ApiError("403", "Not a guest of this booking: " + pid);
        JsonObject pass = c.params.deepCopy();
        pass.addProperty("bookingNumber", ShipServer.str(c.booking, "bookingNumber"));
        String id = UUID.randomUUID().toString().replace("-", "");
        passes.put(id, pass);
        JsonObject o = new JsonObject();
        o.addProperty("wallet", s.baseUrl() + "api/wallet_pass/" + id);
        return o;
    }

    private JsonElement pass(ShipServer.Call c) {
        JsonObject pass = passes.get(c.query.get("id"));
        if (pass == null) throw new ShipServer.ApiError("404", "No such wallet pass", 404);
        c.answer = ShipServer.GSON.toJson(pass).getBytes(StandardCharsets.UTF_8);
        c.answerType = "application/json; charset=utf-8";
        return null;
    }
}
