package app.postbooking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.Screenshot;
import start.StubWorld;

/** Job 7: after the on-board login the hub's home shows the cruise from the ship server; its tabs open the ship's menus. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    @Test
    public void homeWidgetsShowTheCruise() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        assertTrue(main.getCurrentFragment() instanceof PostBookingMainFragment);
        // Aboard on cruise day 2 the home's widget is the ship's Wi-Fi, not the card of the days left to embarkation.
        assertTrue(GuestAccess.appears(main, "On board, connect to SeaWanderer-WiFi"));
        assertFalse(GuestAccess.shows(main, main.getString(R.string.home_day_left)));
        GuestAccess.click(main, "On board, connect to SeaWanderer-WiFi"); // its tap opens the phone's Wi-Fi settings
        assertTrue(android.provider.Settings.ACTION_WIFI_SETTINGS.equals(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getAction()));
        // The home's background is the ship's picture (stubs/ship/data/media/background-default.png), not the built-in one.
        assertTrue(StubWorld.idleUntil(() -> ((ImageView) main.findViewById(R.id.background)).getDrawable() instanceof BitmapDrawable));
        Screenshot.save(main.getWindow().getDecorView(), "home-background");
        ImageView background = main.findViewById(R.id.background); // the picture spans its band (it stood as a narrow strip in its middle)
        assertTrue(background.getImageMatrix().mapRadius(background.getDrawable().getIntrinsicWidth()) >= background.getWidth() - 1);
        assertTrue(GuestAccess.appears(main, "Boarding pass"));
        // The things-to-do tab: the ship's menu, a row for each feature its functions enable.
        GuestAccess.click(main, "Things to do");
        assertTrue(GuestAccess.appears(main, "Internet packages"));
        assertTrue(GuestAccess.shows(main, "Food and beverage"));
        Screenshot.save(main.getWindow().getDecorView(), "home-things-to-do");
        // A category's heading stands above its tiles (it sat below them).
        assertTrue(GuestAccess.above(main, "Dining", "Restaurants"));
        // Food and beverage: the drinks on sale (stubs/ship/data/drinks.json).
        GuestAccess.click(main, "Food and beverage");
        assertTrue(GuestAccess.appears(main, "Drink packages"));
        Screenshot.save(main.getWindow().getDecorView(), "food-and-beverage");
        int[] name = new int[2], icon = new int[2];
        GuestAccess.find(main.getWindow().getDecorView(), "Drink packages").getLocationOnScreen(name);
        main.findViewById(R.id.image_navigon).getLocationOnScreen(icon);
        assertTrue(name[1] < icon[1] + main.findViewById(R.id.image_navigon).getHeight()); // a category's name sits beside its icon (it sat two blank lines below it)
        // Its Coffee row lists the coffee cards; it shows on the first screen (each category's row filled the screen).
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), "Coffee").getGlobalVisibleRect(new Rect()));
        GuestAccess.click(main, "Coffee");
        assertTrue(GuestAccess.appears(main, "Coffee card"));
        GuestAccess.click(main, "Cruise info");
        assertTrue(GuestAccess.appears(main, "Welcome meetings"));
        assertTrue(GuestAccess.shows(main, "Safety drill"));
        Screenshot.save(main.getWindow().getDecorView(), "home-useful-info");
        // A tile's label wraps between its words ("Embark/ation" broke mid-word).
        assertTrue(((TextView) GuestAccess.find(main.getWindow().getDecorView(), "Cruise procedure")).getLayout().getLineEnd(0) == "Cruise ".length());
        // The tools' weather: today's sky where the ship is (at sea, stubs/ship/data/places.json), by the app's weather code.
        GuestAccess.click(main, "Tools");
        // Its tiles' words and white icons read on the panel (they were white on the screen's white).
        TextView weather = (TextView) GuestAccess.find(main.getWindow().getDecorView(), "Weather");
        View toolTile = (View) weather.getParent();
        assertTrue(GuestAccess.contrastOnWhite((View) toolTile.getParent(), weather.getCurrentTextColor(), toolTile.getLeft() + 1, toolTile.getTop() + weather.getTop()) >= 3);
        GuestAccess.click(main, "Weather");
        assertTrue(GuestAccess.appears(main, "Partly cloudy"));
        assertTrue(GuestAccess.shows(main, main.getString(R.string.weather_sunrise)) && GuestAccess.shows(main, main.getString(R.string.weather_max))); // the sun times and the day's lowest/highest have their words (bare numbers)
        // Opened again the day after the cruise, the widget stays the ship's Wi-Fi (it said the cruise starts in 0 days).
        int day = StubWorld.ship.setCurrentDay(9);
        try {
            MainActivity after = (MainActivity) StubWorld.launch();
            assertTrue(GuestAccess.appears(after, "On board, connect to SeaWanderer-WiFi") && !GuestAccess.shows(after, main.getString(R.string.home_day_left)));
        } finally {
            StubWorld.ship.setCurrentDay(day);
        }
        // Opened again with the ship out of reach, the home has neither its page nor stored tickets: the ticket widget, whose button only they give words, stays hidden.
        int port = StubWorld.ship.port();
        StubWorld.ship.stop();
        try {
            MainActivity offline = (MainActivity) StubWorld.launch();
            assertTrue(StubWorld.idleUntil(() -> offline.findViewById(R.id.blur_deve2) != null) && !offline.findViewById(R.id.blur_deve2).isShown());
        } finally {
            StubWorld.restartShip(port); // the tests after this one find the ship as StubWorld.start() left it
        }
        // Opened once the ship is back, anew, without the guest's session (code 432): the splash hands the chat login's
        // error to its dialogs, which log her out onto the start screen (it stayed on the splash).
        android.app.Activity back = StubWorld.launch();
        assertTrue(back instanceof MainActivity && GuestAccess.appears((MainActivity) back, back.getString(R.string.login_create_account)));
    }
}
