package com.dorderia.ab;

import android.content.Context;

import app.net.SdkUtils;

import com.dorderia.inapp.models.InAppMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The SDK's store: events waiting to be sent (kept in the SDK's preferences, so they survive a
 * restart) and the in-app messages received from the backend with their display state.
 */
public class MktoDataManager {
    private static final String EVENTS_KEY = "mkto.events";
    private static MktoDataManager sharedInstance;

    private final Context context;
    private final List<InAppMessage> inAppMessages = new ArrayList<>();

    private MktoDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first call needs a context; later calls may pass null and get the same instance.
     */
    public static synchronized MktoDataManager getSharedInstance(Context context) {
        if (sharedInstance == null && context != null) {
            sharedInstance = new MktoDataManager(context);
        }
        return sharedInstance;
    }

    private JSONArray readEvents() {
        String stored = SdkUtils.getStoredValue(context, EVENTS_KEY);
        if (stored != null) {
            try {
                return new JSONArray(stored);
            } catch (JSONException e) {
                SdkUtils.logError("Stored events unreadable: " + e.getMessage());
            }
        }
        return new JSONArray();
    }

    /**
     * Stores the event under a new id, which is returned.
     */
    public synchronized String addEvent(JSONObject event) {
        String id = UUID.randomUUID().toString();
        try {
            event.put("id", id);
            event.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            SdkUtils.logError(e.getMessage());
        }
        JSONArray events = readEvents();
        events.put(event);
        SdkUtils.putStoredValue(context, EVENTS_KEY, events.toString());
        return id;
    }

    public synchronized MktoEventDecriptor getAllEvents() {
        JSONArray events = readEvents();
        String[] ids = new String[events.length()];
        for (int i = 0; i < events.length(); i++) {
            ids[i] = events.optJSONObject(i).optString("id");
        }
        return new MktoEventDecriptor(ids, events);
    }

    /**
     * Drops the events with the given ids, e.g. once the backend has accepted them.
     */
    public synchronized void removeEvents(String[] ids) {
        Set<String> sent = new HashSet<>();
        for (String id : ids) {
            sent.add(id);
        }
        JSONArray kept = new JSONArray();
        JSONArray events = readEvents();
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            if (!sent.contains(event.optString("id"))) {
                kept.put(event);
            }
        }
        SdkUtils.putStoredValue(context, EVENTS_KEY, kept.toString());
    }

    /**
     * Replaces the messages with the backend's list; messages already known keep their state.
     */
    public synchronized void setInAppMessages(List<InAppMessage> messages) {
        for (InAppMessage message : messages) {
            for (InAppMessage known : inAppMessages) {
                if (known.getCampaignId().equals(message.getCampaignId())) {
                    message.copyStateFrom(known);
                }
            }
        }
        inAppMessages.clear();
        inAppMessages.addAll(messages);
    }

    /**
     * The first message that may show now, or null.
     */
    public synchronized InAppMessage nextInAppMessage() {
        for (InAppMessage message : inAppMessages) {
            if (message.canShow()) {
                return message;
            }
        }
        return null;
    }

    /**
     * Starts a new in-app session: messages shown in the previous session may show again, those the
     * user acted on do not.
     */
    public synchronized void updateAllInAppSession() {
        for (InAppMessage message : inAppMessages) {
            message.startSession();
        }
    }
}
