package com.accenture.msc.fragment.postbooking.wellness;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


import start.BookingShots;
import start.StubWorld;
import start.Screenshot;

/** Job 17: a spa treatment from Things to do is reserved (T1 of stubs/ship/data/wellness.json). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WellnessReservationTest {

    @Test
    public void treatmentIsReserved() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Spa");
        GuestAccess.click(main, main.getString(R.string.filters)); // its filter rows say what each filters (each read a bare "All")
        assertTrue(GuestAccess.appears(main, main.getString(R.string.wellness_categories)) && GuestAccess.shows(main, main.getString(R.string.wellness_duration)));
        main.getOnBackPressedDispatcher().onBackPressed();
        GuestAccess.click(main, "Massages");
        GuestAccess.click(main, "Relax massage");
        assertTrue(GuestAccess.appears(main, "€ 79.20") && GuestAccess.shows(main, main.getString(R.string.wellness_final_price))); // € 99.00 less today's special offer, program.json's S201 (the ship sent the full price)
        for (String word : new String[] {"Relax massage", "Book"}) // its name under its picture and its Book, on the first screen (the name sat below the description)
            assertTrue(word, GuestAccess.find(main.getWindow().getDecorView(), word).getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(GuestAccess.carouselPicture(main)); // the treatment's picture (wellness.json's media gallery) fills its carousel (it stood empty)
        assertTrue(StubWorld.idleUntil(() -> main.findViewById(R.id.duration_text) != null
                && "50 min".contentEquals(((TextView) main.findViewById(R.id.duration_text)).getText()))); // the card's duration with its unit
        GuestAccess.click(main, "Book");
        // John's cabin (stubs/ship/data/guests.json) and the price of one guest.
        assertTrue(GuestAccess.appears(main, "The cost will be charged to cabin 10045"));
        assertTrue(GuestAccess.shows(main, "Total € 79.20, service charge included") && GuestAccess.above(main, "Total € 79.20, service charge included", "Next")); // Next follows what it confirms (it stood first)
        // John Miller is preselected; then the first free day and its first time.
        GuestAccess.click(main, "Next"); // John's days show with his row picked: a day is tapped first
        BookingShots.tapRow(main, android.R.id.list, BookingShots.rowWord(main, android.R.id.list, 0));
        assertTrue(GuestAccess.above(main, BookingShots.rowWord(main, android.R.id.list, 0), BookingShots.rowWord(main, R.id.carousel_time, 0))); // the day's times follow the days (they showed above them)
        BookingShots.tapRow(main, R.id.carousel_time, BookingShots.rowWord(main, R.id.carousel_time, 0)); // by the ship clock, today's past times are not offered
        GuestAccess.click(main, "Confirm");
        GuestAccess.click(main, "Purchase");
        GuestAccess.click(main, "Accept");
        assertTrue(GuestAccess.appears(main, "Purchase receipt"));
        assertTrue(GuestAccess.shows(main, "Total € 79.20, service charge included"));
        assertTrue(GuestAccess.shows(main, "The cost will be charged to cabin 10045"));
        assertTrue(GuestAccess.shows(main, "The total price includes a 15% service charge.")); // the spa's, wellness.json (it read "is added to", beside "Total ..., service charge included")
        Screenshot.save(main, "spa-booked");
        assertTrue(StubWorld.texts(main.findViewById(R.id.wellness_button_personal_agenda)).contains(main.getString(R.string.velbelia_see_in_agenda))); // the agenda control says what it opens, beside the day

        // The receipt's agenda control, the booked day, opens the agenda, which lists the treatment.
        GuestAccess.click(main, ((TextView) ((ViewGroup) main.findViewById(R.id.wellness_button_personal_agenda)).getChildAt(0)).getText().toString());
        assertTrue(GuestAccess.appears(main, "Personal agenda"));
        assertTrue(GuestAccess.scrollTo(main, "Relax massage"));
        // The profile's My cruise names it, and its Add-ons open it (the ship stand-in's add-ons stood empty).
        GuestAccess.click(main, main.getString(R.string.close));
        GuestAccess.click(main, main.getString(R.string.alert_close));
        GuestAccess.click(main, "Profile");
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), GuestAccess.scrollTo(main, "Spa treatment") && GuestAccess.shows(main, "Relax massage"));
        GuestAccess.click(main, "My cruise");
        assertTrue(GuestAccess.scrollTo(main, "Add-ons") && GuestAccess.scrollTo(main, "Relax massage"));
        GuestAccess.click(main, "Relax massage");
        assertTrue(GuestAccess.appears(main, "Full body massage with warm oils."));
        GuestAccess.click(main, "Tools");
        GuestAccess.click(main, "Agenda");
        assertTrue(GuestAccess.appears(main, "Personal agenda") && GuestAccess.scrollTo(main, "Relax massage"));
        // The entry's remove control cancels the treatment and the entry leaves the agenda (it stayed, "Something went wrong").
        View row = GuestAccess.find(main.getWindow().getDecorView(), "Relax massage");
        while (row.findViewById(R.id.swipe_layout) == null) row = (View) row.getParent();
        GuestAccess.tap(row.findViewById(R.id.swipe_layout));
        assertTrue(StubWorld.idleUntil(() -> !GuestAccess.shows(main, "Relax massage")));
    }

    /**
     * Anna books for herself and Marco (booking 40001234): with her row picked, a tap on Marco's picks him alone, and the
     * day and time go to him; Anna, left without a time, is sent to the spa desk. The receipt totals both guests.
     */
    @Test
    public void treatmentIsReservedForTwoGuests() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Spa");
        GuestAccess.click(main, "Massages");
        GuestAccess.click(main, "Relax massage");
        GuestAccess.click(main, "Book");
        GuestAccess.click(main, "Marco\nRossi");
        GuestAccess.click(main, "Next");
        GuestAccess.click(main, "Anna\nRossi");
        GuestAccess.click(main, "Marco\nRossi");
        BookingShots.tapRow(main, android.R.id.list, BookingShots.rowWord(main, android.R.id.list, 0));
        String time = BookingShots.rowWord(main, R.id.carousel_time, 0);
        BookingShots.tapRow(main, R.id.carousel_time, time);
        GuestAccess.click(main, "Confirm");
        RecyclerView guests = main.findViewById(R.id.wc_recycle_guests); // the purchase's two guests' pictures stand apart (they touched, one grey block)
        assertTrue(guests.getChildAt(1).getLeft() > guests.getChildAt(0).getRight());
        GuestAccess.click(main, "Purchase");
        GuestAccess.click(main, "Accept");
        assertTrue(GuestAccess.appears(main, "Purchase receipt"));
        assertTrue(GuestAccess.shows(main, "Total € 158.40, service charge included"));
        java.util.List<String> texts = StubWorld.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Marco Rossi:") && t.endsWith(time)));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Anna Rossi:") && t.endsWith("Go to spa desk")));
        Screenshot.save(main, "spa-booked-two");
        View total = GuestAccess.find(main.getWindow().getDecorView(), "Total € 158.40, service charge included");
        assertTrue(((View) total.getParent()).findViewById(R.id.button_wellness_1_9_next).getTop() > total.getTop()); // Next follows the receipt, not above it
        GuestAccess.click(main, "Next"); // Anna's add-ons on her profile: the treatment she is to time at the desk (none were listed)
        assertTrue(GuestAccess.scrollTo(main, "Add-ons") && GuestAccess.scrollTo(main, "Relax massage"));
        assertTrue(GuestAccess.billed(main, "Relax massage", "€ 158.40")); // charged to Anna's cabin, as the receipt says
    }
}
