package app.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.custom.MscCustomMaterialEditText;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;

import start.StubWorld;
import stubs.signin.SignInServer;

/**
 * Job 6, pre-booking sign-in: the login screen's account button hands the sign-in to MSAL (RoomLoggedAccountManager, the
 * app's azure configuration naming the sign-in stand-in stubs.signin.SignInServer; the button shows once the ship
 * server's generic bootstrap turns MSC accounts on); MSAL's web view page
 * signs the guest in, MSAL redeems the code (PKCE, client id, redirect URI checked) for the guest's tokens.
 * Her profile's See all cruises opens the cruise line's list in the browser.
 * The guest then links her second booking on the profile's link screen, and her cruise list shows it; her settings'
 * contact information shows her account's e-mail and keeps the address she saves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrebookingSignInTest {

    @Test
    public void theAccountButtonSignsTheGuestIn() throws Exception {
        MainActivity home = signInOnTheAccountPage();
        // Then the app logs the account in to the ship server: its cruises (valretia_get_my_cruises).
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getAccountManager().getCruisesInfo() != null));

        // The profile lists the account's cruise; its last row links another by booking number (valretia_link_cruise).
        assertTrue(StubWorld.idleUntil(() -> cruiseRows(home) == 2));
        assertTrue(GuestAccess.appears(home, "Mediterranean - Sea Wanderer")); // the cruise's title: its region (canvas) and ship
        assertTrue(!GuestAccess.shows(home, home.getString(R.string.login_profile_no_cruise_link))); // the no-cruise link shows only without cruises
        assertTrue(GuestAccess.shows(home, "Cabins: 1 \u2022 3 Guests")); // Anna's booking: its cabin and guests
        assertTrue(GuestAccess.find(home.getWindow().getDecorView(), "Mediterranean - Sea Wanderer").getTop() < GuestAccess.find(home.getWindow().getDecorView(), "Cabins: 1 \u2022 3 Guests").getTop()); // the cruise's title heads its card (the cabins and a bare port came first)
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd MMM", java.util.Locale.ENGLISH); // format 5: the cruise's first day (yesterday, day 1) to its last (day 8)
        assertTrue(GuestAccess.shows(home, "From " + day.format(new java.util.Date(System.currentTimeMillis() - 86_400_000L)) + " to " + day.format(new java.util.Date(System.currentTimeMillis() + 6 * 86_400_000L)) + " \u2022 7 Nights"));
        // Its See all cruises opens the cruise line's list of cruises in the browser.
        GuestAccess.click(home, home.getString(R.string.see_all_cruises));
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertTrue(browser != null && Intent.ACTION_VIEW.equals(browser.getAction()));
        try (java.io.InputStream in = new URL(browser.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<h1>All cruises</h1>"));
        }
        GuestAccess.click(home, home.getString(R.string.account_not_your_cruise_card_text) + " " + home.getString(R.string.account_not_your_cruise_card_link_it));
        assertTrue(!GuestAccess.shows(home, home.getString(R.string.title_help_bookingnumber))); // the field's help stays closed until its info icon is tapped
        ((MscCustomMaterialEditText) home.findViewById(R.id.booking_number)).getEditText().setText("40009012");
        GuestAccess.click(home, home.getString(R.string.confirm)); // the link screen's Confirm
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getAccountManager().getCruisesInfo().getCruisesList().stream().anyMatch(c -> "40009012".equals(c.getBookingNumber()))));
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(StubWorld.idleUntil(() -> cruiseRows(home) == 3));

        // Settings, account, contact information: the account's e-mail; a new address saved there is read back.
        ImageView gear = home.findViewById(R.id.settings); // the settings row and its icon show their word and image with a size, the icon beside the word (it stood alone under the row)
        assertTrue(GuestAccess.sized(home, home.getString(R.string.settings)) && gear.isShown() && gear.getDrawable() != null && gear.getHeight() > 0);
        assertTrue(GuestAccess.find(home.getWindow().getDecorView(), home.getString(R.string.settings)).getLeft() >= gear.getRight());
        GuestAccess.click(home, home.getString(R.string.settings));
        assertTrue(GuestAccess.appears(home, home.getString(R.string.setting_language)) && !GuestAccess.shows(home, home.getString(R.string.setting_clear_cache))); // no logged account to clear
        GuestAccess.click(home, home.getString(R.string.msc_settings_account));
        GuestAccess.click(home, home.getString(R.string.msc_settings_contact_information_title));
        assertTrue(GuestAccess.appears(home, "anna.rossi@example.com"));
        // The phone number's prefix, last of the form, has its height on the phone (the form did not scroll: it was 0 px).
        assertTrue(home.findViewById(R.id.phone_dropdown_layout).getHeight() > 0);
        app.checkin.Form.choose(home, home.getString(R.string.personal_information_phone_number), "+39"); // the number's prefix, then the number
        app.checkin.Form.type(home, home.getString(R.string.personal_information_phone_number), "3331234567");
        app.checkin.Form.choose(home, home.getString(R.string.passport_select_country), "Italy");
        ((MscCustomMaterialEditText) home.findViewById(R.id.ci_city)).getEditText().setText("Lucca");
        ((MscCustomMaterialEditText) home.findViewById(R.id.ci_address)).getEditText().setText("Via Roma 1");
        GuestAccess.click(home, "Save");
        assertTrue(StubWorld.idleUntil(() -> "Lucca".equals(MscApplication.getAccountManager().getCruisesInfo().getMobileCheckInPassenger().getContactsInfo().getAddressInformation().getCity())));
        home.getOnBackPressedDispatcher().onBackPressed();
        StubWorld.idle(2000);
        GuestAccess.click(home, home.getString(R.string.msc_settings_contact_information_title));
        assertTrue(GuestAccess.appears(home, "Lucca") && GuestAccess.shows(home, "Italy")); // the saved country preselected by its name (the list showed bare codes)

        // Back on her cruise list, the linked booking's card (40009012, guests.json: her alone in cabin 11207) logs her in to it: its ticket.
        GuestAccess.back(home, "Cabins: 1 \u2022 1 Guest");
        GuestAccess.click(home, "Cabins: 1 \u2022 1 Guest");
        GuestAccess.click(home, "View ticket");
        assertTrue(GuestAccess.appears(home, "11207") && !GuestAccess.shows(home, "8123"));
        // Logging out forgets the account; signed in again, her first booking's card switches to 40001234: cabin 8123, with Marco, not the last one's.
        GuestAccess.click(home, "Profile");
        GuestAccess.click(home, home.getString(R.string.settings));
        GuestAccess.click(home, home.getString(R.string.setting_logout));
        signIn(home);
        assertTrue(StubWorld.idleUntil(() -> cruiseRows(home) == 3));
        GuestAccess.click(home, "Cabins: 1 \u2022 3 Guests");
        GuestAccess.click(home, "View ticket");
        assertTrue(GuestAccess.appears(home, "8123") && GuestAccess.shows(home, "Marco Rossi") && !GuestAccess.shows(home, "11207"));
    }

    /** An account whose e-mail its guest has not verified (Marco Rossi's, guests.json): the app opens the verification's country choice. */
    @Test
    public void anUnverifiedEmailOpensTheVerification() throws Exception {
        StubWorld.start();
        StubWorld.startSignIn();
        StubWorld.signin.setGuest(new SignInServer.Guest("2b8e4c1d-5a6f-4b7c-9d0e-1f2a3b4c5d6e", "Marco", "Rossi", "marco.rossi@example.com"));
        try {
            MainActivity main = signInOnTheAccountPage();
            assertTrue(GuestAccess.appears(main, main.getString(R.string.country_of_residence)));
            assertTrue(GuestAccess.shows(main, main.getString(R.string.button_continue)));
            assertNull(MscApplication.getAccountManager().getCruisesInfo());
            app.checkin.Form.choose(main, main.getString(R.string.country_of_residence), "Italy|Italian"); // the ship's countries by name and language (opening the list crashed on its rows)
            assertTrue(GuestAccess.shows(main, "Italy|Italian"));
            assertNotNull(GuestAccess.first(main.findViewById(R.id.country_spinner), com.google.android.material.textfield.TextInputLayout.class).getStartIconDrawable()); // its flag, cut from sprite_flags
            GuestAccess.click(main, main.getString(R.string.country_footer_subtitle)); // its link under the form: the booking login instead
            assertTrue(StubWorld.idleUntil(() -> StubWorld.shown(main, R.id.view_booking_number) != null));
        } finally {
            StubWorld.signin.setGuest(new SignInServer.Guest("7f1c2a9e-3b4d-4e5f-8a6b-1c2d3e4f5a6b", "Anna", "Rossi", "anna.rossi@example.com"));
        }
    }

    /**
     * Ashore, the pre-booking screen's account button (the generic bootstrap turns MSC accounts on) opens MSAL's
     * sign-in page, which signs the stand-in's guest in; returns once the sign-in service issued the guest's tokens.
     */
    private static MainActivity signInOnTheAccountPage() throws Exception {
        StubWorld.start();
        StubWorld.ashore();
        return signIn((MainActivity) StubWorld.launch());
    }

    /** The account button, then MSAL's sign-in page; returns once the sign-in service issued the guest's tokens. */
    private static MainActivity signIn(MainActivity main) throws Exception {
        int issued = StubWorld.signin.issuedTokens().size();
        GuestAccess.click(main, main.getString(R.string.login_with_msc_account));
        Intent[] started = new Intent[1];
        assertTrue(StubWorld.idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));

        // MSAL's sign-in page: this host has no browser engine, so the test plays the web view's part.
        WebView page = GuestAccess.first(StubWorld.open(started[0]).getWindow().getDecorView(), WebView.class);
        HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        signIn.setInstanceFollowRedirects(false);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, signIn.getHeaderField("Location"));
        assertTrue(StubWorld.idleUntil(() -> StubWorld.signin.issuedTokens().size() == issued + 1));
        return main;
    }

    /** The rows of the profile's cruise list: one per cruise and the link row. */
    private static int cruiseRows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        return list == null || !list.isShown() || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
