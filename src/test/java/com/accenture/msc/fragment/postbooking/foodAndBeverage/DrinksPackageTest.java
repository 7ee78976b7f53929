package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import start.StubWorld;
import start.Screenshot;

/**
 * Job 13: a drink package opened from a restaurant card's drinks link is bought behind Anna's PIN (D1 and her PIN 1357 in
 * stubs/ship/data/drinks.json) for her and her son Luca: the total counts each guest's own price, which her purchased
 * items show ashore; bought, it asks before she buys it again or another, and on disembarkation day Buy only warns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrinksPackageTest {

    @Test
    public void packageIsBoughtWithTheGuestsPin() throws Exception {
        StubWorld.start();
        // On disembarkation day (day 8) Buy only warns, in words (it read "FB Warning Valdatro"): no package is sold then.
        int day = StubWorld.ship.setCurrentDay(8);
        try {
            MainActivity last = StubWorld.loginOnBoard("AR8123", "sunrise1");
            for (String tap : new String[] {"Things to do", "Food and beverage", "Drink packages", "Easy package", "Buy"}) GuestAccess.click(last, tap);
            assertTrue(StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Drink packages can't be bought on disembarkation day."));
            GuestAccess.answer("OK");
        } finally {
            StubWorld.ship.setCurrentDay(day);
        }
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
        // The drinks open from the Grill House's card (Things to do, thematic restaurants): its drinks link.
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Restaurants");
        GuestAccess.click(main, "Themed restaurants");
        GuestAccess.click(main, "Grill House");
        GuestAccess.click(main, "Drink packages");
        assertTrue(GuestAccess.appears(main, "Soft drinks package"));
        Screenshot.save(main, "restaurant-drinks-link");
        GuestAccess.click(main, "Easy package");
        assertTrue(GuestAccess.appears(main, "Adult per day"));
        assertTrue(StubWorld.texts((android.view.View) GuestAccess.find(main.getWindow().getDecorView(), "Adult per day").getParent()).contains("€ 34.00")); // each price beside its title (each price card held an empty 160dp carousel between them)
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), "Easy package").getBottom() <= main.findViewById(R.id.carousel).getTop()); // the package's name above its picture (it stood last)
        assertTrue(GuestAccess.carouselPicture(main)); // the package's picture (drinks.json's media gallery) fills its carousel (it stood empty)
        GuestAccess.click(main, "Buy");

        // A wrong PIN is refused and the PIN screen stays; Anna's PIN opens the purchase.
        GuestAccess.typePin(main, "1111");
        assertTrue(GuestAccess.appears(main, main.getString(R.string.wrong_passcode)));
        Screenshot.save(main, "drinks-wrong-pin");
        GuestAccess.typePin(main, "1357");
        assertTrue(GuestAccess.appears(main, "You selected Easy package"));
        assertTrue(GuestAccess.shows(main, "Total € 204.00, service charge included")); // € 34.00 a day, 6 days left (day 2 of 8), one guest
        assertTrue(GuestAccess.shows(main, "The daily price includes a 15% service charge.")); // drinks.json's serviceChargePercentage of a package by the day
        GuestAccess.click(main, "Luca\nRossi");
        // Anna € 34.00 a day, Luca € 14.00 a day (it read € 408.00, the adults' price for both)
        assertTrue(GuestAccess.appears(main, "Total € 288.00, service charge included") && GuestAccess.shows(main, "€ 84.00"));
        // The chosen guests' pictures bear a bar, Marco's (not chosen) none (his was a faint copy of theirs).
        assertTrue(bar(main, "Luca\nRossi") >= 3 && bar(main, "Marco\nRossi") < 1.1);
        // Purchase follows the guests it buys for, on the screen (it stood first, above the choice).
        assertTrue(GuestAccess.above(main, "Luca\nRossi", "Purchase") && GuestAccess.find(main.getWindow().getDecorView(), "Purchase").getGlobalVisibleRect(new android.graphics.Rect()));
        GuestAccess.click(main, "Purchase");
        // The terms' buttons hold their whole words.
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.find(main.getWindow().getDecorView(), "Decline") != null));
        TextView decline = (TextView) GuestAccess.find(main.getWindow().getDecorView(), "Decline");
        assertTrue(decline.getLayout().getHeight() <= decline.getHeight() - decline.getCompoundPaddingTop() - decline.getCompoundPaddingBottom());
        GuestAccess.click(main, "Accept");
        assertTrue(GuestAccess.appears(main, main.getString(R.string.wellness_title_purchase_reciept)));
        assertTrue(GuestAccess.shows(main, "You bought Easy package"));
        assertTrue(GuestAccess.shows(main, "€ 288.00 including service charge"));
        Screenshot.save(main, "drinks-bought");
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.confirm)).getTop() > GuestAccess.find(main.getWindow().getDecorView(), "You bought Easy package").getTop()); // the receipt's button follows its texts

        // The receipt's Confirm opens the profile at its add-ons, the package among them (the ship keeps Anna's booking of it).
        GuestAccess.click(main, main.getString(R.string.confirm));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.personal_info_add_on)) && GuestAccess.shows(main, "Easy package"));
        GuestAccess.click(main, "Easy package"); // its row opens the package's page (the row took no tap)
        assertTrue(GuestAccess.appears(main, "Adult per day"));
        // Bought, the package asks before Anna buys it again, and before she switches to another.
        for (String tap : new String[] {"Things to do", "Food and beverage", "Drink packages", "Easy package", "Buy"}) GuestAccess.click(main, tap);
        assertTrue(StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Easy package is already booked. Do you want to continue?"));
        GuestAccess.answer("Cancel");
        GuestAccess.back(main, "Soft drinks package");
        GuestAccess.click(main, "Soft drinks package");
        GuestAccess.click(main, "Buy");
        assertTrue(StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Easy package is already booked. Do you want to switch to this package?"));
        GuestAccess.answer("Cancel");
        // The package is charged to Anna's cruise card: her profile's on-board account shows today's charge.
        assertTrue(GuestAccess.billed(main, "Easy package", "€ 288.00"));

        // A dining package (D4, naming the Grill House) is bought with its table: a time of a day of its recap's row is held
        // (its Check availability stopped the app: FoodAndBeverageCardFragment reset the booking it then wrote into).
        // Its Buy asks nothing: it is no switch from the Easy package (the ship kept one package per guest and asked so).
        for (String tap : new String[] {"Things to do", "Food and beverage", "Dining packages", "Grill dinner package", "Buy"}) GuestAccess.click(main, tap);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        GuestAccess.typePin(main, "1357");
        GuestAccess.click(main, "Next");
        assertTrue(GuestAccess.appears(main, "Not booked"));
        GuestAccess.click(main, "Grill House");
        String table = start.BookingShots.rowWord(main, R.id.carousel_date, 1);
        for (String tap : new String[] {table, "Check availability", "20:30", "Check availability"}) GuestAccess.click(main, tap);
        assertTrue(GuestAccess.appears(main, "Purchase confirmation") && GuestAccess.shows(main, table) && !GuestAccess.shows(main, "Not booked"));
        GuestAccess.click(main, "Confirm");
        GuestAccess.click(main, "Accept");
        assertTrue(GuestAccess.appears(main, "You bought Grill dinner package") && GuestAccess.shows(main, table) && GuestAccess.shows(main, "Grill House"));
        // Her add-ons hold both packages (the dining package had replaced the Easy package).
        GuestAccess.click(main, main.getString(R.string.confirm));
        assertTrue(GuestAccess.appears(main, "Easy package") && GuestAccess.scrollTo(main, "Grill dinner package"));
        // Her profile's My cruise names her drinks package (it named none).
        GuestAccess.click(main, "Profile");
        assertTrue(GuestAccess.scrollTo(main, main.getString(R.string.profile_fbpackages)) && GuestAccess.shows(main, "Easy package"));

        // Ashore, her cruise activities' purchased items list the package at what it cost (it showed no price).
        MainActivity home = StubWorld.purchasedItemsAshore(main, "40001234", "Anna", "Rossi");
        assertTrue(GuestAccess.appears(home, "Easy package") && GuestAccess.shows(home, "Total price: € 288.00"));
    }

    /** The contrast with white of the middle of the bar on the guest's picture. */
    private static double bar(MainActivity main, String guest) {
        android.view.View bar = ((android.view.View) GuestAccess.find(main.getWindow().getDecorView(), guest).getParent()).findViewById(R.id.progress);
        return GuestAccess.contrastOnWhite(bar, android.graphics.Color.WHITE, bar.getWidth() / 2, bar.getHeight() / 2);
    }
}
