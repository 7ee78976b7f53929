package app.session;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.accenture.msc.fragment.GuestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.StubWorld;

/**
 * Job 37: the device's push token (Firebase messaging) reaches the chat server in the app's p1:push request
 * once the guest's chat logs in.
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
        GuestAccess.loggedIn();
        assertTrue(StubWorld.idleUntil(() -> "fcm-token-2001".equals(StubWorld.chat.pushToken("2001"))));
    }
}
