package app.internet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import start.Screenshot;
import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InternetPackageTest.PortalBrowser.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InternetPackageTest {

    /**
     * Job 24, from the things-to-do menu: a plan chosen from the list is bought; "proceed" shows the internet
     * tutorial, whose end opens the plan's screen with the paired device; the upgrades offered are the bigger
     * plans, and one bought replaces the active plan; each purchase behind her spending PIN. The plan's Start and
     * Stop start and stop its session on the ship Wi-Fi's portal page. Ashore, her cruise activities' purchased items list the plans bought.
     * Anna (not John): the ship keeps the plans bought.
     */
    @Test
    public void buysAPackageWithTutorialAndUpgrade() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Internet packages");
        assertTrue(GuestAccess.appears(main, "Unlimited Premium"));
        Screenshot.save(main.getWindow().getDecorView(), "internet-packages");
        // The plans' Close returns to Things to do, whose row opens the plans again.
        GuestAccess.click(main, main.getString(R.string.alert_close));
        assertTrue(GuestAccess.appears(main, "Kids club") && !GuestAccess.shows(main, "Unlimited Premium"));
        GuestAccess.click(main, "Internet packages");
        assertTrue(GuestAccess.appears(main, "Unlimited Premium"));
        GuestAccess.click(main, "Browse 500");
        assertFalse(GuestAccess.shows(main, "Unlimited Premium"));
        Screenshot.save(main.getWindow().getDecorView(), "internet-package-detail");
        GuestAccess.click(main, "Purchase");
        GuestAccess.answer("Confirm");
        GuestAccess.typePin(main, "1357"); // Anna's spending PIN (stubs/ship/data/drinks.json), which the ship asks for
        assertTrue(GuestAccess.appears(main, "€ 29.00") && GuestAccess.sized(main, "€ 29.00"));
        assertTrue(GuestAccess.above(main, "€ 29.00", "Go online")); // the thanks page's way on follows the plan's name and price
        GuestAccess.click(main, "Go online");
        assertTrue(GuestAccess.appears(main, "Connect to the ship Wi-Fi"));
        Screenshot.save(main.getWindow().getDecorView(), "internet-tutorial");
        assertTrue(GuestAccess.sized(main, "Next"));
        GuestAccess.click(main, "Next");
        assertTrue(GuestAccess.appears(main, "Start your plan"));
        assertTrue(GuestAccess.sized(main, "Done"));
        GuestAccess.click(main, "Done");
        assertTrue(GuestAccess.appears(main, "Phone of Anna"));
        // The portal page reports the session: Start connects (the button turns to Stop), Stop disconnects.
        String start = main.getString(R.string.internet_packages_start), stop = main.getString(R.string.internet_packages_stop);
        assertTrue(GuestAccess.sized(main, start));
        GuestAccess.click(main, start);
        assertTrue(GuestAccess.appears(main, stop));
        Screenshot.save(main.getWindow().getDecorView(), "internet-plan-connected");
        assertTrue(GuestAccess.shows(main, main.getString(R.string.internet_packages_left)) && GuestAccess.shows(main, "500 MB")); // the data left, with its label: the plan's 500 MB less the portal's used
        // Left and opened again from Things to do, the plan's screen shows the session still running. Back on Things
        // to do the guest taps once it has settled: it glides back to where she left it (ThingsToDoFragment.restoreScroll),
        // and a touch while it glides only stops the glide, as on any Android scroll.
        GuestAccess.back(main, "Internet packages");
        GuestAccess.click(main, "Internet packages");
        assertTrue(GuestAccess.appears(main, "Phone of Anna") && GuestAccess.appears(main, stop));
        // Its details: the plan bought, at its price, with nothing to buy; Close leads back to the plan.
        GuestAccess.click(main, main.getString(R.string.internet_packages_details));
        assertTrue(GuestAccess.appears(main, "€ 29.00") && !GuestAccess.shows(main, "Purchase"));
        GuestAccess.click(main, main.getString(R.string.alert_close));
        assertTrue(GuestAccess.appears(main, "Phone of Anna"));
        GuestAccess.click(main, stop);
        assertTrue(GuestAccess.appears(main, start));
        // The plan's screen's tutorial: its close icon, by its word, leads back to the plan.
        assertTrue(GuestAccess.sized(main, main.getString(R.string.internet_packages_tutorial)));
        GuestAccess.click(main, main.getString(R.string.internet_packages_tutorial));
        assertTrue(GuestAccess.sized(main, main.getString(R.string.internet_tutorial_close)));
        GuestAccess.click(main, main.getString(R.string.internet_tutorial_close));
        assertTrue(GuestAccess.appears(main, "Phone of Anna"));
        assertTrue(GuestAccess.sized(main, "Upgrade"));
        GuestAccess.click(main, "Upgrade");
        assertFalse(GuestAccess.shows(main, "Browse 500"));
        GuestAccess.click(main, "Unlimited Premium");
        GuestAccess.click(main, "Purchase");
        GuestAccess.answer("Confirm");
        GuestAccess.typePin(main, "1357");
        // The thanks page's way on: the plan's screen, now with the bigger plan only.
        assertTrue(GuestAccess.appears(main, "€ 99.00"));
        GuestAccess.click(main, "Manage package");
        assertTrue(GuestAccess.appears(main, "Unlimited Premium"));
        assertFalse(GuestAccess.shows(main, "Browse 500"));
        // The app opened again shows her plan, the unlimited one, whose Upgrade finds no bigger plan.
        MainActivity again = (MainActivity) StubWorld.launch();
        GuestAccess.click(again, "Things to do");
        GuestAccess.click(again, "Internet packages");
        assertTrue(GuestAccess.appears(again, "Unlimited Premium") && GuestAccess.appears(again, start));
        GuestAccess.click(again, "Upgrade");
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(again.getString(R.string.internet_packages_upgrade_list_empty))));
        GuestAccess.answer(again.getString(R.string.msgbox_ok_button));
        // Both plans, bought with her spending PIN, are on her on-board account at the prices the app showed.
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(GuestAccess.billed(again, "Browse 500", "€ 29.00"));
        assertTrue(GuestAccess.billed(again, "Unlimited Premium", "€ 99.00"));
        // Home again, ashore: her cruise activities' purchased items list both plans bought on board.
        MainActivity home = StubWorld.purchasedItemsAshore(again, "40001234", "Anna", "Rossi");
        assertTrue(GuestAccess.appears(home, "Browse 500") && GuestAccess.shows(home, "Unlimited Premium") && GuestAccess.shows(home, "Total price: € 99.00"));
    }

    /** Robolectric's web view runs no script: this one plays the browser on the ship Wi-Fi's portal page, whose
     *  'message' the app reads and whose buttons it clicks (a button posts its name=value to the page). */
    @Implements(WebView.class)
    public static class PortalBrowser extends ShadowWebView {
        private String address, page = "";

        @Implementation
        protected void loadUrl(String url) {
            Matcher id = Pattern.compile("getElementById\\('(\\w+)'\\)").matcher(url);
            if (!id.find()) open(url, null);
            else if (url.contains("processContent"))
                ((InternetPackWebViewFragment.JsContentBridge) getJavascriptInterface("INTERFACE")).processContent(part(id.group(1), ">([^<]*)"));
            else open(address, part(id.group(1), "name=\"(\\w+)\"") + "=" + part(id.group(1), "value=\"(\\w+)\""));
        }

        /** What the pattern picks from the tag (and text) of the page's element of the id. */
        private String part(String id, String pattern) {
            Matcher m = Pattern.compile("id=\"" + id + "\"[^>]*?" + pattern).matcher(page);
            return m.find() ? m.group(1) : null;
        }

        private void open(String url, String form) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(address = url).openConnection();
                if (form != null) {
                    c.setDoOutput(true);
                    c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = c.getInputStream()) {
                    page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            new Handler(Looper.getMainLooper()).post(() -> getWebViewClient().onPageFinished((WebView) realView, url));
        }
    }
}
