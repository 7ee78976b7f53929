package app.valdatro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;

import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.BookingShots;
import start.Screenshot;
import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmbarkationProcedureTest {

    /** Job 27, from the useful-info menu: the procedure's steps load from the ship; a step is walked through to its last instruction. */
    @Test
    public void completesAStep() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, "Cruise info");
        GuestAccess.click(main, "Cruise procedure");
        GuestAccess.click(main, main.getString(R.string.valdatro_procedure));
        assertTrue(GuestAccess.appears(main, "Debarkation day"));
        assertFalse(GuestAccess.shows(main, main.getString(R.string.valdatro_procedure_see_information))); // days ahead: only the date, not the last days' meeting link
        Screenshot.save(main.getWindow().getDecorView(), "embarkation-procedure");
        // The date is when the meeting's details show, not the meeting's ("Meeting information Wed 23 Dec")
        assertTrue(GuestAccess.shows(main, "Meeting details shown from " + new java.text.SimpleDateFormat("EEE dd MMM", java.util.Locale.ENGLISH).format(new java.util.Date(System.currentTimeMillis() + 5 * 86_400_000L)))); // the day before debarkation: today is cruise day 2, debarkation day 8
        View first = (View) GuestAccess.find(main.getWindow().getDecorView(), "Before the last night").getParent().getParent(), second = (View) GuestAccess.find(main.getWindow().getDecorView(), "Debarkation day").getParent().getParent();
        assertTrue(first.getTop() + first.findViewById(R.id.arrow).getBottom() < second.getTop() + second.findViewById(R.id.arrow).getTop()); // the steps' arrows stand apart (they stacked into one grey bar)
        assertTrue(GuestAccess.apart(main, "Before the last night")); // a step's name stands apart from its number ("1Before the last night")
        GuestAccess.click(main, "Before the last night");
        GuestAccess.click(main, "Settle your account");
        assertTrue(GuestAccess.appears(main, "Check your cruise card statement at the reception."));
        // The step screen's forward control.
        GuestAccess.click(main, main.getString(R.string.next));
        assertTrue(GuestAccess.appears(main, "Leave your tagged luggage outside your cabin by 23:00."));
        assertTrue(GuestAccess.appears(main, "Luggage tags"));
        // The step's last instruction offers no further one.
        assertFalse(GuestAccess.shows(main, "Next"));
    }

    /** Job 27, on the last cruise day, from the itinerary's last row: the groups' meeting times; the procedure's information shows Anna's meeting details and her booking's cabin with its guests. */
    @Test
    public void showsTheCabinsOfTheBooking() throws Exception {
        StubWorld.start();
        int day = StubWorld.ship.setCurrentDay(8);
        try {
            MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
            GuestAccess.click(main, "Cruise info");
            GuestAccess.click(main, "Itinerary");
            GuestAccess.click(main, main.getString(R.string.disembarkation)); // the itinerary's last row opens the procedure
            GuestAccess.click(main, main.getString(R.string.meeting_information)); // the general meeting: each group's colour, place and time
            assertTrue(GuestAccess.appears(main, "Blue") && GuestAccess.shows(main, "08:00")); // the time as the app shows it (it read "20261219080000")
            main.getOnBackPressedDispatcher().onBackPressed();
            GuestAccess.click(main, main.getString(R.string.valdatro_procedure_see_information));
            assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), GuestAccess.appears(main, "Terminal B"));
            android.widget.TextView terminal = (android.widget.TextView) GuestAccess.find(main.getWindow().getDecorView(), "Terminal B");
            View row = (View) terminal.getParent(); // the meeting's words read on their row's fill (they were on a mid-grey placeholder)
            assertTrue(GuestAccess.contrastOnWhite(row, terminal.getCurrentTextColor(), row.getWidth() / 2, terminal.getTop() + terminal.getHeight() / 2) >= 3);
            BookingShots.rowWords(main, android.R.id.list, -1); // the cabins' sections are below the guest's own
            GuestAccess.click(main, "Cabin 8123");
            assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), GuestAccess.appears(main, "Marco\nRossi"));
            // the cabin's guests stand apart (their names ran together: "MarcoLuca")
            assertTrue(GuestAccess.beside(main, "Marco\nRossi", "Luca\nRossi"));
        } finally {
            StubWorld.ship.setCurrentDay(day);
        }
    }
}
