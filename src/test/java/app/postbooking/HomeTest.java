package app.postbooking;

import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StubWorld;

/** Job 7: after the on-board login the hub's home shows the cruise from the ship server; its things-to-do tab opens its menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeWidgetsShowTheCruise() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        assertTrue(main.getCurrentFragment() instanceof PostBookingMainFragment);
        assertTrue(GuestAccess.appears(main, "Sea Wanderer"));
        assertTrue(GuestAccess.appears(main, "Your cruise starts in 0 day from Porto Alto"));
        assertTrue(GuestAccess.appears(main, "Ticket boarding pass"));
        // The things-to-do tab: the ship's menu.
        GuestAccess.click(main, "Tab bar things to do");
        assertTrue(GuestAccess.appears(main, "Things to do"));
    }
}
