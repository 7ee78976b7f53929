/*
 * Keeps one SDK instance per process, bound to the application context, and runs every backend
 * request on a single worker thread so requests leave in the order they were asked for.
 * initializeSDK stores the account keys, starts a fresh in-app session, hooks the activity
 * lifecycle and queues the first in-app fetch; associateLead queues another fetch after its own
 * post. Fetched messages go into the shared MktoDataManager, and showNextInAppMessage runs on the
 * main thread to put the next showable one in a dialog over the resumed activity. reportAction
 * only stores events locally; they leave the device when reportAll runs.
 */
package com.dorderia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.net.DeviceIdentity;
import app.net.MktoHttpClient;
import app.net.SdkUtils;

import com.dorderia.ab.MktoDataManager;
import com.dorderia.ab.MktoEventDecriptor;
import com.dorderia.errors.MktoException;
import com.dorderia.inapp.controlers.InAppMessageDialogFragment;
import com.dorderia.inapp.models.InAppMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the in-app marketing SDK: keeps the account (munchkin id and secret key), the
 * device's push registration, the lead the device belongs to and the events to report, and shows
 * the backend's in-app messages over the app's activities. Network calls run on one background
 * thread, in the order they were asked for.
 */
public class Dorderia {
    /**
     * Thirty seconds, written as 30 * 1000 milliseconds; in this class it is only handed out
     * through getNetworkTimeout.
     */
    private static final int NETWORK_TIMEOUT = 30 * 1000;
    /**
     * Used both to show the dialog and to look for one already showing, so two messages never
     * stack in the same FragmentManager.
     */
    private static final String IN_APP_TAG = "dorderia_in_app_message";
    /**
     * One worker thread, so requests run one at a time in submission order; associateLead's post
     * therefore finishes before its follow-up fetch starts.
     */
    private static final ExecutorService network = Executors.newSingleThreadExecutor();
    /**
     * Set by the first getInstance and never cleared; the static reportAction and reportAll need
     * it to reach a context.
     */
    private static Dorderia instance;
    /**
     * Static and set without waiting for the backend: it changes as soon as initializeDorderiaPush
     * or uninitializeDorderiaPush is called.
     */
    private static boolean pushRegistered;

    private final Context context;
    /**
     * Lets the network thread hand work back to the main thread, where fragment transactions and
     * resumedActivity are handled.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The activity between its onActivityResumed and onActivityPaused, otherwise null; it is read
     * and written only on the main thread.
     */
    private Activity resumedActivity;
    /**
     * Keeps a repeated initializeSDK from registering a second set of lifecycle callbacks.
     */
    private boolean lifecycleRegistered;

