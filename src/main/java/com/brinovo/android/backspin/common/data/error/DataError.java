/*
 * Maps each kind of data-layer failure to one Android string resource id and turns that id into
 * readable, localized text on demand. Each constant passes its id to the constructor, which stores
 * it in resId, the only per-constant state. Callers pick a constant and call formatMessage with a
 * Context and optional format arguments to get the message. Blank lines group the constants by
 * data domain, and declaration order fixes each constant's ordinal, so reordering or removing
 * constants changes ordinal() and compareTo results for any code that relies on them.
 */
package com.brinovo.android.backspin.common.data.error;

import android.content.Context;

import com.brinovo.android.backspin.api.R;

public enum DataError {
    /**
     * These three constants sit apart from the domain groups below. Like every constant here, each
     * supplies the single resource id that formatMessage later resolves.
     */
    UNSPECIFIED(R.string.J1),
    NOT_AUTHORIZED(R.string.D1),
    SERVER_REQUEST_FAILED(R.string.t1),

    NO_BEACONS_AVAILABLE(R.string.u1),
    NO_REMOTE_BEACONS_FOUND(R.string.v),
    IO_EXP_GET_REMOTE_BEACONS(R.string.Y0),
    @Deprecated NO_LOCAL_BEACONS_FOUND(R.string.t),
    NO_LOCAL_BEACONS_FOUND_BY_ID(R.string.u),
    NO_LOCAL_BEACONS_MODIFIED_AT_FOUND(R.string.s),
    NO_LOCAL_BEACON_FOUND(R.string.q),
    FAIL_TO_INSERT_BEACON(R.string.B0),
    INSERT_EMPTY_BEACON_LIST_NOT_ALLOWED(R.string.E0),

    NO_REMOTE_CRYPTO_V2_KEY_FOUND(R.string.x),
    IO_EXP_GET_REMOTE_CRYPTO_V2_KEY(R.string.a1),
    NO_LOCAL_CRYPTO_V2_KEY_FOUND(R.string.w),
    FAIL_TO_INSERT_CRYPTO_V2_KEY(R.string.D0),

    NO_LEVELS_AVAILABLE(R.string.v1),
    NO_REMOTE_LEVELS_FOUND(R.string.F),
    IO_EXP_GET_REMOTE_LEVELS(R.string.c1),
    @Deprecated NO_LOCAL_LEVELS_FOUND(R.string.D),
    NO_LOCAL_LEVELS_FOUND_BY_ID(R.string.E),
    NO_LOCAL_LEVELS_MODIFIED_AT_FOUND(R.string.C),
    NO_LOCAL_LEVEL_FOUND(R.string.A),
    NO_LOCAL_LEVEL_FOUND_BY_NUMBER(R.string.B),
    FAIL_TO_INSERT_LEVEL(R.string.G0),

    NO_REMOTE_LIKES_FOUND(R.string.H),
    IO_EXP_GET_REMOTE_LIKES(R.string.d1),
    FAIL_TO_SAVE_LIKES_REMOTE(R.string.I1),
    IO_EXP_SAVE_REMOTE_LIKES(R.string.k1),
    NO_LOCAL_LIKES_FOUND(R.string.G),
    FAIL_TO_INSERT_LIKES(R.string.H0),

    NO_REMOTE_LEAFLETS_FOUND(R.string.z),
    IO_EXP_GET_REMOTE_LEAFLETS(R.string.b1),
    FAIL_TO_SAVE_LEAFLETS_REMOTE(R.string.H1),
    IO_EXP_SAVE_REMOTE_LEAFLETS(R.string.j1),
    NO_LOCAL_LEAFLETS_FOUND(R.string.y),
    FAIL_TO_INSERT_LEAFLETS(R.string.F0),

    NO_REMOTE_ACCOUNT_FOUND(R.string.i),
    IO_EXP_GET_REMOTE_ACCOUNT(R.string.V0),
    FAIL_TO_SAVE_ACCOUNT_REMOTE(R.string.G1),
    IO_EXP_SAVE_REMOTE_ACCOUNT(R.string.i1),
    FAIL_TO_CREATE_ACCOUNT_REMOTE(R.string.c),
    IO_EXP_CREATE_REMOTE_ACCOUNT(R.string.Z0),
    NO_LOCAL_ACCOUNT_FOUND(R.string.h),
    FAIL_TO_INSERT_ACCOUNT(R.string.x0),

    REMOTE_APP_REGISTRATION_FAILED(R.string.b),
    NO_REMOTE_APP_REGISTRATION_FOUND(R.string.n),
    IO_EXP_GET_REMOTE_APP_REGISTRATION(R.string.W0),
    NO_LOCAL_APP_REGISTRATION_FOUND(R.string.m),
    FAIL_TO_INSERT_APP_REGISTRATION(R.string.z0),

