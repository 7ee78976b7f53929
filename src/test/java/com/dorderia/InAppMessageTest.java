package com.dorderia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.accenture.msc.activity.MainActivity;
import com.dorderia.ab.MktoDataManager;
import com.dorderia.ab.MktoEventManager;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.accenture.msc.fragment.GuestAccess;

import start.Screenshot;
import start.StubWorld;

/**
 * Job 36, in-app marketing: once a guest has logged in, the marketing SDK (started by the app's DorderiaManager)
 * fetches the stand-in's in-app messages (stubs.marketing.MarketingServer) and shows one when the guest
 * opens the app again (the ship's bootstrap turns the SDK on; no test-build flag); tapping its button opens the offer's URL and reports the tap to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InAppMessageTest {

    @Test
    public void anInAppMessageShowsAndItsTapIsReported() throws Exception {
        StubWorld.start(); // the ship's bootstrap turns the marketing SDK on, naming the stand-in
        // The SDK is made once per process, on the application of its time (tests of one sandbox share it): a new process.
        newProcess();
        StubWorld.loginOnBoard();

        // The guest opens the app again, logged in: the app starts the marketing SDK.
        MainActivity main = (MainActivity) StubWorld.launch();
        DialogFragment[] shown = new DialogFragment[1];
        assertTrue(StubWorld.idleUntil(() -> (shown[0] = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dorderia_in_app_message")) != null));
        assertTrue(StubWorld.idleUntil(() -> shown[0].getView() != null && StubWorld.texts(shown[0].getView()).contains("Welcome aboard!")));
        Screenshot.save(shown[0].getDialog().getWindow().getDecorView(), "in-app-message");
        // The card ends below its last button (its background stretched to the foot of the screen).
        int[] card = new int[2], last = new int[2];
        shown[0].getView().findViewById(R.id.layout_background).getLocationOnScreen(card);
        shown[0].getView().findViewById(R.id.layout_secondary_button).getLocationOnScreen(last);
        assertTrue(card[1] + shown[0].getView().findViewById(R.id.layout_background).getHeight() <= last[1] + shown[0].getView().findViewById(R.id.layout_secondary_button).getHeight() + 24 * main.getResources().getDisplayMetrics().density);
        // Each button in the message's own colours: the offer's dark blue, "Not now" white.
        assertEquals(Color.parseColor("#002F6C"), colourInside(shown[0].getView().findViewById(R.id.layout_primary_button)));
        assertEquals(Color.WHITE, colourInside(shown[0].getView().findViewById(R.id.layout_secondary_button)));

        // "Not now" only closes it (nothing is reported): it stays away while the app runs, reopened too ...
        GuestAccess.tap(GuestAccess.find(shown[0].getView(), "Not now")); // on the message's own window
        assertTrue(StubWorld.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("dorderia_in_app_message") == null));
        assertNull(((MainActivity) StubWorld.launch()).getSupportFragmentManager().findFragmentByTag("dorderia_in_app_message"));
        // ... and shows again when the app starts anew (a new process: the SDK keeps the shown messages in memory).
        newProcess();
        MainActivity again = (MainActivity) StubWorld.launch();
        assertTrue(StubWorld.idleUntil(() -> (shown[0] = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("dorderia_in_app_message")) != null));
        assertTrue(StubWorld.idleUntil(() -> shown[0].getView() != null && StubWorld.texts(shown[0].getView()).contains("Welcome aboard!")));

        // A browser for the offer's link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        Uri offer = Uri.parse("https://offers.ship.local/spa");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, offer), browser);

        GuestAccess.tap(GuestAccess.find(shown[0].getView(), "Discover the offer")); // the offer's button, by its word
        StubWorld.idle(2000); // a tap's click is posted (View.onTouchEvent): it runs as the main looper idles
        assertEquals(offer, shadowOf(again).getNextStartedActivity().getData());
        assertTrue(StubWorld.idleUntil(() -> StubWorld.marketing.events().stream().anyMatch(e ->
                "inapp_tapped".equals(e.get("type").getAsString()) && "1001".equals(e.get("campaignId").getAsString()))));
        // Tapped, the campaign is done: the app started anew doesn't show it again.
        newProcess();
        assertNull(((MainActivity) StubWorld.launch()).getSupportFragmentManager().findFragmentByTag("dorderia_in_app_message"));

        // A campaign with a picture (its scale type in lower case) and a button in a style this version doesn't know
        // (drawn in the first) shows to a guest whose app is in Turkish too (where "i" upper-cases to a dotted "İ").
        java.lang.reflect.Field campaigns = stubs.marketing.MarketingServer.class.getDeclaredField("inAppMessages");
        campaigns.setAccessible(true);
        java.util.List<com.google.gson.JsonObject> before = new java.util.ArrayList<>((java.util.List<com.google.gson.JsonObject>) campaigns.get(StubWorld.marketing));
        java.util.Locale locale = app.locale.LanguageManager.getCurrentLocale();
        try {
            app.locale.LanguageManager.saveLocale(RuntimeEnvironment.getApplication(), new java.util.Locale("tr", "TR"));
            StubWorld.marketing.setInAppMessages(java.util.List.of(com.google.gson.JsonParser.parseString("{campaignId:'1002',layout:1,image:{url:'"
                    + StubWorld.ship.baseUrl() + "media/casino.png',scaleType:'fit_center'},primaryText:{text:'The casino is open'},"
                    + "primaryButton:{text:'Try your luck',style:'STYLE4',action:'close'}}").getAsJsonObject()));
            newProcess();
            MainActivity turkish = (MainActivity) StubWorld.launch();
            assertTrue(StubWorld.idleUntil(() -> (shown[0] = (DialogFragment) turkish.getSupportFragmentManager().findFragmentByTag("dorderia_in_app_message")) != null));
            assertTrue(StubWorld.idleUntil(() -> shown[0].getView() != null && StubWorld.texts(shown[0].getView()).contains("The casino is open")));
        } finally {
            app.locale.LanguageManager.saveLocale(RuntimeEnvironment.getApplication(), locale);
            java.util.Locale.setDefault(locale);
            StubWorld.marketing.setInAppMessages(before);
        }
    }

    /** The marketing SDK as a new process has it: made anew (with its store and event manager) when the app's tracker starts it again. */
    private static void newProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {Dorderia.class, MktoDataManager.class, MktoEventManager.class})
            for (java.lang.reflect.Field field : type.getDeclaredFields())
                if (field.getType() == type) { field.setAccessible(true); field.set(null, null); }
        java.lang.reflect.Field initialized = app.session.DorderiaManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(com.accenture.msc.MscApplication.getDorderiaTracker(), false);
    }

    /** The colour drawn just inside the view's left edge, at half its height (beside its centred text). */
    private static int colourInside(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(10, view.getHeight() / 2);
    }
}
