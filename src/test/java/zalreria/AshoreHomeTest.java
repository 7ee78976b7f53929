package zalreria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import app.b2c.webview.B2CWebFragmentHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import start.BookingShots;
import start.PostingWebView;
import start.StubWorld;

/** Job 7 ashore: after a booking login away from the ship, on a cruise day the home shows the ship's Wi-Fi and the profile the guest's data (valretia_get_me);
 *  the things-to-do excursions row opens the cruise shop (B2C) in its web view, signed in with the guest's booking, and the spa row its spa page;
 *  its speciality restaurants row the shop's restaurants page, its drinks row its drinks page, its restaurants row a restaurant's card; the tools' theatre row the ship's theatres, and no ship map (its indoor map is the ship's). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AshoreHomeTest {

    @Test
    public void homeShowsTheGuestsCruise() throws Exception {
        StubWorld.start();
        StubWorld.ashore();
        MainActivity main = (MainActivity) StubWorld.launch();
        StubWorld.bookingLogin(main, "40001234", "Anna", "Rossi");
        // On cruise day 2 the home's card is the ship's Wi-Fi, not the days left to embarkation (it read "0 day").
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getLoggedAccount() != null && GuestAccess.shows(main, "On board, connect to SeaWanderer-WiFi")));
        assertFalse(GuestAccess.shows(main, main.getString(R.string.home_day_left)));
        assertFalse(GuestAccess.shows(main, main.getString(R.string.mobile_check_in_start))); // the drawer of the steps before boarding is gone once the cruise began
        assertTrue(GuestAccess.sized(main, "View ticket")); // the ticket widget's button reads with a size
        // The things-to-do and cruise-info tabs: the ashore menu (InformationArchitecture).
        GuestAccess.click(main, "Things to do");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Before you sail") && GuestAccess.shows(main, "Shore excursions")));
        GuestAccess.click(main, "Cruise info");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Your cruise") && GuestAccess.shows(main, "Cruise procedure")));
        GuestAccess.click(main, "Profile");
        assertTrue(GuestAccess.scrollTo(main, "CA1290044"));
        String club = main.getString(R.string.profile_voyager_club); // the Voyager Club section's title reads on the list's white (its sand was 1.65:1)
        assertTrue(GuestAccess.scrollTo(main, club) && GuestAccess.contrastOnWhite((TextView) GuestAccess.find(main.getWindow().getDecorView(), club), 1) >= 3);
        // Its settings' account row shows the guest's account (it opened the MSC account's contact information, which needs the MSC sign-in).
        assertTrue(GuestAccess.dragDownTo(main, main.getString(R.string.txt_settings))); // the profile's header, collapsed as the list scrolled, comes back
        GuestAccess.click(main, main.getString(R.string.txt_settings));
        GuestAccess.click(main, main.getString(R.string.setting_account));
        assertTrue(GuestAccess.appears(main, "Signed in on Robolectric as Anna Rossi"));
        // The tools' theatre row lists the ship's theatres (the cruise line's content, theatre); Back returns to the home.
        GuestAccess.click(main, main.getString(R.string.tab_bar_home));
        GuestAccess.click(main, "Tools");
        assertTrue(GuestAccess.appears(main, "Theatre shows") && !GuestAccess.shows(main, main.getString(R.string.toolkit_ship_map))); // the ship's indoor map starts on board only
        GuestAccess.click(main, "Theatre shows");
        assertTrue(GuestAccess.appears(main, "Platinum Theatre"));
        main.getOnBackPressedDispatcher().onBackPressed();
        // Its itinerary row: the cruise's ports from today; its agenda row: today's program (stubs/ship/data).
        GuestAccess.click(main, "Tools");
        GuestAccess.click(main, "Itinerary");
        assertTrue(GuestAccess.appears(main, "Day 2 | " + main.getString(R.string.today)) && GuestAccess.shows(main, "Bellavista"));
        main.getOnBackPressedDispatcher().onBackPressed();
        GuestAccess.click(main, "Tools");
        GuestAccess.click(main, "Agenda");
        assertTrue(GuestAccess.appears(main, "Morning stretch"));
        main.getOnBackPressedDispatcher().onBackPressed();
        // The excursions row opens the cruise shop's web view; no browser engine here, so the test sends what the app posts.
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Shore excursions");
        WebView[] shop = new WebView[1];
        assertTrue(StubWorld.idleUntil(() -> (shop[0] = GuestAccess.first(main.getWindow().getDecorView(), WebView.class)) != null));
        Fragment host = FragmentManager.findFragment(shop[0]); // the web view is the B2C host's page
        while (host != null && !(host instanceof B2CWebFragmentHost)) host = host.getParentFragment();
        assertTrue(host != null && host.isVisible() && ((View) shop[0].getParent()).getHeight() > 0 && GuestAccess.sized(main, "Shore excursions")); // the page's room below its title, each with a size
        PostingWebView browser = Shadow.extract(shop[0]);
        assertTrue(browser.postedUrl, browser.postedUrl.startsWith(StubWorld.ship.baseUrl()));
        HttpURLConnection signIn = (HttpURLConnection) new URL(browser.postedUrl).openConnection();
        signIn.setInstanceFollowRedirects(false);
        signIn.setDoOutput(true);
        signIn.getOutputStream().write(browser.postedData);
        String page = signIn.getHeaderField("Location");
        browser.getWebViewClient().doUpdateVisitedHistory(shop[0], page, false);
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Your cruise shop"));
        }
        // The shop's X closes it (it popped nothing); back on the menu, its spa row (the carousel's last) opens the signed-in shop again, cleared and then on its spa page.
        GuestAccess.click(main, main.getString(R.string.close));
        assertTrue(GuestAccess.appears(main, "Plan your days"));
        GuestAccess.click(main, BookingShots.rowWord(main, R.id.rv_things_to_do_horizontal_list, -1));
        WebView spa = GuestAccess.first(main.getWindow().getDecorView(), WebView.class);
        PostingWebView spaBrowser = Shadow.extract(spa);
        spaBrowser.getWebViewClient().doUpdateVisitedHistory(spa, "about:blank", false);
        assertTrue(spaBrowser.getLastLoadedUrl(), spaBrowser.getLastLoadedUrl().equals(StubWorld.ship.baseUrl() + "b2c/spa"));
        try (InputStream in = new URL(spaBrowser.getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Spa treatments</h1>"));
        }
        // The speciality restaurants row (the menu's second, reached by swiping; its link names the thematic type) opens the shop's restaurants page.
        main.getOnBackPressedDispatcher().onBackPressed();
        GuestAccess.click(main, "Things to do");
        View row = GuestAccess.find(main.getWindow().getDecorView(), "Shore excursions");
        while (!(row instanceof RecyclerView)) row = (View) row.getParent();
        ((RecyclerView) row).scrollToPosition(1);
        GuestAccess.click(main, "Speciality restaurants");
        WebView dining = GuestAccess.first(main.getWindow().getDecorView(), WebView.class);
        ((PostingWebView) Shadow.extract(dining)).getWebViewClient().doUpdateVisitedHistory(dining, "about:blank", false);
        assertEquals(StubWorld.ship.baseUrl() + "b2c/restaurants", ((PostingWebView) Shadow.extract(dining)).getLastLoadedUrl());
        // Its drinks row (the fourth) opens the shop's drinks packages.
        GuestAccess.click(main, main.getString(R.string.close));
        GuestAccess.click(main, BookingShots.rowWord(main, R.id.rv_things_to_do_horizontal_list, 3));
        WebView drinks = GuestAccess.first(main.getWindow().getDecorView(), WebView.class);
        ((PostingWebView) Shadow.extract(drinks)).getWebViewClient().doUpdateVisitedHistory(drinks, "about:blank", false);
        assertEquals(StubWorld.ship.baseUrl() + "b2c/drinks", ((PostingWebView) Shadow.extract(drinks)).getLastLoadedUrl());
        // Its restaurants row (the third) lists the ship's thematic restaurants (restaurants_TH); one opens its card.
        GuestAccess.click(main, main.getString(R.string.close));
        GuestAccess.click(main, BookingShots.rowWord(main, R.id.rv_things_to_do_horizontal_list, 2));
        GuestAccess.click(main, "Themed restaurants");
        GuestAccess.click(main, "Grill House");
        assertTrue(GuestAccess.appears(main, "Steaks and seafood from the grill."));
    }

    /** Before the cruise the home's card counts the days to embarkation, its drawer lists the steps before boarding; its Days left opens the itinerary. */
    @Test
    public void departureCardCountsTheDaysBeforeTheCruise() throws Exception {
        StubWorld.start();
        StubWorld.ashore();
        int day = StubWorld.ship.setCurrentDay(-3);
        StubWorld.ship.setTokenExpiresIn(2); // the guest's token runs out ashore: the refresh must still be sent (it waited on itself)
        try {
            MainActivity main = (MainActivity) StubWorld.launch();
            StubWorld.bookingLogin(main, "40001234", "Anna", "Rossi");
            assertTrue(GuestAccess.appears(main, "Your cruise starts in 4 days from Porto Alto"));
            ProgressBar bar = main.findViewById(R.id.progress_bar_departure); // a bar, not an endless spinner: the part of the 60 days from Anna's booking
            assertTrue(!bar.isIndeterminate() && bar.getProgress() == 100 - 56 * 100 / 60); // to embarkation (guests.json) still ahead (it read 58: 4 of the cruise's 7)
            // The home's drawer: the steps before boarding, none done; its web check-in opens the booking's check-in, its boarding pass
            // the tickets, after which that step counts as done.
            assertEquals("0/2", ((TextView) main.findViewById(R.id.tips_completed_text)).getText() + "" + ((TextView) main.findViewById(R.id.tip_total_text)).getText());
            GuestAccess.click(main, main.getString(R.string.mobile_check_in_start));
            assertTrue(GuestAccess.appears(main, "Hi Anna"));
            main.getOnBackPressedDispatcher().onBackPressed();
            GuestAccess.click(main, main.getString(R.string.ticket_boarding_pass));
            assertTrue(GuestAccess.appears(main, "Boarding time"));
            main.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(StubWorld.idleUntil(() -> StubWorld.shown(main, R.id.tips_completed_text) != null && "1".contentEquals(((TextView) main.findViewById(R.id.tips_completed_text)).getText())));
            // Its useful information before boarding: a link (the market's luggage page) and the row of the embarkation day's page.
            for (String[] link : new String[][] {{main.getString(R.string.your_luggage), "luggage tag"}, {"Your embarkation day", "Getting on board"}}) {
                GuestAccess.click(main, link[0]);
                assertTrue(StubWorld.idleUntil(() -> StubWorld.shown(main, R.id.webViewEmbarkProcedure) != null));
                try (InputStream in = new URL(((PostingWebView) Shadow.extract(StubWorld.shown(main, R.id.webViewEmbarkProcedure))).getLastLoadedUrl()).openStream()) {
                    assertTrue(link[0], new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(link[1]));
                }
                main.getOnBackPressedDispatcher().onBackPressed();
                StubWorld.idle(2000); // the guest taps again once Back has left the page
            }
            GuestAccess.click(main, main.getString(R.string.home_day_left));
            assertTrue(GuestAccess.appears(main, "Porto Alto") && GuestAccess.shows(main, "Bellavista")); // the cruise's ports from embarkation
            // The day before embarkation check-in has closed: its locked step says so (it asked "Leave check-in?").
            StubWorld.ship.setCurrentDay(0);
            MainActivity late = (MainActivity) StubWorld.launch();
            GuestAccess.click(late, late.getString(R.string.mobile_check_in_start));
            assertTrue(StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(java.util.List.of("Check-in closed", "Online check-in has closed for this cruise.")));
        } finally {
            StubWorld.ship.setTokenExpiresIn(3600);
            StubWorld.ship.setCurrentDay(day);
        }
    }
}
