/*
 * Keeps the fixed strings used to build backend requests and exposes each one through a static
 * getter. NetworkHelpers.buildRootScopedDataRequest appends the base URL and the three
 * placeholders verbatim into the request path.
 */
package com.brinovo.android.backspin.common.network;

import com.google.gson.reflect.TypeToken;

public final class NetworkHelpersKt {
    /**
     * The Unix epoch as a local date-time, with no time zone or fraction.
     */
    private static final String epochDate = "1970-01-01T00:00:00";

    private static final String baseUrl = "https://backend.example/";

    private static final String appIdPlaceholder = "$appId$";

    private static final String appAccountIdPlaceholder = "$appAccountId$";

    private static final String languagePlaceholder = "$language$";

    /**
     * Media type value naming JSON with the UTF-8 charset, for request or response headers.
     */
    private static final String jsonContentType = "application/json;charset=UTF-8";

    public static final String getAppAccountIdPlaceholder() {
        return appAccountIdPlaceholder;
    }

    public static final String getAppIdPlaceholder() {
        return appIdPlaceholder;
    }

    public static final String getJsonContentType() {
        return jsonContentType;
    }

    public static final String getBaseUrl() {
        return baseUrl;
    }

    public static final String getEpochDate() {
        return epochDate;
    }

    public static final String getLanguagePlaceholder() {
        return languagePlaceholder;
    }

    /**
     * Type token capturing a generic type for Gson.
     */
    public static final class ObjectTypeToken extends TypeToken<Object> {
    }
}