    private Dorderia(Context context) {
        // The application context is kept so the singleton does not hold an activity, and so
        // registerLifecycle can cast it to Application.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed to
     * any later call is ignored.
     */
    public static synchronized Dorderia getInstance(Context context) {
        if (instance == null) {
            instance = new Dorderia(context);
        }
        return instance;
    }

    public static int getNetworkTimeout() {
        return NETWORK_TIMEOUT;
    }

    public static boolean isPushRegistered() {
        return pushRegistered;
    }

    /**
     * Stores the action as an event; reportAll sends it.
     */
    public static void reportAction(String actionName, DorderiaActionMetaData metaData) {
        // With no instance, null is passed, which returns the data manager only if something else
        // has already created it.
        MktoDataManager dataManager = MktoDataManager.getSharedInstance(instance == null ? null : instance.context);
        if (dataManager == null) {
            SdkUtils.logError("reportAction before initializeSDK: " + actionName);
            return;
        }
        // addEvent gives the event an id and timestamp and stores it; nothing is sent from here.
        try {
            JSONObject event = new JSONObject();
            event.put("type", "action");
            event.put("actionName", actionName);
            if (metaData != null) {
                event.put("metaData", metaData.toJson());
            }
            dataManager.addEvent(event);
        } catch (JSONException e) {
            SdkUtils.logError(e.getMessage());
        }
    }

    /**
     * Sends every stored event to the backend; those it accepts are removed, the others stay for
     * the next call.
     */
    public static void reportAll() {
        // Copied to a final local for the lambda; without an instance there is no context to reach
        // storage, so nothing is done.
        final Dorderia dorderia = instance;
        if (dorderia == null) {
            return;
        }
        network.execute(() -> {
            MktoDataManager dataManager = MktoDataManager.getSharedInstance(dorderia.context);
            // Snapshot taken on the network thread; events added while the post is in flight are
            // not in ids, so removeEvents keeps them.
            MktoEventDecriptor events = dataManager.getAllEvents();
            if (events.ids.length == 0) {
                return;
            }
            try {
                JSONObject body = new JSONObject();
                body.put("deviceId", DeviceIdentity.getDeviceId(dorderia.context));
                body.put("events", events.events);
                MktoHttpClient.postJson("/v1/events", body.toString(), dorderia.context);
                // Reached only when postJson returns without throwing; on a failure every event
                // stays stored for the next reportAll.
                dataManager.removeEvents(events.ids);
            } catch (JSONException | MktoException e) {
                SdkUtils.logError("reportAll failed: " + e.getMessage());
            }
        });
    }

    public void initializeSDK(String munchkinId, String secretKey) {
        // A null or empty id stops all setup: no keys are stored, no lifecycle hook, no fetch.
        if (TextUtils.isEmpty(munchkinId)) {
            SdkUtils.logError("Invalid munchkinId");
            return;
        }
        SdkUtils.putStoredValue(context, "mkto.munchkinid", munchkinId);
        SdkUtils.putStoredValue(context, "mkto.secretkey", secretKey);
        // Resets the messages already in memory; setInAppMessages then copies that reset state
        // onto the refetched messages with the same campaign id.
        MktoDataManager.getSharedInstance(context).updateAllInAppSession();
        // Done before the fetch is queued, so resumedActivity can be known by the time the fetched
        // messages are posted to the main thread.
        registerLifecycle();
        fetchInAppMessages();
    }

    public void setPushNotificationToken(String token) {
        // Only stored; initializeDorderiaPush reads it, so the token has to be set before that
        // call.
        SdkUtils.putStoredValue(context, "mkto.push_token", token);
    }

    /**
     * Registers the device for the account's push campaigns with the stored token. Push counts as
     * registered as soon as a token is there; the backend learns of it in the background.
     */
    public void initializeDorderiaPush(String senderId, String channelId) {
        final String token = SdkUtils.getStoredValue(context, "mkto.push_token");
        if (TextUtils.isEmpty(token)) {
            SdkUtils.logError("initializeDorderiaPush without a push token");
            return;
        }
        pushRegistered = true;
        // The token was read before queuing, so a later setPushNotificationToken does not change
        // this request.
        network.execute(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("deviceId", DeviceIdentity.getDeviceId(context));
                body.put("pushToken", token);
                body.put("senderId", senderId);
                body.put("channelId", channelId);
                body.put("os", "android");
                MktoHttpClient.postJson("/v1/devices/register", body.toString(), context);
            } catch (JSONException | MktoException e) {
                SdkUtils.logError("Push registration failed: " + e.getMessage());
            }
        });
    }

    public void uninitializeDorderiaPush() {
        pushRegistered = false;
        network.execute(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("deviceId", DeviceIdentity.getDeviceId(context));
                MktoHttpClient.postJson("/v1/devices/unregister", body.toString(), context);
            } catch (JSONException | MktoException e) {
                SdkUtils.logError("Push unregistration failed: " + e.getMessage());
            }
        });
    }

    /**
     * Tells the backend whom the device belongs to, then asks again for the in-app messages meant
     * for that person.
     */
    public void associateLead(DorderiaLead lead) {
        // Queued ahead of the fetch below on the same thread, so the lead is posted before the
        // messages are requested.
        network.execute(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("deviceId", DeviceIdentity.getDeviceId(context));
                body.put("lead", lead.toJson());
                MktoHttpClient.postJson("/v1/leads", body.toString(), context);
            } catch (JSONException | MktoException e) {
                SdkUtils.logError("associateLead failed: " + e.getMessage());
            }
        });
        fetchInAppMessages();
    }

    private void fetchInAppMessages() {
        network.execute(() -> {
            try {
                JSONObject response = MktoHttpClient.getJson("/v1/inapp?deviceId=" + DeviceIdentity.getDeviceId(context), context);
                // A null response or one without a result array returns early and leaves the
                // stored messages as they were.
                JSONArray result = response == null ? null : response.optJSONArray("result");
                if (result == null) {
                    return;
                }
                List<InAppMessage> messages = new ArrayList<>();
                // An entry that is not a JSON object throws, which ends the loop before
                // setInAppMessages, so no partial list is stored.
                for (int i = 0; i < result.length(); i++) {
                    messages.add(InAppMessage.fromJson(result.getJSONObject(i)));
                }
                MktoDataManager.getSharedInstance(context).setInAppMessages(messages);
                // Posted to the main thread, where fragments may be shown and resumedActivity is
                // kept.
                mainHandler.post(this::showNextInAppMessage);
            } catch (JSONException | MktoException e) {
                SdkUtils.logError("In-app messages not loaded: " + e.getMessage());
            }
        });
    }

    /**
     * Shows the next message that may show over the resumed activity, when there is one that can
     * host a dialog.
     */
    private void showNextInAppMessage() {
        // Null or a plain Activity cannot host a DialogFragment; the message waits until a
        // FragmentActivity resumes.
        if (!(resumedActivity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) resumedActivity).getSupportFragmentManager();
        // Once state is saved a show would commit after onSaveInstanceState; a fragment with the
        // tag means a message is already on screen.
        if (fragmentManager.isStateSaved() || fragmentManager.findFragmentByTag(IN_APP_TAG) != null) {
            return;
        }
        InAppMessage message = MktoDataManager.getSharedInstance(context).nextInAppMessage();
        if (message != null) {
            message.onShown();
            InAppMessageDialogFragment.newInstance(message).show(fragmentManager, IN_APP_TAG);
        }
    }

    private void registerLifecycle() {
        if (lifecycleRegistered || !(context instanceof Application)) {
            return;
        }
        lifecycleRegistered = true;
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

            @Override public void onActivityStarted(Activity activity) { }

            @Override public void onActivityResumed(Activity activity) {
                // Each resume retries the show, so messages fetched while no suitable activity was
                // resumed appear at the next one.
                resumedActivity = activity;
                showNextInAppMessage();
            }

            @Override public void onActivityPaused(Activity activity) {
                // Only the recorded activity clears the field, so a pause of another activity
                // leaves the current one in place.
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }

            @Override public void onActivityStopped(Activity activity) { }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }
}
