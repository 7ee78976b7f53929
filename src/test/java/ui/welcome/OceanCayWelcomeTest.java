package ui.welcome;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.postbooking.PostBookingMainFragment;
import start.StubWorld;

/**
 * Job 33: the ship lies at Ocean Cay (the ship's clock on the island's day of ship.json); the guest comes back to
 * the app, whose home page asks the ship's status and opens the island's welcome. The welcome polls the home page:
 * once the guest's card is read ashore at the gangway it lets the guest start exploring, which closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class OceanCayWelcomeTest {

    @Test
    public void welcomeFollowsTheGuestAshore() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard();
        int day = StubWorld.ship.setCurrentDay(7);
        try {
            Instrumentation device = InstrumentationRegistry.getInstrumentation();
            device.callActivityOnPause(main);
            device.callActivityOnStop(main);
            device.callActivityOnRestart(main);
            device.callActivityOnStart(main);
            device.callActivityOnResume(main);
            ReflectionHelpers.callInstanceMethod(Activity.class, main, "onPostResume");
            assertTrue(GuestAccess.appears(main, "Connect to Wi-Fi"));
            assertTrue(GuestAccess.shows(main, "Hi John") && GuestAccess.shows(main, "Welcome to Ocean Cay, John!"));

            StubWorld.ship.gangway("2001", true);
            assertTrue(GuestAccess.appears(main, "Start exploring"));
            // The greeting heads the page, its button below it (the button's word stood above as a plain line)
            assertTrue(GuestAccess.find(main.getWindow().getDecorView(), "Start exploring") instanceof android.widget.Button
                    && GuestAccess.find(main.getWindow().getDecorView(), "Start exploring").getTop() > GuestAccess.find(main.getWindow().getDecorView(), "Hi John").getTop());
            GuestAccess.click(main, "Start exploring");
            assertTrue(StubWorld.idleUntil(() -> !GuestAccess.shows(main, "Start exploring")));
            assertTrue(main.getCurrentFragment() instanceof PostBookingMainFragment);
            // The itinerary's day of the island names it as the welcome does (it read another port's name, Isola Verde)
            GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
            GuestAccess.click(main, main.getString(R.string.toolkit_itinerary));
            assertTrue(GuestAccess.appears(main, "Day 7 | " + main.getString(R.string.today)) && GuestAccess.shows(main, "Ocean Cay"));
        } finally {
            StubWorld.ship.gangway("2001", false);
            StubWorld.ship.setCurrentDay(day);
        }
    }
}
