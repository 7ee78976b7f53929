/*
 * Stands in for the face-verification server (OperationApi.validate, at the URL key
 * layer7_face_verification_base_url): it takes the check the client library made (NFVL: status,
 * quality, liveness score, size, grey pixels; see stubs/face/native), judges the liveness and
 * answers the token the library finishes the operation with (NFVT, same layout). It admits callers
 * by the app's API key (the apikey header; the app's stand-in security settings hold it as N_A_K_T),
 * which the app sends on board too, where it holds no access token. Part of stubs.ship.ShipServer.
 */
package stubs.ship;

import java.nio.charset.StandardCharsets;

final class FaceApi {
    static final int SUCCESS = 1, LIVENESS_CHECK_FAILED = 8, MIN_LIVENESS = 50;
    static final String APP_API_KEY = "stub-app-api-key";
    private final ShipServer s;

    FaceApi(ShipServer s) { this.s = s; }

    void register() {
        s.route("layer7_face_verification_base_url", ShipServer.Access.PUBLIC, this::operation);
    }

    private com.google.gson.JsonElement operation(ShipServer.Call c) {
        if (!APP_API_KEY.equals(c.headers.getFirst("apikey"))) throw new ShipServer.ApiError("401", "Unknown API key", 401);
        if (!"operations/validate".equals(c.param("id"))) throw new ShipServer.ApiError("404", "No such operation: " + c.param("id"), 404);
        byte[] check = c.raw;
        if (check.length < 16 || !"NFVL".equals(new String(check, 0, 4, StandardCharsets.US_ASCII)))
            throw new ShipServer.ApiError("400", "Not a liveness check", 400);
        byte[] token = check.clone();
        System.arraycopy("NFVT".getBytes(StandardCharsets.US_ASCII), 0, token, 0, 4);
        if (token[4] == SUCCESS && (token[6] & 0xff) < MIN_LIVENESS) token[4] = LIVENESS_CHECK_FAILED;
        c.answer = token;
        return null;
    }
}
