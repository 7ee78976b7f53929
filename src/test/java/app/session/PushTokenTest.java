package app.session;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.StubWorld;

/**
 * Job 37: the device's push token (Firebase messaging) reaches the chat server in the app's p1:push request
 * once the guest's chat logs in; a push handed to the app's registered receiver while the app is in the background
 * shows as the phone's notification, whose tap opens its link; the marketing SDK registers the token too.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void thePushTokenReachesTheChatServer() throws Exception {
        // The device registered with Firebase messaging before (its registration service can't be had
        // here): the token as Firebase keeps it for the app's sender id.
        StubWorld.start();
        // Firebase's token store, made once per process (the tests of one sandbox share it).
        com.google.firebase.messaging.FirebaseMessaging.getInstance();
        java.lang.reflect.Field field = com.google.firebase.messaging.FirebaseMessaging.class.getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(null);
        field = store.getClass().getDeclaredField("store");
        field.setAccessible(true);
        Context app = RuntimeEnvironment.getApplication();
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        ((SharedPreferences) field.get(store)).edit()
                .putString("|T|" + app.getString(com.msccruises.mscforme.R.string.gcm_defaultSenderId) + "|*",
                        "{\"token\":\"fcm-token-2001\",\"appVersion\":\"" + version + "\",\"timestamp\":" + System.currentTimeMillis() + "}")
                .commit();
        MainActivity main = GuestAccess.loggedIn();
        assertTrue(StubWorld.idleUntil(() -> "fcm-token-2001".equals(StubWorld.chat.pushToken("2001"))));

        // The guest leaves the app; a campaign's push reaches it as the platform hands it to the app's registered
        // receiver (DefaultBroadcastReceiver): the phone's notification shows its message, and its tap opens its link
        // (the FAQ) and reports the tap to the marketing stand-in.
        StubWorld.away(main);
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("vs", "{\"action\":\"msc4me://faq\",\"message\":\"Questions? Our FAQ answers them\",\"cid\":\"1002\"}"));
        MainActivity opened = (MainActivity) StubWorld.tapNotification("Questions? Our FAQ answers them");
        assertTrue(GuestAccess.appears(opened, "FAQ"));
        assertTrue(StubWorld.idleUntil(() -> StubWorld.marketing.events().stream().anyMatch(e ->
                "push_tapped".equals(e.get("type").getAsString()) && "1002".equals(e.get("campaignId").getAsString()))));
        // Opened anew with the guest logged in, the app started the marketing SDK, which registered the device's token
        // with the marketing stand-in (where its campaigns' pushes are sent from).
        assertTrue(StubWorld.idleUntil(() -> StubWorld.marketing.devices().values().stream().anyMatch(d -> "fcm-token-2001".equals(d.get("pushToken").getAsString())
                && app.getString(com.msccruises.mscforme.R.string.gcm_defaultSenderId).equals(d.get("senderId").getAsString())))); // for the sender id its token was issued to
    }
}
