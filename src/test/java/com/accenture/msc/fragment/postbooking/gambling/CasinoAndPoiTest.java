package com.accenture.msc.fragment.postbooking.gambling;

import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.qrcode.QrCamera;
import start.StubWorld;
import start.Screenshot;

/**
 * Job 18: scanned with the Tools tab's scanner, the casino's code opens its card, with its picture and opening times, and a type of game
 * (stubs/ship/data/casino.json); a point of interest's code opens its list, which opens its card with its hours (places.json);
 * the system Back goes back through each of them to the scanner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CasinoAndPoiTest {

    @Test
    public void casinoAndPointOfInterestShowTheirDetails() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        QrCamera.pointAt("msc4me://casino");
        QrCamera.openScanner(main);
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Palm Beach Casino") && GuestAccess.shows(main, "Guests must be 18 or older to play.")));
        Screenshot.save(main, "qr-casino");
        // The card's picture (casino.json's media gallery) shows, and no empty events carousel pushes its words off screen.
        android.view.ViewGroup pictures = main.findViewById(R.id.carousel);
        assertTrue(StubWorld.idleUntil(() -> pictures.getChildCount() == 1 && ((android.widget.ImageView) pictures.getChildAt(0)).getDrawable() != null));
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.type_of_game)).getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), "Palm Beach Casino").getGlobalVisibleRect(new android.graphics.Rect())); // its name, under its picture
        // Its opening times (casino.json's times; the card's were blank): each name over its hours of today
        assertTrue(GuestAccess.appears(main, "20:00 - 23:30") && GuestAccess.above(main, "Gaming tables", "20:00 - 23:30") && GuestAccess.above(main, "20:00 - 23:30", "Slot machines")
                && !GuestAccess.above(main, main.getString(R.string.today) + ": ", "20:00 - 23:30")); // on the line of "Today: " (they came under it)
        GuestAccess.click(main, main.getString(R.string.type_of_game));
        GuestAccess.click(main, "Table games");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Blackjack") && GuestAccess.shows(main, "European roulette, single zero.")));
        assertTrue(GuestAccess.sized(main, "Table games") && GuestAccess.above(main, "Classic games with our croupiers.", "Blackjack")); // the type of game's title and description head its games (they came after them)
        // The system Back steps back to the card and to the scanner (the code out of sight), then leaves it.
        System.clearProperty(me.dm7.barcodescanner.core.BarcodeScannerView.FRAME_PROPERTY);
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(StubWorld.idleUntil(() -> !GuestAccess.shows(main, "Blackjack") && GuestAccess.shows(main, "Palm Beach Casino")));
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(GuestAccess.appears(main, main.getString(R.string.qr_code_instruction_toolkit)));
        main.getOnBackPressedDispatcher().onBackPressed();

        QrCamera.pointAt("msc4me://poi/L4");
        QrCamera.openScanner(main);
        assertTrue(GuestAccess.appears(main, "Lounge Bar Cocktails and live music"));
        GuestAccess.click(main, "Lounge Bar Cocktails and live music");
        assertTrue(GuestAccess.appears(main, "Drinks, quizzes and tastings."));
        assertTrue(GuestAccess.appears(main, "10:00 - 12:00  |  16:00 - 23:59")); // its opening hours of today (places.json; the card's hours stood blank)
        Screenshot.save(main, "qr-point-of-interest");
        System.clearProperty(me.dm7.barcodescanner.core.BarcodeScannerView.FRAME_PROPERTY);
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(StubWorld.idleUntil(() -> !GuestAccess.shows(main, "Drinks, quizzes and tastings.")));
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(GuestAccess.appears(main, main.getString(R.string.qr_code_instruction_toolkit)));
        main.getOnBackPressedDispatcher().onBackPressed();
        // Things to do's Casino row opens the casino's card too.
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Casino");
        assertTrue(GuestAccess.appears(main, "Guests must be 18 or older to play."));
        // Cruise info's Main Theatre row lists the place (places.json), its words readable on the list's background.
        GuestAccess.click(main, "Cruise info");
        GuestAccess.click(main, "Main Theatre");
        assertTrue(GuestAccess.appears(main, "Deck 6"));
        android.widget.TextView deck = (android.widget.TextView) GuestAccess.find(main.getWindow().getDecorView(), "Deck 6");
        android.view.View list = deck;
        while (!(list instanceof androidx.recyclerview.widget.RecyclerView)) list = (android.view.View) list.getParent();
        assertTrue(GuestAccess.contrastOnWhite(list, deck.getCurrentTextColor(), 1, 1) >= 4.5);
    }
}