    NO_NAVIGATION_GRAPHS_AVAILABLE(R.string.w1),
    NO_REMOTE_NAVIGATION_GRAPHS_FOUND(R.string.M),
    IO_EXP_GET_REMOTE_NAVIGATION_GRAPHS(R.string.e1),
    @Deprecated NO_LOCAL_NAVIGATION_GRAPHS_FOUND(R.string.K),
    NO_LOCAL_NAVIGATION_GRAPHS_FOUND_BY_ID(R.string.L),
    NO_LOCAL_NAVIGATION_GRAPHS_MODIFIED_AT_FOUND(R.string.J),
    NO_LOCAL_NAVIGATION_GRAPH_FOUND(R.string.I),
    FAIL_TO_INSERT_NAVIGATION_GRAPH(R.string.I0),

    NO_NOTIFICATION_CONFIGS_AVAILABLE(R.string.x1),
    NO_REMOTE_NOTIFICATION_CONFIGS_FOUND(R.string.R),
    IO_EXP_GET_REMOTE_NOTIFICATION_CONFIGS(R.string.f1),
    @Deprecated NO_LOCAL_NOTIFICATION_CONFIGS_FOUND(R.string.P),
    NO_LOCAL_NOTIFICATION_CONFIGS_FOUND_BY_ID(R.string.Q),
    NO_LOCAL_NOTIFICATION_CONFIGS_MODIFIED_AT_FOUND(R.string.O),
    NO_LOCAL_NOTIFICATION_CONFIG_FOUND(R.string.N),
    FAIL_TO_INSERT_NOTIFICATION_CONFIG(R.string.J0),

    NO_ROOT_SCOPE_DATA_AVAILABLE(R.string.y1),
    NO_REMOTE_ROOT_SCOPE_DATA_FOUND(R.string.U),
    IO_EXP_GET_REMOTE_ROOT_SCOPE_DATA(R.string.g1),
    NO_LOCAL_ROOT_SCOPE_DATA_MODIFIED_AT_FOUND(R.string.T),
    @Deprecated NO_LOCAL_ROOT_SCOPE_DATA_FOUND(R.string.S),
    FAIL_TO_INSERT_ROOT_SCOPE_DATA(R.string.K0),

    NO_ROOT_VENUES_AVAILABLE(R.string.z1),
    NO_REMOTE_ROOT_VENUES_FOUND(R.string.Z),
    IO_EXP_GET_REMOTE_ROOT_VENUES(R.string.h1),
    NO_LOCAL_ROOT_VENUES_FOUND(R.string.X),
    NO_LOCAL_ROOT_VENUES_FOUND_BY_ID(R.string.Y),
    NO_LOCAL_ROOT_VENUES_MODIFIED_AT_FOUND(R.string.W),
    NO_LOCAL_ROOT_VENUE_FOUND(R.string.V),
    FAIL_TO_INSERT_ROOT_VENUE(R.string.L0),

    NO_VENUE_CATEGORIES_AVAILABLE(R.string.A1),
    NO_REMOTE_VENUE_CATEGORIES_FOUND(R.string.f0),
    IO_EXP_GET_REMOTE_VENUE_CATEGORIES(R.string.n1),
    @Deprecated NO_LOCAL_VENUE_CATEGORIES_FOUND(R.string.d0),
    NO_LOCAL_VENUE_CATEGORIES_FOUND_BY_ID(R.string.e0),
    NO_LOCAL_VENUE_CATEGORIES_MODIFIED_AT_FOUND(R.string.h0),
    NO_LOCAL_VENUE_CATEGORY_FOUND(R.string.g0),
    FAIL_TO_INSERT_VENUE_CATEGORY(R.string.P0),

    NO_VENUES_AVAILABLE(R.string.C1),
    NO_REMOTE_VENUES_FOUND(R.string.r0),
    IO_EXP_GET_REMOTE_VENUES(R.string.p1),
    @Deprecated NO_LOCAL_VENUES_FOUND(R.string.p0),
    NO_LOCAL_VENUES_FOUND_BY_ID(R.string.q0),
    NO_LOCAL_VENUES_MODIFIED_AT_FOUND(R.string.i0),
    NO_LOCAL_VENUE_FOUND(R.string.b0),
    NO_LOCAL_VENUE_FOUND_BY_TYPE(R.string.c0),
    FAIL_TO_INSERT_VENUE(R.string.O0),

    NO_VENUE_OFFERS_AVAILABLE(R.string.B1),
    NO_REMOTE_VENUE_OFFERS_FOUND(R.string.o0),
    IO_EXP_GET_REMOTE_VENUE_OFFERS(R.string.o1),
    @Deprecated NO_LOCAL_VENUE_OFFERS_FOUND(R.string.l0),
    NO_LOCAL_VENUE_OFFERS_FOUND_BY_ID(R.string.m0),
    NO_LOCAL_VENUE_OFFERS_FOUND_BY_TYPE(R.string.n0),
    NO_LOCAL_VENUE_OFFERS_MODIFIED_AT_FOUND(R.string.k0),
    NO_LOCAL_VENUE_OFFER_FOUND(R.string.j0),
    FAIL_TO_INSERT_VENUE_OFFER(R.string.Q0),

