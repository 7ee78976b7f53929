package com.accenture.msc.fragment.postbooking.personalinfo;

import static com.accenture.msc.fragment.GuestAccess.scrollTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.google.android.material.appbar.AppBarLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import start.BookingShots;
import start.StubWorld;
import start.Screenshot;

/** Job 29: the profile opened from the hub's tab shows John Miller's booking and billing lines from the ship server (stubs/ship/data/profile.json). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @Test
    public void profileShowsBookingAndBilling() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, "Profile");
        // Opened the first time, the header reads the club and the table the ship sends.
        assertTrue(GuestAccess.appears(main, "Silver") && GuestAccess.shows(main, "Dining: Blue Horizon - Deck 5 - Table No. 112 - 21:00"));
        // The personal QR code reads John's cruise card (stubs/ship/data/guests.json); its title shows on the screen as the profile opens (the tablet's header bar stood above the profile's own header, leaving the list a strip).
        assertTrue(GuestAccess.appears(main, main.getString(R.string.guests_personal_qr_code)));
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.guests_personal_qr_code)).getGlobalVisibleRect(new Rect()));
        Bitmap qr = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        Bitmap onCard = Bitmap.createBitmap(qr.getWidth(), qr.getHeight(), Bitmap.Config.ARGB_8888); // as shown: its clear cells on the card's white
        onCard.eraseColor(Color.WHITE);
        new Canvas(onCard).drawBitmap(qr, 0, 0, null);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        onCard.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("9830300020010001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
        assertTrue(scrollTo(main, "YB4410932"));
        // Booking: cabin, club, dining; billing: deposit 300 + shipboard credit 50 - charges 42.50.
        assertTrue(GuestAccess.appears(main, "10045") && scrollTo(main, "MSC-0078812"));
        assertTrue(scrollTo(main, "Dining: Blue Horizon - Deck 5 - Table No. 112 - 21:00"));
        assertTrue(scrollTo(main, "Classic")); // My cruise's dining: the booking's dining model (code CL), in words
        assertTrue(scrollTo(main, "€ 42.50") && GuestAccess.shows(main, "€ 307.50"));
        // Scrolled, the header gives the list room: each row shows whole (they were taller than the 108 px left under it).
        RecyclerView list = main.findViewById(android.R.id.list);
        Rect shown = new Rect();
        list.getGlobalVisibleRect(shown);
        for (int i = 0; i < list.getChildCount(); i++) assertTrue(list.getChildAt(i).getHeight() < shown.height());
        // The billing card opens the account with today's charge; the first day's charges lie below, reached by scrolling.
        GuestAccess.click(main, "On-board account");
        assertTrue(GuestAccess.appears(main, "Spent € 24.00"));
        assertTrue(GuestAccess.appears(main, "€ 300.00"));
        // Its download arrow saves the ship's statement, written from the bill's lines, where the guest picks, and opens it (the ship sent no statement's address).
        GuestAccess.tap(main.findViewById(R.id.download_button));
        StubWorld.idle(2000);
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        File picked = File.createTempFile("statement", ".pdf");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(StubWorld.idleUntil(() -> { Intent view = shadowOf(main).getNextStartedActivity(); return view != null && Uri.fromFile(picked).equals(view.getData()); }));
        String statement;
        try (org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.Loader.loadPDF(picked)) { statement = new org.apache.pdfbox.text.PDFTextStripper().getText(pdf); }
        assertTrue(statement, statement.contains("John Miller  Sunset bar  -18.50 EUR") && statement.contains("Balance: 307.50 EUR"));
        // The shipboard credits' total opens their page, which says what they are (it held only Go to billing).
        GuestAccess.click(main, main.getString(R.string.personal_info_shipboard_credits));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.shipboard_credits_info)));
        GuestAccess.click(main, main.getString(R.string.alert_close)); // its header's Close (the profile's pages had no header)
        assertTrue(GuestAccess.accountScrolledTo(main, "Spent € 18.50")); // a step at a time, as a finger's drag (fullScroll's smooth scroll moves only as frames are drawn)
        TextView spent = (TextView) GuestAccess.find(main.getWindow().getDecorView(), "Spent € 18.50");
        View day = (View) spent.getParent(); // the day's words read on its row's fill (they were on a mid-grey placeholder)
        assertTrue(GuestAccess.contrastOnWhite(day, spent.getCurrentTextColor(), day.getWidth() / 2, spent.getTop() + spent.getHeight() / 2) >= 3);
        // The day opens on its charges, a row each (each guest's picture took the screen's width and height); the bar's charge opens its items.
        GuestAccess.click(main, "Spent € 18.50");
        RecyclerView days = main.findViewById(R.id.recycler_count);
        assertTrue(GuestAccess.accountScrolledTo(main, "Sunset bar"));
        assertTrue(GuestAccess.above(main, "Sunset bar", "Cash deposit at reception")); // the day's latest charge first, as the days (its lines came as posted: 15:10, 12:00, 19:40)
        View row = GuestAccess.find(days, "Sunset bar");
        while (row.getParent() != days) row = (View) row.getParent();
        assertTrue(row.getHeight() < days.getHeight() / 2);
        GuestAccess.click(main, "Sunset bar");
        assertTrue(GuestAccess.appears(main, "Aperol spritz") && GuestAccess.find(main.getWindow().getDecorView(), "Aperol spritz").getGlobalVisibleRect(new Rect()));
    }

    /** My cruise shows the booking's flights and experience, the Voyager Club the club's levels from the ship server; the settings, by their word in the profile's header, open the terms, the account, the privacy policy, the app's info and clear the cache. */
    @Test
    public void myCruiseVoyagerClubAndSettingsOpen() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, "Profile");
        assertTrue(scrollTo(main, "MSC-0078812"));
        GuestAccess.click(main, main.getString(R.string.profile_mycruise));
        // The booking's travel: plane + ship in a row (the "+" was blank, the icons stacked).
        assertTrue(GuestAccess.appears(main, main.getString(R.string.transport_icons_plus)));
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.transport_icons_plus)).getLeft() > main.findViewById(R.id.fly_icon).getRight());
        // Its section titles follow the row before them (three blank lines stood above each).
        assertTrue(scrollTo(main, main.getString(R.string.itinerary_travel_information)));
        View section = GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.itinerary_travel_information));
        assertTrue(section.getTop() < section.getHeight());
        assertTrue(scrollTo(main, "London Gatwick"));
        assertTrue(scrollTo(main, "Bella")); // the booking's experience (code EXP1)
        main.onBackPressed();
        StubWorld.idle(2000);
        // About me: the document's place of birth and nationality, the contacts' home address.
        assertTrue(scrollTo(main, main.getString(R.string.profile_aboutme)));
        GuestAccess.click(main, main.getString(R.string.profile_aboutme));
        assertTrue(GuestAccess.appears(main, "York") && GuestAccess.shows(main, "United Kingdom") && GuestAccess.shows(main, main.getString(R.string.profile_aboutme)));
        assertTrue(GuestAccess.shows(main, "12 Park Lane, LS1 4AB Leeds, GBR"));
        main.onBackPressed();
        StubWorld.idle(2000);
        assertTrue(scrollTo(main, "MSC-0078812"));
        // The member's level is the selected card of the club's levels.
        GuestAccess.click(main, "MSC-0078812");
        assertTrue(scrollTo(main, "From 1500 to 4999 points") && GuestAccess.shows(main, main.getString(R.string.profile_voyager_club)));
        main.onBackPressed();
        StubWorld.idle(2000);
        assertTrue(GuestAccess.dragDownTo(main, main.getString(R.string.txt_settings))); // the header, collapsed over the list as it scrolled, comes back
        // The header's words read on its app bar (it drew the theme's purple under them)
        TextView settings = (TextView) GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.txt_settings));
        View bar = settings;
        while (!(bar instanceof AppBarLayout)) bar = (View) bar.getParent();
        int[] word = new int[2], at = new int[2];
        settings.getLocationInWindow(word);
        bar.getLocationInWindow(at);
        assertTrue(GuestAccess.contrastOnWhite(bar, settings.getCurrentTextColor(), bar.getWidth() - 1, word[1] - at[1] + settings.getHeight() / 2) >= 3);
        GuestAccess.click(main, main.getString(R.string.txt_settings));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.setting_terms_condition)) && GuestAccess.shows(main, main.getString(R.string.txt_settings)));
        GuestAccess.click(main, main.getString(R.string.setting_language));
        assertTrue(GuestAccess.appears(main, "Italiano") && GuestAccess.shows(main, main.getString(R.string.setting_language)));
        back(main, 1);
        // The rows' arrows stand apart (they stacked into one bar)
        RecyclerView rows = main.findViewById(R.id.settings_recycler);
        assertTrue(rows.getChildAt(0).getTop() + rows.getChildAt(0).findViewById(android.R.id.icon1).getBottom() < rows.getChildAt(1).getTop() + rows.getChildAt(1).findViewById(android.R.id.icon1).getTop());
        Screenshot.save(main, "profile-settings");
        GuestAccess.click(main, main.getString(R.string.setting_terms_condition));
        // The terms show on the screen as it opens (empty row views pushed them below it).
        assertTrue(GuestAccess.appears(main, main.getString(R.string.settings_term_and_condition_text))
                && GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.settings_term_and_condition_text)).getGlobalVisibleRect(new Rect()));
        // The account row: the guest's last access and device; the privacy row's page: its policy (the terms, by the strategy); App info: the app's version.
        back(main, 1);
        GuestAccess.click(main, main.getString(R.string.setting_account));
        assertTrue(GuestAccess.appears(main, "Signed in on Robolectric as John Miller"));
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("Last access: Today at \\d\\d:\\d\\d")));
        back(main, 1);
        GuestAccess.click(main, main.getString(R.string.msc_settings_privacy_policy_title));
        GuestAccess.click(main, main.getString(R.string.msc_settings_privacy_policy_list_subtitle));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.settings_term_and_condition_text)));
        back(main, 2);
        GuestAccess.click(main, main.getString(R.string.setting_app_info));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.app_version) + " 5.1.4"));
        back(main, 1);
        // Clear cache, confirmed: the app's HTTP cache (Volley's) is emptied and the app restarts in its language, the guest still logged in.
        File volley = new File(main.getCacheDir(), "MscVolley");
        Map<String, Long> cached = Arrays.stream(volley.listFiles()).collect(Collectors.toMap(File::getName, File::lastModified));
        assertFalse(cached.isEmpty());
        GuestAccess.click(main, main.getString(R.string.setting_clear_cache));
        GuestAccess.tap(main.findViewById(R.id.btn_service)); // its button, under its title of the same word
        StubWorld.idle(2000);
        GuestAccess.answer("OK");
        assertTrue(Arrays.stream(volley.listFiles()).noneMatch(f -> cached.getOrDefault(f.getName(), -1L) == f.lastModified())); // gone, or written anew after the restart
        MainActivity restarted = (MainActivity) MscApplication.getLocaleManager().getCurrentActivity(); // its tutorials reset: the on-board one again
        assertTrue(restarted != main && GuestAccess.appears(restarted, "Welcome aboard") && MscApplication.getLoggedAccount() != null);
    }

    /** Back on My cruise from its mates, John's flights keep their titles, to the ship and home (built again, the list named them stopovers). */
    @Test
    public void myCruiseFlightsKeepTheirTitlesOnReturn() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, "Profile");
        assertTrue(scrollTo(main, main.getString(R.string.profile_mycruise)));
        GuestAccess.click(main, main.getString(R.string.profile_mycruise));
        assertTrue(scrollTo(main, main.getString(R.string.personal_info_flight_in)));
        assertTrue(scrollTo(main, main.getString(R.string.personal_info_my_cruise_mates)));
        GuestAccess.click(main, main.getString(R.string.personal_info_my_cruise_mates));
        back(main, 1);
        assertTrue(scrollTo(main, main.getString(R.string.personal_info_flight_in)) && scrollTo(main, main.getString(R.string.personal_info_flight_out)));
    }

    private static void back(MainActivity main, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            main.onBackPressed();
            StubWorld.idle(2000);
        }
    }

    /** A guest outside the club (Anna Rossi, logged in after John logged out) opens the club's page from her profile; its button asks her to accept the club's terms. */
    @Test
    public void nonMemberIsAskedToAcceptTheClubTerms() throws Exception {
        MainActivity main = StubWorld.signIn(GuestAccess.loggedIn(), "AR8123", "sunrise1"); // John logs out by his settings' Log out
        GuestAccess.click(main, "Profile");
        assertTrue(GuestAccess.appears(main, "CA1290044"));
        View profile = GuestAccess.find(main.getWindow().getDecorView(), "CA1290044");
        while (!(profile instanceof CoordinatorLayout)) profile = (View) profile.getParent();
        View own = profile; // the profile itself: the chat's banner above it may name John (the group he made in ChatTest, of which she is a member)
        assertTrue(StubWorld.texts(own).toString(), StubWorld.idleUntil(() -> StubWorld.texts(own).containsAll(List.of("Anna Rossi", "8123")) && !StubWorld.texts(own).contains("John Miller") && !StubWorld.texts(own).contains("10045"))); // hers, none of John's, once loaded
        scrollTo(main, main.getString(R.string.profile_voyager_club));
        GuestAccess.click(main, main.getString(R.string.profile_voyager_club));
        // The club's words show whole as the page opens (its rows' unused placeholder views pushed them below the list).
        View words = GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.voyager_info_1));
        Rect wordsShown = new Rect();
        assertTrue(words.getGlobalVisibleRect(wordsShown) && wordsShown.height() == words.getHeight());
        // Each of the join page's rows scrolls into view whole (they were taller than the 169 px list under Confirm).
        RecyclerView rows = main.findViewById(android.R.id.list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            Rect shown = new Rect();
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            assertTrue(row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        }
        GuestAccess.click(main, main.getString(R.string.confirm));
        assertTrue(StubWorld.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && StubWorld.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.terms_and_conditions))));
    }
}
