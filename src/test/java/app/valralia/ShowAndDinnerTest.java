package app.valralia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.accenture.base.custom.FadingRecyclerView;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import start.BookingShots;
import start.StubWorld;
import start.Screenshot;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowAndDinnerTest {

    /**
     * Job 14: from Things to do, the venue's Buy leads through guests (Anna, booking 40001234 of guests.json, and Paolo Bianchi of another, whom the Add finds)
     * to the shows' date carousel; Sole Rosso's first showing, its show-and-dinner turn, a menu for each guest, the recap
     * and the terms lead to the congratulation with twice the price; the ship's next answer for that turn has few dinner
     * seats left (3 seats in stubs/ship/data/showdinner.json), and booking that showing again shows the already-booked dialog.
     */
    @Test
    public void booksShowAndDinner() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
        toTurns(main, true);
        assertFalse(GuestAccess.shows(main, "Few seats left"));
        assertTrue(GuestAccess.shows(main, "19:30 - 20:30") && GuestAccess.shows(main, "18:00 - 20:30")); // the turn's times: the show only, dinner and show (showdinner.json)
        assertTrue(BookingShots.rowWords(main, R.id.carousel_date, 0).get(1).endsWith("DAY")); // the date's weekday (format 3)
        book(main, "2", "Paolo Bianchi");
        assertTrue(GuestAccess.appears(main, "The cost will be charged to cabin 8123"));
        assertTrue(GuestAccess.shows(main, "Total € 158.00, service charge included")); // two guests at € 79.00
        TextView menu = (TextView) GuestAccess.find(main.getWindow().getDecorView(), "Meat menu");
        assertTrue(menu.getWidth() >= menu.getPaint().measureText("Meat menu")); // the guest's menu reads whole
        assertTrue(menu.getTop() > ((View) menu.getParent()).findViewById(R.id.valralia_carousel_name).getTop()); // under its guest's name (it stood above it, next to the guest before)
        Screenshot.save(main, "show-and-dinner-booked");
        View cabin = GuestAccess.find(main.getWindow().getDecorView(), "The cost will be charged to cabin 8123");
        assertTrue(((View) cabin.getParent()).findViewById(R.id.valralia_show_name).getTop() < cabin.getTop()); // the show heads the confirmation
        // The agenda button reads the booking's day (the recap's date column above it reads it too) and opens the agenda on that day.
        View agenda = main.findViewById(R.id.valralia_button_personal_agenda);
        String day = ((TextView) agenda.findViewById(R.id.wellness_agenda_button_text)).getText().toString();
        assertTrue(agenda.isShown() && agenda.getHeight() > 0 && day.endsWith(" Dec") && StubWorld.texts(agenda).contains(main.getString(R.string.velbelia_see_in_agenda))); // beside its word, with a size (0 px when the two-guest congratulation didn't scroll)
        GuestAccess.click(main, main.getString(R.string.velbelia_see_in_agenda));
        assertTrue(GuestAccess.appears(main, "Personal agenda"));
        // the first day the agenda shows is the booking's, with the show on it
        boolean onDay = StubWorld.idleUntil(() -> main.findViewById(R.id.day_name) != null && day.contentEquals(((TextView) main.findViewById(R.id.day_name)).getText()));
        assertTrue(onDay && GuestAccess.shows(main, "Sole Rosso"));
        // and in sight below the day's pinned header (a header holding the rows' views took the screen and hid it)
        View header = (View) main.findViewById(R.id.day_name).getParent().getParent(), show = GuestAccess.find(main.getWindow().getDecorView(), "Sole Rosso");
        int[] h = new int[2], s = new int[2];
        header.getLocationOnScreen(h);
        show.getLocationOnScreen(s);
        assertTrue(s[1] >= h[1] + header.getHeight() && s[1] + show.getHeight() <= main.getWindow().getDecorView().getHeight());
        Screenshot.save(main, "show-and-dinner-agenda");
        GuestAccess.click(main, "Sole Rosso"); // its entry names both guests (the Add's search had taken Anna off the guests)
        assertTrue(GuestAccess.appears(main, "2 Guests:") && GuestAccess.shows(main, "Anna Rossi") && GuestAccess.scrollTo(main, "Paolo Bianchi"));
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(GuestAccess.appears(main, "Personal agenda"));
        main.getOnBackPressedDispatcher().onBackPressed(); // leaves the booking for Things to do
        StubWorld.idle(2000);
        assertTrue(GuestAccess.billed(main, "Sole Rosso", "€ 158.00")); // charged to Anna's cabin, as the congratulation says

        toTurns(main, false);
        assertTrue(GuestAccess.appears(main, "Few seats left"));
        // The warning reads on its option's fill (it was grey on grey)
        TextView few = (TextView) GuestAccess.find(main.getWindow().getDecorView(), "Few seats left");
        View option = (View) few.getParent();
        assertTrue(GuestAccess.contrastOnWhite(option, few.getCurrentTextColor(), option.getWidth() - 4, few.getTop() + few.getHeight() / 2) >= 3);
        book(main, "1", null);
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("These guests already have a booking on this date: Anna Rossi")));
        GuestAccess.answer("OK"); // its OK, by its word, leads back to the choice of guests
        assertTrue(GuestAccess.appears(main, "Select guests"));
    }

    /** A fading list laid out by a staggered grid draws plainly, as its dispatchDraw allows (its onDraw threw ClassCastException). */
    @Test
    public void aFadingListOnAStaggeredGridDraws() {
        FadingRecyclerView list = new FadingRecyclerView(RuntimeEnvironment.getApplication(), null);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.layout(0, 0, 400, 400);
        list.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }

    /** Chooses the menu by a finger on its row's marker (a tap on the menu's name opens its picture). */
    private static void chooseMenu(MainActivity main, String menu) throws Exception {
        GuestAccess.waitOutLastTap(); // the app ignores a tap within a second of the last one
        View name = GuestAccess.find(main.findViewById(R.id.wc_recycle_menu), menu);
        GuestAccess.tap(((View) name.getParent().getParent()).findViewById(R.id.radioButtonMenu));
        StubWorld.idle(2_000);
    }

    /** Books the turn's show and dinner for the guests (a count); the Meat menu for the first, the Vegetarian one for the other (tapped in the guests' carousel). */
    private static void book(MainActivity main, String guests, String other) throws Exception {
        GuestAccess.click(main, "Show and dinner");
        GuestAccess.click(main, "Check availability");
        assertTrue(GuestAccess.appears(main, "Meat menu") && GuestAccess.apart(main, guests)); // the recap's day and guest count stand apart ("Fri 18 Dec1")
        if (other != null) { // a menu's name opens its picture (its page was blank), its Close goes back to the choice
            GuestAccess.click(main, "Meat menu");
            assertTrue(GuestAccess.carouselPicture(main));
            GuestAccess.click(main, "Close");
        }
        chooseMenu(main, "Meat menu");
        if (other != null) {
            GuestAccess.click(main, other);
            chooseMenu(main, "Vegetarian menu");
            assertTrue(GuestAccess.shows(main, "Total € 158.00, service charge included"));
            // the other's menu is marked, the first's menu not (for him): the markers were the same grey
            RecyclerView menus = main.findViewById(R.id.wc_recycle_menu);
            View meat = menus.getChildAt(0).findViewById(R.id.radioButtonMenu), veg = menus.getChildAt(1).findViewById(R.id.radioButtonMenu);
            assertTrue(GuestAccess.contrastOnWhite(veg, Color.WHITE, veg.getWidth() / 2, veg.getHeight() / 2) >= 3 && GuestAccess.contrastOnWhite(meat, Color.WHITE, meat.getWidth() / 2, meat.getHeight() / 2) < 1.5);
            RecyclerView carousel = main.findViewById(R.id.wc_recycle_guests); // the two guests' pictures stand apart (they touched, one grey block)
            assertTrue(carousel.getChildAt(1).getLeft() + carousel.getChildAt(1).findViewById(R.id.passengerIconValralia).getLeft() > carousel.getChildAt(0).getRight());
            Screenshot.save(main, "show-and-dinner-menus");
            assertTrue(veg.getRight() <= menus.getChildAt(1).findViewById(R.id.valralia_view_menu_layout).getLeft() && ((View) menus.getParent()).findViewById(R.id.scd_button_buy).getTop() > menus.getBottom()); // each marker beside its menu's name, Buy after the menus
        }
        GuestAccess.click(main, "Buy");
        assertTrue(GuestAccess.appears(main, "Modify") && GuestAccess.apart(main, guests));
        if (other != null) assertTrue(GuestAccess.shows(main, "Total € 158.00, service charge included"));
        View total = main.findViewById(R.id.valralia_total_price), confirm = GuestAccess.find(main.getWindow().getDecorView(), "Confirm");
        assertTrue(total.getBottom() <= confirm.getTop() && confirm.getGlobalVisibleRect(new android.graphics.Rect())); // Confirm and Modify follow the summary and total, in sight (they headed the page)
        GuestAccess.click(main, "Confirm");
        GuestAccess.click(main, "Accept");
    }

    /** Things to do, the venue's Buy, the guests' Next (with Paolo Bianchi of cabin 11021 added, if other), then Sole Rosso's first date in the shows' date carousel (its name, then each date's weekday and day). */
    private static void toTurns(MainActivity main, boolean other) throws Exception {
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Show and dinner");
        assertTrue(GuestAccess.appears(main, "Sole Rosso"));
        assertTrue(GuestAccess.shows(main, "Luna Blu")); // the venue's show cards stand side by side, each half the list's width
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).stream().filter("Acrobats and clowns in a red sun."::equals).count() == 1); // each card reads its own show's words (Luna Blu's read Sole Rosso's too)
        assertTrue(GuestAccess.carouselPicture(main)); // the venue's picture (showdinner.json's media gallery) fills its 160dp (it stood empty)
        assertTrue(StubWorld.texts((View) GuestAccess.find(main.getWindow().getDecorView(), "Show only").getParent()).contains("€ 35.00")); // each card's prices beside their words (two bare prices)
        if (other) { // a show's View more: its card scrolls to all its words (those under its showings were 0 px)
            GuestAccess.click(main, "View more");
            assertTrue(GuestAccess.sized(main, "Dinner show - Sole Rosso"));
            main.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(GuestAccess.appears(main, "Luna Blu")); // back on the venue's cards before its Buy (the show's page, still up, took the tap)
        }
        GuestAccess.click(main, "Buy");
        if (other) GuestAccess.addGuest(main, "Paolo", "Bianchi", "11021");
        GuestAccess.click(main, "Next");
        GuestAccess.click(main, BookingShots.rowWords(main, R.id.carousel_date, 0).get(2));
    }
}