    /**
     * INVALID_USER_TOKEN stands alone. The zone and asset constants after it use ERROR_RESPONSE
     * names for failed replies instead of the FAIL_TO_SAVE form used in the groups above.
     */
    INVALID_USER_TOKEN(R.string.U0),

    ERROR_RESPONSE_REMOTE_ZONES(R.string.F1),
    IO_EXP_GET_REMOTE_ZONES(R.string.s1),
    ERROR_RESPONSE_REMOTE_ASSETS(R.string.E1),
    IO_EXP_GET_REMOTE_ASSETS(R.string.X0),
    NO_REMOTE_ZONE_ALARMS_FOUND(R.string.t0),
    NO_REMOTE_ZONE_ALERTS_FOUND(R.string.v0),
    IO_EXP_GET_REMOTE_ZONE_ALARMS(R.string.q1),
    IO_EXP_GET_REMOTE_ZONE_ALERTS(R.string.r1),
    NO_LOCAL_USER_TOKEN_FOUND(R.string.a0),
    @Deprecated NO_LOCAL_ZONES_FOUND(R.string.w0),
    NO_LOCAL_ASSET_FOUND(R.string.o),
    @Deprecated NO_LOCAL_ASSETS_FOUND(R.string.p),
    @Deprecated NO_LOCAL_ZONE_ALARMS_FOUND(R.string.s0),
    @Deprecated NO_LOCAL_ZONE_ALERTS_FOUND(R.string.u0),
    FAIL_TO_INSERT_ZONES(R.string.T0),
    FAIL_TO_INSERT_ASSETS(R.string.A0),
    FAIL_TO_INSERT_ZONE_ALARMS(R.string.R0),
    FAIL_TO_INSERT_ZONE_ALERTS(R.string.S0),
    /**
     * This constant uses the same resource id as FAIL_TO_INSERT_ZONE_ALERTS, so formatMessage
     * returns identical text for both. Code that must tell the two apart has to compare the
     * constants, not their messages.
     */
    FAIL_TO_INSERT_ZONE_ALERTS_CAUSE_NO_ASSET(R.string.S0),
    FAIL_TO_INSERT_USER_TOKEN(R.string.N0),
    FAIL_TO_UPDATE_POSITION(R.string.K1),

    /**
     * These four deprecated EMPTY_ constants form their own group, with ids distinct from the
     * NO_REMOTE and ERROR_RESPONSE constants of the same domains.
     */
    @Deprecated EMPTY_REMOTE_ZONES_FOUND(R.string.g),
    @Deprecated EMPTY_REMOTE_ZONES_ALARMS_FOUND(R.string.e),
    @Deprecated EMPTY_REMOTE_ZONES_ALERTS_FOUND(R.string.f),
    @Deprecated EMPTY_REMOTE_ASSETS_FOUND(R.string.d),

    FAIL_TO_INSERT_ANALYTICS_EVENT(R.string.y0),
    NO_LOCAL_ANALYTICS_EVENTS_FOUND(R.string.k),
    NO_LOCAL_ANALYTICS_TIMESTAMP_FOUND(R.string.l),
    NO_LOCAL_ANALYTICS_EVENT_FOUND(R.string.j),
    FAIL_TO_UPLOAD_ANALYTICS_EVENTS(R.string.L1),
    FAIL_TO_INSERT_UPLOAD_TIME(R.string.M0),
    IO_EXP_UPLOAD_ANALYTICS_EVENTS(R.string.l1),
    ANALYTICS_INTERVAL_NOT_YET_REACHED(R.string.a),

    FAIL_TO_INSERT_BEACON_BATTERY_SCAN(R.string.C0),
    NO_LOCAL_BEACON_BATTERY_SCAN_FOUND(R.string.r),
    FAIL_TO_UPLOAD_BEACON_BATTERY_SCANS(R.string.M1),
    /**
     * The semicolon after this constant ends the constant list. A new constant must go before it
     * and must pass a resource id, because the only constructor requires one.
     */
    IO_EXP_UPLOAD_BEACON_BATTERY_SCANS(R.string.m1);


    /**
     * Holds the resource id and not the text itself, so the string is looked up in the device's
     * current locale each time formatMessage runs. It is set once in the constructor and not
     * reassigned anywhere in this code.
     */
    private int resId;

    /**
     * Enum constructors are implicitly private, so ids can only be bound in the constant list
     * above.
     */
    DataError(final int id) {
        resId = id;
    }

    /**
     * Resolves resId through Context.getString(int, Object...), which formats the resource text
     * with the parameters in the manner of String.format. With no parameters, the varargs array is
     * empty. For example, a resource holding one %1$s placeholder, called as formatMessage(ctx,
     * "level 3"), would get "level 3" in place of the placeholder. An id that is absent from the
     * resources throws Resources.NotFoundException.
     */
    public String formatMessage(final Context context, final Object... parameters) {
        // A null context returns a fixed English sentence instead of throwing a
        // NullPointerException, so callers always receive a non-null String. That sentence is not
        // localized and ignores the parameters.
        return context == null ? "context is already null" : context.getString(resId, parameters);
    }
}
