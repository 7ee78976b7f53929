package app.restaurant;

import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestaurantBookingTest {

    /**
     * Job 12: from Things to do, the thematic restaurants' Grill House; a table booked for the last day's first free slot shows the congratulation, and the ship then offers the guest no other table that day.
     * The thematic list's Check availability offers each time of a day: the Grill House's later slot is booked the day before.
     */
    @Test
    public void booksATable() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        checkLastDay(main);
        // The ship holds the asked time: its one row leads to the recap, whose Book books it.
        BookingShots.tapRow(main, R.id.recyclerView_time_slot, "19:00");
        GuestAccess.click(main, "Book");
        assertTrue(GuestAccess.appears(main, "Restaurant conglaturation"));
        Screenshot.save(main, "restaurant-booked");
        GuestAccess.click(main, "Alert close");

        checkLastDay(main);
        assertTrue(GuestAccess.appears(main, "Restaurant no available"));

        GuestAccess.click(main, "Cancel");
        GuestAccess.click(main, "Tab bar things to do");
        GuestAccess.click(main, "Restaurants");
        GuestAccess.click(main, "Restaurant thematic");
        GuestAccess.click(main, "Check availability");
        GuestAccess.click(main, BookingShots.rowWord(main, R.id.carousel_date, -2));
        for (int i = 0; !BookingShots.rowWords(main, R.id.carousel_time, i).contains("20:30"); i++) { }
        BookingShots.tapRow(main, R.id.carousel_time, "20:30");
        GuestAccess.click(main, "Check availability");
        GuestAccess.click(main, "Grill House"); // the restaurants free at that time, then its card's Book and the recap's
        GuestAccess.click(main, "Book");
        GuestAccess.click(main, "Book");
        assertTrue(GuestAccess.appears(main, "Restaurant conglaturation") && GuestAccess.shows(main, "20:30"));
    }

    private static void checkLastDay(MainActivity main) throws Exception {
        GuestAccess.click(main, "Tab bar things to do");
        GuestAccess.click(main, "Restaurants");
        GuestAccess.click(main, "Restaurant thematic");
        GuestAccess.click(main, "Grill House");
        assertTrue(GuestAccess.appears(main, "Steaks and seafood from the grill."));
        GuestAccess.click(main, "Book");
        // The cruise's last bookable day: one no other test books a table on.
        GuestAccess.click(main, BookingShots.rowWord(main, R.id.carousel_date, -1));
        GuestAccess.click(main, "Check availability");
    }
}
