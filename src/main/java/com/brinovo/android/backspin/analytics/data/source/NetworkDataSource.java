/*
 * Uploads stored analytics events over HTTP with OkHttp. Events are first partitioned by app id,
 * account id, server URL, auth key and type. Each partition becomes one POST whose body is a JSON
 * array built from the events' stored strings. The handler classes map each request's outcome onto
 * an UploadCallback, and a shared counter turns the per-group successes into one overall success.
 */
package com.brinovo.android.backspin.analytics.data.source;

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.network.NetworkHelpers;
import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

public final class NetworkDataSource implements AnalyticsDataSource.RemoteDataSource {
    private final OkHttpClient client;
    private final Gson gson;

    public NetworkDataSource(OkHttpClient client, Gson gson) {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(gson, "gson");
        this.client = client;
        this.gson = gson;
    }

    // Sends one request per group of events sharing app, account, server and credentials;
    // success is reported once every group has been sent.
    public void uploadEvents(List<AnalyticsEventEntity> eventsEntities, UploadCallback callback) {
        Intrinsics.checkNotNullParameter(eventsEntities, "events");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // LinkedHashMap keeps groups in the order in which their first event appears, so requests
        // are issued in that order, and events inside a group keep their list order.
        Map groupedEvents = new LinkedHashMap();

        AnalyticsEventEntity it;
        for (Object element : (Iterable) eventsEntities) {
            it  = (AnalyticsEventEntity)element;
            // Type takes part in grouping even though it appears neither in the URL nor in the
            // headers, so two events differing only in type are sent in separate requests.
            AnalyticsEventsGroup group = new AnalyticsEventsGroup(it.appId, it.accountId, it.serverUrl, it.authKey, it.type);
            Object groupEvents;
            if (!groupedEvents.containsKey(group)) {
                groupEvents = new ArrayList();
                groupedEvents.put(group, groupEvents);
            } else {
                groupEvents = groupedEvents.get(group);
            }

            ((List)groupEvents).add(element);
        }

        // IntRef gives the anonymous callbacks a mutable counter, since captured locals must be
        // effectively final.
        final IntRef counter = new IntRef();
        counter.element = 0;
        Iterator iterator = groupedEvents.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            sendEventsGroup((AnalyticsEventsGroup)entry.getKey(), (List)entry.getValue(), new UploadCallback() {
                public void onSuccess() {
                    counter.element++;
                    // Success fires when the count reaches the number of groups: with three
                    // groups, the third success triggers it. An empty input list creates no
                    // groups, so no request is sent and neither callback method is called.
                    if (counter.element == groupedEvents.size()) {
                        callback.onSuccess();
                    }

                }

                public void onError(DataError error) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    // Errors are forwarded at once and do not advance the counter, so a failed
                    // group keeps the overall success from firing.
                    callback.onError(error);
                }
            });
        }

    }

    public final void sendEventsGroup(AnalyticsEventsGroup group, List<AnalyticsEventEntity> events, UploadCallback callback) {
        Intrinsics.checkNotNullParameter(group, "group");
        Intrinsics.checkNotNullParameter(events, "events");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The stored events are already JSON, so they are joined into a JSON array
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                "[" + CollectionsKt.joinToString((Iterable) events, ", ", "", "", -1, "...", EventNameMapper.INSTANCE) + "]");
        // serverUrl is joined directly to "v2/", so it needs a trailing slash. With appId 3 and
        // accountId 7 the path ends in v2/3/7/android/accounts/7/analytics/events, with the
        // account id appearing twice. The auth key is sent verbatim as the Authorization header.
        Request request = new Request.Builder()
                .url(group.getServerUrl() + "v2/" + group.getAppId() + "/" + group.getAccountId() + "/android/accounts/"
                        + group.getAccountId() + "/analytics/events")
                .addHeader("Authorization", group.getAuthKey()).post(body).build();
        // Exceptions and server errors report SERVER_REQUEST_FAILED, an unauthorized response
        // reports NOT_AUTHORIZED, and a success body reports onSuccess, each to this group's
        // callback.
        NetworkHelpers.instance.executeRequest(this.client, request, new ExceptionHandler(callback),
                new ServerErrorHandler(callback), new UnauthorizedHandler(callback), new SuccessHandler(callback));
    }

    /**
     * Key for grouping: two groups are equal exactly when all five fields match, which is what
     * lets the map lookup merge events into one request.
     */
    public static final class AnalyticsEventsGroup {
        private final int appId;
        private final int accountId;
        private final String serverUrl;
        private final String authKey;
        private final String type;

        public AnalyticsEventsGroup(int appId, int accountId, String serverUrl, String authKey, String type) {
            Intrinsics.checkNotNullParameter(serverUrl, "serverUrl");
            Intrinsics.checkNotNullParameter(authKey, "authKey");
            Intrinsics.checkNotNullParameter(type, "type");
            this.appId = appId;
            this.accountId = accountId;
            this.serverUrl = serverUrl;
            this.authKey = authKey;
            this.type = type;
        }

        public final int getAppId() {
            return this.appId;
        }

        public final int getAccountId() {
            return this.accountId;
        }

        public final String getServerUrl() {
            return this.serverUrl;
        }

        public final String getAuthKey() {
            return this.authKey;
        }

        public boolean equals(Object other) {
            // A full match breaks out of the labelled block to return true; a mismatch or a
            // non-group argument returns false.
            same: {
                if (this != other) {
                    if (other instanceof AnalyticsEventsGroup) {
                        AnalyticsEventsGroup group = (AnalyticsEventsGroup)other;
                        if (this.appId == group.appId && this.accountId == group.accountId && Intrinsics.areEqual(this.serverUrl, group.serverUrl) && Intrinsics.areEqual(this.authKey, group.authKey) && Intrinsics.areEqual(this.type, group.type)) {
                            break same;
                        }
                    }

                    return false;
                }

            }

            return true;
        }

        public int hashCode() {
            // Equivalent to ((((appId*31+accountId)*31+h(serverUrl))*31+h(authKey))*31+h(type)),
            // consistent with equals. The null branches yield 0, but the constructor already
            // rejects null strings.
            int result = this.appId;
            result = result * 31 + this.accountId;
            result = result * 31;
            String value = this.serverUrl;
            int withServerUrl = (value != null ? value.hashCode() : 0) + result;

            value = this.authKey;
            result = ((value != null ? value.hashCode() : 0) + withServerUrl * 31) * 31;
            value = this.type;
            return result + (value != null ? value.hashCode() : 0);
        }

        public String toString() {
            return "AnalyticsEventsGroup(appId=" + this.appId + ", accountId=" + this.accountId + ", serverUrl=" + this.serverUrl + ", authKey=" + this.authKey + ", type=" + this.type + ")";
        }
    }
}
