package com.accenture.msc.fragment.postbooking.velbelia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.StubWorld;
import start.Screenshot;

/** Job 16: excursions from Things to do (stubs/ship/data/excursions.json): one found by the filter is booked for three guests (one of another booking), and the Explorer package for one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExcursionBookingTest {

    /** Anna filters the excursions by Food and culture, and books its one excursion for herself, Luca and Paolo Bianchi of another booking. */
    @Test
    public void excursionIsBookedForTwoGuests() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Excursions");
        GuestAccess.click(main, "Filters");
        GuestAccess.click(main, "Food and culture");
        GuestAccess.click(main, "Apply");
        assertTrue(GuestAccess.appears(main, "Hill villages and tasting"));
        assertFalse(GuestAccess.shows(main, "Explorer package"));
        GuestAccess.click(main, "Hill villages and tasting");
        assertTrue(GuestAccess.appears(main, "€ 85.00"));
        // The card's header Back returns to the list, whose row opens the card again.
        GuestAccess.click(main, main.getString(R.string.shell_header_back));
        assertTrue(GuestAccess.appears(main, "Duration: 5 Hours") && !GuestAccess.shows(main, "€ 85.00"));
        GuestAccess.click(main, "Hill villages and tasting");
        assertTrue(GuestAccess.appears(main, "€ 85.00"));
        assertTrue(GuestAccess.carouselPicture(main)); // its picture (excursions.json's media gallery) fills its 160dp (it stood empty)
        assertTrue(GuestAccess.above(main, main.getString(R.string.wellness_duration), "5 Hours") && GuestAccess.above(main, "Difficulty", main.getString(R.string.wellness_duration))); // its duration under its own label (it read under "Difficulty")
        int[] title = new int[2]; // its name stands under the picture, on the first screen (it sat below the Book button)
        main.findViewById(R.id.text_title50).getLocationOnScreen(title);
        assertTrue(title[1] < main.getWindow().getDecorView().getHeight() - 100);
        // Its information icons (Comfortable shoes, Meal included), tapped for their notes, show as plates of 24dp.
        assertTrue(StubWorld.idleUntil(() -> ((ViewGroup) main.findViewById(R.id.icon_recycler)).getChildCount() == 2 && ((ViewGroup) main.findViewById(R.id.icon_recycler)).getChildAt(1).getWidth() >= 24));
        // Their icons and the difficulty's are drawn, not missing-glyph boxes (the ship's icon font is not in the build).
        TextView info = ((ViewGroup) main.findViewById(R.id.icon_recycler)).getChildAt(0).findViewById(R.id.icon_type), level = main.findViewById(R.id.difficult_icon_type);
        assertTrue(info.getPaint().hasGlyph(info.getText().toString()) && level.getPaint().hasGlyph(level.getText().toString()));
        // The difficulty's info icon, by its word (it had none), tells what the level asks; its OK returns to the card.
        GuestAccess.click(main, main.getString(R.string.velbelia_difficulty_info));
        assertTrue(StubWorld.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && StubWorld.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Some walking, a few steps.")));
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        GuestAccess.click(main, "Book");
        // Anna is preselected; her son Luca (13) joins her at the child's price; the language picks the only date and departure.
        GuestAccess.click(main, "Luca\nRossi");
        GuestAccess.addGuest(main, "Paolo", "Bianchi", "11021"); // of another booking, priced as an adult (the ship's search gave him no price code: Next refused him)
        GuestAccess.click(main, "ENGLISH");
        assertTrue(GuestAccess.appears(main, "Total price: € 219.00"));
        assertTrue(GuestAccess.sized(main, "Adult:") && GuestAccess.sized(main, "Child:")); // the price recap shows both prices
        View adult = GuestAccess.find(main.getWindow().getDecorView(), "Adult:");
        assertTrue(((View) adult.getParent()).findViewById(R.id.price_field).getLeft() >= adult.getRight()); // each price beside its label (it read "(1) / € 85.00 / Adult:")
        assertTrue(GuestAccess.shows(main, "The cost will be charged to cabin 8123") && GuestAccess.shows(main, "Hi Anna"));
        GuestAccess.click(main, "Next");
        assertTrue(StubWorld.idleUntil(() -> StubWorld.texts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Excursions are charged to your cruise card."))));
        GuestAccess.click(main, "Accept");
        assertTrue(GuestAccess.appears(main, main.getString(R.string.ticket_delivery_in_your_cabin)));
        assertTrue(GuestAccess.shows(main, "Total price: € 219.00") && GuestAccess.shows(main, "Departure at 10:00"));
        Screenshot.save(main, "excursion-booked");
        // The receipt's terms link opens the excursion's terms (excursions.json), whose OK returns to the receipt.
        GuestAccess.click(main, main.getString(R.string.link_terms_conditions));
        assertTrue(StubWorld.idleUntil(() -> StubWorld.texts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Excursions are charged to your cruise card."))));
        GuestAccess.click(main, main.getString(R.string.msgbox_ok_button));
        assertTrue(GuestAccess.appears(main, "Total price: € 219.00"));
        // The receipt's agenda control opens the agenda, which lists the excursion (the ship keeps Anna's booking).
        GuestAccess.click(main, main.getString(R.string.velbelia_see_in_agenda));
        assertTrue(GuestAccess.appears(main, "Personal agenda"));
        assertTrue(GuestAccess.scrollTo(main, "Hill villages and tasting"));
        GuestAccess.click(main, "Hill villages and tasting"); // its entry gives the meeting time (it read a bare label)
        assertTrue(GuestAccess.appears(main, main.getString(R.string.excursion_meeting_time) + ": 10:00"));
        assertTrue(GuestAccess.shows(main, "3 Guests:") && GuestAccess.scrollTo(main, "Paolo Bianchi")); // Paolo too (the ship listed only her booking's guests)
        // Back in the agenda, the entry's remove control cancels Anna's place and the entry leaves (it stayed, "Something went wrong").
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(StubWorld.idleUntil(() -> !GuestAccess.shows(main, main.getString(R.string.view_this_excursion_card))));
        assertTrue(GuestAccess.scrollTo(main, "Hill villages and tasting"));
        View row = GuestAccess.find(main.getWindow().getDecorView(), "Hill villages and tasting");
        while (row.findViewById(R.id.swipe_layout) == null) row = (View) row.getParent();
        GuestAccess.tap(row.findViewById(R.id.swipe_layout));
        assertTrue(StubWorld.idleUntil(() -> !GuestAccess.shows(main, "Hill villages and tasting")));
        // The three places were charged to Anna's cabin, and her own comes back: cancellation is free two days ahead (excursions.json).
        GuestAccess.click(main, main.getString(R.string.alert_close));
        GuestAccess.click(main, main.getString(R.string.alert_close));
        assertTrue(GuestAccess.billed(main, "Hill villages and tasting", "€ 219.00", "€ -85.00"));
        // The boat trip's four seats, booked for Anna, Marco, Luca and Paolo, leave its card sold out, without Book (it showed no word of it).
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Excursions");
        GuestAccess.click(main, "Bellavista");
        GuestAccess.click(main, "Coastal boat trip");
        GuestAccess.click(main, "Book");
        GuestAccess.click(main, "Marco\nRossi");
        GuestAccess.click(main, "Luca\nRossi");
        GuestAccess.addGuest(main, "Paolo", "Bianchi", "11021");
        GuestAccess.click(main, "ENGLISH");
        GuestAccess.click(main, "Next");
        GuestAccess.click(main, "Accept");
        GuestAccess.click(main, main.getString(R.string.alert_close));
        GuestAccess.click(main, "Bellavista");
        GuestAccess.click(main, "Coastal boat trip");
        assertTrue(GuestAccess.appears(main, "Sold out") && !GuestAccess.shows(main, "Book"));
    }

    /** The itinerary's Explorer package (X301 + X601) is booked for John from the ports list; he then has its excursions. */
    @Test
    public void explorerPackageIsBooked() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Excursions");
        // The ports list's second row shows on the screen (empty views made the first row most of it).
        assertTrue(GuestAccess.appears(main, "Explorer package") && GuestAccess.find(main.getWindow().getDecorView(), "Explorer package").getGlobalVisibleRect(new android.graphics.Rect()));
        View port = (View) GuestAccess.find(main.getWindow().getDecorView(), "Porto Alto").getParent(); // a port's row, its picture a 48dp thumbnail, takes under half the screen (it was taller than the screen)
        assertTrue(port.getHeight() < main.getWindow().getDecorView().getHeight() / 2);
        GuestAccess.click(main, "Explorer package");
        assertTrue(GuestAccess.appears(main, "Nature park hike"));
        View first = GuestAccess.find(main.getWindow().getDecorView(), "Old town walk"); // its first excursion's row shows whole on the first screen (blank lines pushed it below)
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(first.getGlobalVisibleRect(seen) && seen.height() == first.getHeight());
        // One of its excursions opens its card, whose Book leads to the guests; the system back returns to the card, then to the package.
        GuestAccess.click(main, "Old town walk");
        GuestAccess.click(main, "Book");
        assertTrue(GuestAccess.appears(main, "Next"));
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(GuestAccess.appears(main, "A guided walk through the old town and its market."));
        main.getOnBackPressedDispatcher().onBackPressed();
        StubWorld.idle(2000);
        assertFalse(GuestAccess.shows(main, "A guided walk through the old town and its market."));
        assertTrue(GuestAccess.above(main, "Adults € 90.00, children € 50.00, infants Free", "Book")); // Book follows the package's price (it stood above it)
        GuestAccess.click(main, "Book");
        GuestAccess.click(main, "ENGLISH");
        GuestAccess.click(main, "Next");
        GuestAccess.click(main, "Accept");
        assertTrue(GuestAccess.appears(main, main.getString(R.string.ticket_delivery_in_your_cabin)));
        assertTrue(GuestAccess.shows(main, "Total price: € 90.00")); // the package's adult price, John alone

        // The receipt's agenda control reads its word (a package has no single date to show) and opens the agenda, which lists the excursions.
        assertFalse(GuestAccess.shows(main, "Personal agenda"));
        int day = StubWorld.ship.setCurrentDay(3); // the day of the old town walk: its cancelling ended 24 hours before it (excursions.json)
        try {
            GuestAccess.click(main, "See it in your agenda");
            assertTrue(GuestAccess.appears(main, "Personal agenda"));
            assertTrue(GuestAccess.scrollTo(main, "Old town walk"));
            View row = GuestAccess.find(main.getWindow().getDecorView(), "Old town walk"); // its entry offers no remove (it did, and the ship took the place off)
            while (row.findViewById(R.id.swipe_layout) == null) row = (View) row.getParent();
            assertFalse(row.findViewById(R.id.swipe_layout).isShown());
        } finally {
            StubWorld.ship.setCurrentDay(day);
        }
        // John's profile names them among his add-ons (the ship's add-ons listed spa treatments only).
        GuestAccess.click(main, main.getString(R.string.close));
        GuestAccess.click(main, main.getString(R.string.alert_close));
        GuestAccess.click(main, "Profile");
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), GuestAccess.scrollTo(main, main.getString(R.string.excursions)) && GuestAccess.shows(main, "Nature park hike"));
    }
}
