package com.dorderia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.model.config.ShipConfiguration;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.StubWorld;

/**
 * In-app marketing: once a guest has logged in, the marketing SDK (started by the app's DorderiaManager)
 * fetches the stand-in's in-app messages (stubs.marketing.MarketingServer) and shows one when the guest
 * opens the app; tapping its button opens the offer's URL and reports the tap to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageTest {

    @Test
    public void anInAppMessageShowsAndItsTapIsReported() throws Exception {
        StubWorld.start();
        ShipConfiguration.setForceDorderia(1); // the test-build setting: the ship's bootstrap leaves the marketing SDK off
        // The SDK is made once per process, on the application of its time (tests of one sandbox share it): a new process.
        java.lang.reflect.Field sdk = Dorderia.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        StubWorld.loginOnBoard();

        // The guest opens the app again, logged in: the app starts the marketing SDK.
        MainActivity main = (MainActivity) StubWorld.launch();
        DialogFragment[] shown = new DialogFragment[1];
        assertTrue(StubWorld.idleUntil(() -> (shown[0] = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dorderia_in_app_message")) != null));
        assertTrue(StubWorld.idleUntil(() -> shown[0].getView() != null && StubWorld.texts(shown[0].getView()).contains("Welcome aboard!")));

        // A browser for the offer's link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        Uri offer = Uri.parse("https://offers.ship.local/spa");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, offer), browser);

        shown[0].getView().findViewById(R.id.layout_primary_button).performClick();
        assertEquals(offer, shadowOf(main).getNextStartedActivity().getData());
        assertTrue(StubWorld.idleUntil(() -> StubWorld.marketing.events().stream().anyMatch(e ->
                "inapp_tapped".equals(e.get("type").getAsString()) && "1001".equals(e.get("campaignId").getAsString()))));
    }
}
