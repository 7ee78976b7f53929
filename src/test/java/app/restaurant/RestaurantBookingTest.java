package app.restaurant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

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
     * Job 12: from Things to do, the buffet's card (no Book) and the thematic restaurants' Grill House (today's hours); its own page offers each time of a day: a table booked
     * for the last day's first slot shows the congratulation, and the ship then offers the guest no other table that day; its
     * later slot is booked the day before. The thematic list's Check availability books the later slot too, two days before; the
     * agenda's entry then cancels it.
     */
    @Test
    public void booksATable() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        // Restaurants' other kinds list their own restaurants.
        for (String[] kind : new String[][] {{"Complimentary restaurant", "Blue Horizon"}, {"Yacht Club restaurant", "Yacht Club Restaurant"}}) {
            GuestAccess.click(main, "Things to do");
            GuestAccess.click(main, "Restaurants");
            // A kind's row holds its name and arrow (empty views made each row a fifth of the screen).
            View name = GuestAccess.find(main.getWindow().getDecorView(), kind[0]);
            assertTrue(((View) name.getParent().getParent()).getHeight() < name.getHeight() * 3);
            GuestAccess.click(main, kind[0]);
            assertTrue(GuestAccess.appears(main, kind[1]));
        }
        // The buffet, not bookable (restaurants.json), says so and its card offers no Book (the ship sent no bookable flag: every card had Book).
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Restaurants");
        GuestAccess.click(main, "Complimentary restaurant");
        GuestAccess.click(main, "Marketplace Buffet");
        GuestAccess.answer("OK");
        assertTrue(GuestAccess.appears(main, "Self-service buffet, open all day.") && !GuestAccess.shows(main, "Book"));
        // Grill House's card offers its menu (restaurants.json; the ship sent none, so the card had no Menu): its picture, then Back to the card.
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Restaurants");
        GuestAccess.click(main, "Themed restaurants");
        GuestAccess.click(main, "Grill House");
        GuestAccess.click(main, main.getString(R.string.menu));
        assertTrue(GuestAccess.carouselPicture(main) && !GuestAccess.shows(main, "Book"));
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(GuestAccess.appears(main, "Steaks and seafood from the grill."));
        assertTrue(GuestAccess.appears(main, "19:00 - 22:30")); // today's opening hours (restaurants.json; the ship sent none, so the card showed no hours)
        checkDay(main, -1);
        // The day's times, both offered: the one tapped is held by the ship and leads to the recap, whose Book books it.
        assertTrue(GuestAccess.appears(main, "19:00") && GuestAccess.shows(main, "20:30"));
        Screenshot.save(main, "restaurant-times");
        assertTrue(GuestAccess.apart(main, "20:30")); // the times' blocks stand apart (they ran together as one navy block)
        assertTrue(GuestAccess.apart(main, "1"));
        GuestAccess.click(main, "19:00");
        assertTrue(GuestAccess.appears(main, "You are booking a table at Grill House") && GuestAccess.apart(main, "1"));
        // the recap reads top-down: Modify and Book follow the summary they act on
        assertTrue(main.findViewById(R.id.total_recap).getBottom() <= GuestAccess.find(main.getWindow().getDecorView(), "Modify").getTop() && GuestAccess.above(main, "Modify", "Book"));
        GuestAccess.click(main, "Book");
        assertTrue(GuestAccess.appears(main, "Congratulations!"));
        assertFalse(GuestAccess.shows(main, "Find out more")); // the ship gave no discover link: its section, with its button, is hidden
        Screenshot.save(main, "restaurant-booked");
        // The greeting heads the receipt, and the agenda control reads its words beside the day (it showed a bare date)
        View booked = main.getWindow().getDecorView();
        assertTrue(GuestAccess.find(booked, "Congratulations!").getTop() < GuestAccess.find(booked, "You have reserved a table at Grill House").getTop());
        assertTrue(StubWorld.texts(main.findViewById(R.id.wellness_button_personal_agenda)).contains(main.getString(R.string.restaurant_add_agenda_msg)));
        assertTrue(GuestAccess.apart(main, "1"));
        GuestAccess.click(main, "Close");

        checkDay(main, -1);
        assertTrue(GuestAccess.appears(main, "Not available"));
        GuestAccess.click(main, "Cancel");

        // The guests' Add finds a guest of another booking (Anna Rossi, cabin 11207), who joins the table (the ship refused her: "error 420").
        for (String word : new String[] {"Things to do", "Restaurants", "Themed restaurants", "Grill House", "Book"}) GuestAccess.click(main, word);
        GuestAccess.click(main, BookingShots.rowWord(main, R.id.carousel_date, -2));
        GuestAccess.click(main, "Add");
        GuestAccess.click(main, main.getString(R.string.guest_search_manually));
        View form = main.getWindow().getDecorView();
        StubWorld.type(form, R.id.name, "Anna");
        StubWorld.type(form, R.id.surname, "Rossi");
        StubWorld.type(form, R.id.cabin_number, "11207");
        GuestAccess.click(main, "Search");
        GuestAccess.click(main, "Add");
        assertTrue(GuestAccess.appears(main, "Anna\nRossi"));
        GuestAccess.click(main, "Check availability");
        GuestAccess.click(main, "20:30");
        GuestAccess.click(main, "Book");
        assertTrue(GuestAccess.appears(main, "Congratulations!") && GuestAccess.shows(main, "20:30"));
        GuestAccess.click(main, "Close");

        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Restaurants");
        GuestAccess.click(main, "Themed restaurants");
        GuestAccess.click(main, "Check availability");
        // The restaurants' choice rows show their word with no wordless button over it (each row had a blank 320x48 one).
        assertNull(GuestAccess.first((android.view.View) GuestAccess.find(main.findViewById(R.id.list_selection_list), "All the restaurants").getParent(), android.widget.Button.class));
        TextView grill = (TextView) GuestAccess.find(main.findViewById(R.id.list_selection_list), "Grill House"); // a choice not picked: its grey word reads on the white row (it was #DDDDDD, 1.4:1)
        assertTrue(GuestAccess.contrastOnWhite(grill, grill.getWidth() - 1) >= 3);
        GuestAccess.click(main, BookingShots.rowWord(main, R.id.carousel_date, -3));
        assertFalse(main.findViewById(R.id.list_selection_list).isShown()); // a day tapped closes the restaurants' choice (its list sat outside the part it hides)
        // The day's times stand side by side (each cell was as wide as the screen, one time per screen).
        androidx.recyclerview.widget.RecyclerView times = main.findViewById(R.id.carousel_time);
        assertTrue(times.getChildAt(1).getRight() <= times.getWidth());
        for (int i = 0; !BookingShots.rowWords(main, R.id.carousel_time, i).contains("20:30"); i++) { }
        BookingShots.tapRow(main, R.id.carousel_time, "20:30");
        GuestAccess.click(main, "Check availability");
        // The results' recap counts the restaurants asked (all the themed ones) and those free then (the ship names them by id).
        assertTrue(GuestAccess.appears(main, "1 restaurant available") && GuestAccess.shows(main, "All"));
        GuestAccess.click(main, "Grill House"); // the restaurants free at that time, then its card's Book and the recap's
        GuestAccess.click(main, "Book");
        GuestAccess.click(main, "Book");
        assertTrue(GuestAccess.appears(main, "Congratulations!") && GuestAccess.shows(main, "20:30"));
        // Its agenda control, the booked day, opens the agenda on that day, with the table.
        String day = ((TextView) main.findViewById(R.id.wellness_agenda_button_text)).getText().toString();
        GuestAccess.click(main, day);
        assertTrue(GuestAccess.appears(main, "Personal agenda") && GuestAccess.shows(main, day) && GuestAccess.shows(main, "Grill House"));
        // Its entry's Cancel reservation, answered Yes, cancels it: the cancellation's day and time stand apart (they ran together: "Sun 20 Dec20:30").
        GuestAccess.click(main, "Grill House");
        assertTrue(GuestAccess.shows(main, "1 Guest:") && GuestAccess.shows(main, "John Miller")); // the table's guest (the ship named none: the entry listed no one)
        TextView card = (TextView) GuestAccess.find(main.getWindow().getDecorView(), "View restaurant"); // its words read on the restaurants' brown that fills it (black on it: 2.8:1)
        assertTrue(GuestAccess.contrastOnWhite(card, card.getWidth() - 1) >= 3);
        // Its Modify moves the table to another day; back from the congratulation's Close, the agenda lists the day's table no more (it kept its old list).
        GuestAccess.click(main, "Modify");
        for (String word : new String[] {BookingShots.rowWord(main, R.id.carousel_date, -4), "Check availability", "20:30", "Book", "Close"}) GuestAccess.click(main, word);
        GuestAccess.back(main, "Filters");
        assertTrue(GuestAccess.appears(main, "Grill House"));
        GuestAccess.click(main, "Grill House");
        assertTrue(GuestAccess.appears(main, "2 Guests:") && GuestAccess.shows(main, "John Miller") && !GuestAccess.shows(main, day)); // the first, the table John shares with Anna
        assertTrue(GuestAccess.scrollTo(main, "Cancel reservation") && GuestAccess.shows(main, "Anna Rossi")); // both named, Anna below the fold
        GuestAccess.click(main, "Cancel reservation");
        GuestAccess.answer("Yes");
        assertTrue(GuestAccess.appears(main, "You have cancelled your reservation at Grill House") && GuestAccess.apart(main, "20:30"));
        // Before the cruise the days offered start on embarkation day (the ship offered the days before it too).
        int was = StubWorld.ship.setCurrentDay(-3);
        try {
            GuestAccess.click(main, "Close");
            GuestAccess.back(main, "Things to do");
            GuestAccess.click(main, "Things to do");
            GuestAccess.click(main, "Restaurants");
            GuestAccess.click(main, "Themed restaurants");
            GuestAccess.click(main, "Grill House");
            GuestAccess.click(main, "Book");
            String embarkation = new java.text.SimpleDateFormat("EEE dd MMM", java.util.Locale.ENGLISH).format(new java.util.Date(System.currentTimeMillis() + 4 * 86_400_000L));
            assertTrue(BookingShots.rowWords(main, R.id.carousel_date, 0).contains(embarkation));
        } finally {
            StubWorld.ship.setCurrentDay(was);
        }
    }

    /** The booking's recap heads each value with its label: the guests' count stands under "Guest" (the label took the count's place, and the count then wrote over it). */
    @Test
    public void recapHeadsItsValues() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        checkDay(main, -5);
        GuestAccess.click(main, "19:00");
        assertTrue(GuestAccess.appears(main, "You are booking a table at Grill House"));
        View guests = main.findViewById(R.id.total_recap).findViewById(R.id.column3);
        assertTrue(StubWorld.texts(guests).equals(java.util.Arrays.asList(main.getString(R.string.guest), "1")));
    }

    /** The Grill House's page, its day (-1: the cruise's last bookable day, one no other test books a table on) checked. */
    private static void checkDay(MainActivity main, int day) throws Exception {
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Restaurants");
        GuestAccess.click(main, "Themed restaurants");
        GuestAccess.click(main, "Grill House");
        assertTrue(GuestAccess.appears(main, "Steaks and seafood from the grill."));
        GuestAccess.click(main, "Book");
        GuestAccess.click(main, BookingShots.rowWord(main, R.id.carousel_date, day));
        GuestAccess.click(main, "Check availability");
    }
}
