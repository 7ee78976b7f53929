package com.brinovo.android.backspin.analytics.data.source;

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.network.NetworkHelpers;
import com.google.gson.Gson;

import dj.o_2;

import dk.t_2;
import dk.u_2;
import dk.x_2;
import dk.y_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oj.m_2;
import oj.z_2;

/**
 * Uploads events over HTTP, grouped by the fields that decide the target URL and the Authorization
 * header.
 */
public final class NetworkDataSource implements AnalyticsDataSource.RemoteDataSource {
    private final u_2 client;
    private final Gson gson;

    public NetworkDataSource(u_2 client, Gson gson) {
        m_2.g(client, "client");
        m_2.g(gson, "gson");
        this.client = client;
        this.gson = gson;
    }

    // Sends one request per group of events sharing app, account, server and credentials;
    // success is reported once every group has been sent.
    public void uploadEvents(List<AnalyticsEventEntity> eventsEntities, UploadCallback callback) {
        m_2.g(eventsEntities, "events");
        m_2.g(callback, "callback");
        // LinkedHashMap keeps groups in the order each group first appears in the list, so
        // requests are sent in that order.
        Map groupedEvents = new LinkedHashMap();

        AnalyticsEventEntity it;
        for (Object element : (Iterable) eventsEntities) {
            it  = (AnalyticsEventEntity)element;
            // Events must match in all five fields, including type, to share a request. Type is
            // not part of the URL but still splits groups.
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

        // Counts groups that finished successfully. Success is reported only when this count
        // equals the number of groups.
        final z_2 counter = new z_2();
        counter.d = 0;
        Iterator iterator = groupedEvents.entrySet().iterator();

        // An empty input list creates no groups, so neither callback is called.
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            sendEventsGroup((AnalyticsEventsGroup)entry.getKey(), (List)entry.getValue(), new UploadCallback() {
                public void onSuccess() {
                    counter.d++;
                    if (counter.d == groupedEvents.size()) {
                        callback.onSuccess();
                    }

                }

                // Errors are passed on per group. Once any group fails, the count cannot reach the
                // group total, so onSuccess is not called.
                public void onError(DataError error) {
                    m_2.g(error, "error");
                    callback.onError(error);
                }
            });
        }

    }

    /**
     * Sends one group's events in a single request, using the group's server, app, account and
     * auth key.
     */
    public final void sendEventsGroup(AnalyticsEventsGroup group, List<AnalyticsEventEntity> events, UploadCallback callback) {
        m_2.g(group, "group");
        m_2.g(events, "events");
        m_2.g(callback, "callback");
        // The stored events are already JSON, so they are joined into a JSON array
        y_2 body = y_2.c(t_2.d("application/json;charset=UTF-8"),
                "[" + o_2.L((Iterable) events, null, null, null, 0, null, EventNameMapper.INSTANCE, 31, null) + "]");
        // serverUrl is joined without a separator and must end with a slash. For example,
        // serverUrl "S/", appId 3 and accountId 7 give
        // "S/v2/3/7/android/accounts/7/analytics/events".
        x_2 request = new x_2.a_2()
                .k(group.getServerUrl() + "v2/" + group.getAppId() + "/" + group.getAccountId() + "/android/accounts/"
                        + group.getAccountId() + "/analytics/events")
                .d("Authorization", group.getAuthKey()).g(body).b();
        // The exception, server-error and unauthorized outcomes become UploadCallback errors, and
        // a success response becomes onSuccess.
        NetworkHelpers.INSTANCE.executeRequest(this.client, request, new ExceptionHandler(callback),
                new ServerErrorHandler(callback), new UnauthorizedHandler(callback), new SuccessHandler(callback));
    }

    /**
     * Grouping key. equals and hashCode cover all five fields, so events that differ in any one of
     * them are sent in separate requests.
     */
    public static final class AnalyticsEventsGroup {
        private final int appId;
        private final int accountId;
        private final String serverUrl;
        private final String authKey;
        private final String type;

        public AnalyticsEventsGroup(int appId, int accountId, String serverUrl, String authKey, String type) {
            m_2.g(serverUrl, "serverUrl");
            m_2.g(authKey, "authKey");
            m_2.g(type, "type");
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
            same: {
                if (this != other) {
                    if (other instanceof AnalyticsEventsGroup) {
                        AnalyticsEventsGroup group = (AnalyticsEventsGroup)other;
                        if (this.appId == group.appId && this.accountId == group.accountId && m_2.a(this.serverUrl, group.serverUrl) && m_2.a(this.authKey, group.authKey) && m_2.a(this.type, group.type)) {
                            break same;
                        }
                    }

                    return false;
                }

            }

            return true;
        }

        /**
         * Equals ((((appId*31 + accountId)*31 + h(serverUrl))*31 + h(authKey))*31 + h(type)),
         * where h of null is 0. This matches the fields compared in equals.
         */
        public int hashCode() {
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
