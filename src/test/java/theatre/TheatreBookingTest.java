package theatre;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import start.Screenshot;
import start.BookingShots;
import start.StubWorld;

/**
 * Job 15: a theatre show reserved through locations, shows, show card, guests, date and time, review and
 * confirm; the show's card then offers to cancel it, and cancelling frees the seat (stubs/ship/data/theatre.json).
 * The show's card lists the show's times with the seats left. The header's controls and title keep a size on screen
 * (real font widths: NATIVE graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TheatreBookingTest {

    @Test
    public void reservesAndCancelsAShow() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        reserveBroadwayNights(main);
        assertTrue(GuestAccess.appears(main, main.getString(R.string.theatre_shows_reservation_recipt)));
        assertTrue(!GuestAccess.shows(main, "Hi John")); // the receipt hides the booking's header
        assertTrue(fits(main, main.getString(R.string.shell_header_home)) && fits(main, main.getString(R.string.alert_close)));
        assertTrue(GuestAccess.apart(main, "1"));
        assertTrue(GuestAccess.shows(main, "19:00") && GuestAccess.shows(main, "Showing 1")); // the showing chosen (the day's first) and its time
        View agenda = main.findViewById(R.id.show_button_personal_agenda);
        assertTrue(((View) agenda.getParent()).findViewById(R.id.show_name).getTop() < agenda.getTop()); // the show heads the receipt
        Screenshot.save(main, "theatre-receipt");
        assertTrue(StubWorld.texts(agenda).contains(main.getString(R.string.velbelia_see_in_agenda))); // the agenda control says what it opens, beside the day
        // The receipt's agenda control (its word, the booked day, also shows on the receipt) opens the agenda, which lists the show
        GuestAccess.click(main, main.getString(R.string.velbelia_see_in_agenda));
        assertTrue(GuestAccess.appears(main, "Personal agenda") && GuestAccess.scrollTo(main, "Broadway Nights"));
        Screenshot.save(main, "theatre-agenda");
        main.onBackPressed();

        // A show at the time of the guest's ticket (Jazz Quartet, 19:00): the ship's overlap is asked about, and its Cancel (beside Confirm) drops it
        GuestAccess.click(main, main.getString(R.string.tab_bar_things_to_do));
        GuestAccess.click(main, "Theatre");
        GuestAccess.click(main, "Carousel Lounge");
        GuestAccess.click(main, "Jazz Quartet");
        GuestAccess.click(main, "Reserve");
        GuestAccess.click(main, "Next");
        confirmAt(main, "19:00");
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("A guest already has a show at this time. Book this one too?"))); // it read "You already booked this show."
        GuestAccess.answer(main.getString(R.string.search_bar_cancel_button));

        // The day after the show it is seen: its card says so and offers no cancel of the past ticket (it offered Cancel reservation)
        int day = StubWorld.ship.setCurrentDay(4);
        try {
            openBroadwayNights(main);
            assertTrue(GuestAccess.appears(main, main.getString(R.string.theater_already_attendend_title)) && !GuestAccess.shows(main, "Cancel reservation"));
            assertTrue(GuestAccess.appears(main, "19:00") && !GuestAccess.shows(main, "21:30")); // the times to come only (the past day's 21:30 stayed listed)
        } finally {
            StubWorld.ship.setCurrentDay(day);
        }
        // Back from the agenda: the show's card, opened again from the menu, holds the guest's ticket
        openBroadwayNights(main);
        assertTrue(GuestAccess.appears(main, main.getString(R.string.theatre_seats_left)) && GuestAccess.sized(main, "Cancel reservation"));
        int seats = seatsLeft(main); // the booked showing's, the day's first
        GuestAccess.click(main, "Cancel reservation");
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        assertTrue(GuestAccess.appears(main, "Reserve"));
        openBroadwayNights(main); // opened again, the card counts the guest's seat freed
        assertTrue(StubWorld.idleUntil(() -> seatsLeft(main) == seats + 1));

        // Anna Rossi (booking 40001234) reserves the show's 21:30 for Luca; reserving again, Luca's row tells his upcoming
        // show and Next reads Change reservation, which moves his seat to 19:00 (the 21:30 has all its seats again)
        StubWorld.signIn(main, "AR8123", "sunrise1");
        openBroadwayNights(main);
        GuestAccess.click(main, "Reserve");
        GuestAccess.click(main, "Anna\nRossi"); // picked first, as the logged guest
        GuestAccess.click(main, "Luca\nRossi");
        GuestAccess.click(main, "Next");
        confirmAt(main, "21:30");
        GuestAccess.click(main, main.getString(R.string.alert_close)); // the receipt's Close: the card again
        assertTrue(StubWorld.idleUntil(() -> "199".equals(seatsAt(main, "21:30"))));
        GuestAccess.click(main, "Reserve");
        GuestAccess.click(main, "Luca\nRossi");
        assertTrue(StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.theater_booking_upcoming)));
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        GuestAccess.click(main, main.getString(R.string.theatre_changereservation));
        confirmAt(main, "19:00");
        GuestAccess.click(main, main.getString(R.string.alert_close));
        assertTrue(StubWorld.idleUntil(() -> "200".equals(seatsAt(main, "21:30"))));
    }

    /** The first date's show time at the time, then the recap's Confirm. */
    private static void confirmAt(MainActivity main, String time) throws Exception {
        clickFirst(main, R.id.wc_recycle_dates);
        BookingShots.tapRow(main, R.id.wc_recycle_time, time);
        GuestAccess.click(main, "Next");
        GuestAccess.click(main, "Confirm");
    }

    /** The seats left the show card tells for the showing at the time (the word two before it), or null. */
    private static String seatsAt(MainActivity main, String time) {
        java.util.List<String> texts = StubWorld.texts(main.getWindow().getDecorView());
        int at = texts.indexOf(time);
        return at > 1 ? texts.get(at - 2) : null;
    }

    /** Reserves the first date and time of Broadway Nights at the Platinum Theatre, from the home's things to do to Confirm. */
    public static void reserveBroadwayNights(MainActivity main) throws Exception {
        openBroadwayNights(main);
        assertTrue(GuestAccess.appears(main, "An evening of songs from the great musicals.") && GuestAccess.sized(main, "An evening of songs from the great musicals.") && GuestAccess.sized(main, "Reserve"));
        assertTrue(beside(main, "Duration", ": 1 Hour") && beside(main, "Audience", ": No minimum age")); // the card's duration and age, each on its label's line
        assertTrue(GuestAccess.carouselPicture(main)); // theatre.json's picture of the show
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), "Broadway Nights").getGlobalVisibleRect(new android.graphics.Rect())); // its name, under its picture
        View name = GuestAccess.find(main.getWindow().getDecorView(), "Broadway Nights");
        assertTrue(((View) name.getParent()).findViewById(R.id.text_subtitle).getTop() == name.getBottom()); // the theatre right under the show's name
        Screenshot.save(main, "theatre-show-card");
        View firstDay = ((RecyclerView) main.findViewById(R.id.recycler_view_date_show)).getChildAt(0); // a day's row holds its day over its showings, no blank lines
        assertTrue(firstDay.getHeight() < firstDay.findViewById(R.id.recycler_view_card).getHeight() + 2 * firstDay.findViewById(R.id.day_text).getHeight());
        GuestAccess.click(main, "Reserve");
        assertTrue(fits(main, "Reserve") && fits(main, main.getString(R.string.search_bar_cancel_button)));
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), "Next").getTop() >= main.findViewById(R.id.wc_recycle_guests).getBottom()); // Next follows the guests it confirms (it stood first)
        GuestAccess.click(main, "Next");
        clickFirst(main, R.id.wc_recycle_dates);
        // The chosen date's words (white) read on its fill.
        View day = ((RecyclerView) main.findViewById(R.id.wc_recycle_dates)).getChildAt(0);
        assertTrue(GuestAccess.contrastOnWhite(day, ((TextView) day.findViewById(R.id.text_day_name)).getCurrentTextColor(), 1, 1) >= 3);
        clickFirst(main, R.id.wc_recycle_time);
        GuestAccess.click(main, "Next");
        assertTrue(GuestAccess.appears(main, "Guest") && GuestAccess.apart(main, "1")); // the recap's day and guest count stand apart ("Thu 17 Dec1")
        assertTrue(GuestAccess.above(main, "Showing 1", "Confirm")); // Confirm follows the recap (it stood first)
        GuestAccess.click(main, "Confirm");
    }

    /** The show's card: things to do, Theatre, the Platinum Theatre, Broadway Nights. */
    private static void openBroadwayNights(MainActivity main) throws Exception {
        GuestAccess.click(main, main.getString(R.string.tab_bar_things_to_do));
        GuestAccess.click(main, "Theatre");
        assertTrue(GuestAccess.appears(main, "Carousel Lounge")); // the second location's row shows too
        GuestAccess.click(main, "Platinum Theatre");
        assertTrue(GuestAccess.appears(main, "Duration 1 Hour | Minimum age 6")); // Magic at Sea's row
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), "Broadway Nights").getBottom() <= GuestAccess.find(main.getWindow().getDecorView(), "Songs from the great musicals.").getTop()); // a show's name heads its row (it stood under the picture, the next show's words after it)
        GuestAccess.click(main, "Broadway Nights");
    }

    /** Whether the view showing the text is at least 24 px wide and lies within the screen. */
    private static boolean fits(MainActivity main, String text) {
        View view = GuestAccess.find(main.getWindow().getDecorView(), text);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return view.getWidth() >= 24 && at[0] + view.getWidth() <= main.getWindow().getDecorView().getWidth();
    }

    /** Whether the value shows on the label's line, after it. */
    private static boolean beside(MainActivity main, String label, String value) {
        View l = GuestAccess.find(main.getWindow().getDecorView(), label), v = GuestAccess.find(main.getWindow().getDecorView(), value);
        int[] at = new int[2], to = new int[2];
        if (l == null || v == null) return false;
        l.getLocationOnScreen(at);
        v.getLocationOnScreen(to);
        return at[1] == to[1] && to[0] >= at[0] + l.getWidth();
    }

    /** The seats left of the show card's first showing (the number before its "Seats left"; -1 while the card loads). */
    private static int seatsLeft(MainActivity main) {
        java.util.List<String> texts = StubWorld.texts(main.getWindow().getDecorView());
        int label = texts.indexOf(main.getString(R.string.theatre_seats_left));
        return label > 0 ? Integer.parseInt(texts.get(label - 1)) : -1;
    }

    private static void clickFirst(MainActivity main, int list) throws Exception {
        BookingShots.tapRow(main, list, BookingShots.rowWord(main, list, 0)); // its first row, by the word it shows
    }
}
