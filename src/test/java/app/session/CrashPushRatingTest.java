package app.session;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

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
public class CrashPushRatingTest {

    @Test
    public void thePushTokenReachesTheChatServer() throws Exception {
        // The device registered with Firebase messaging before (its registration service can't be had
        // here): the token as Firebase keeps it for the app's sender id.
        StubWorld.start();
        Application app = RuntimeEnvironment.getApplication();
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + app.getString(com.msccruises.mscforme.R.string.gcm_defaultSenderId) + "|*",
                        "{\"token\":\"fcm-token-2001\",\"appVersion\":\"" + version + "\",\"timestamp\":" + System.currentTimeMillis() + "}")
                .commit();
        GuestAccess.loggedIn();
        assertTrue(StubWorld.idleUntil(() -> "fcm-token-2001".equals(StubWorld.chat.pushToken("p2001"))));
    }
}
