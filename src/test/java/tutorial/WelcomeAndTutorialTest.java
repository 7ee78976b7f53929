package tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import app.checkin.Device;
import app.session.TutorialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.Screenshot;
import start.StubWorld;

/** Job 33: a guest new to the phone pages through the ship's tutorial on the first login, then the home; the welcome meetings and the things-to-do menu of the bootstrap open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeAndTutorialTest {

    @Test
    public void shipsTutorialOnTheFirstLoginThenHome() throws Exception {
        StubWorld.start();
        TutorialManager.resetTutorials(); // a guest new to this phone
        MainActivity main = StubWorld.loginOnBoard();
        assertTrue(GuestAccess.appears(main, "Welcome aboard"));
        assertTrue(GuestAccess.shows(main, main.getString(R.string.tutorial_skip)));
        assertFalse(GuestAccess.shows(main, main.getString(R.string.tutorial_start)));
        // Skip reads with a size; the pager's wordless close (it does nothing here) stays hidden
        assertTrue(GuestAccess.sized(main, main.getString(R.string.tutorial_skip)) && !main.findViewById(R.id.close).isShown());
        View pager = main.findViewById(R.id.carousel);
        Device.swipe(pager, pager.getWidth() * 0.9f, pager.getHeight() / 2f, pager.getWidth() * 0.1f, pager.getHeight() / 2f);
        assertTrue(GuestAccess.appears(main, "Plan your day"));
        Screenshot.save(main, "tutorial-last-page");
        assertTrue(GuestAccess.sized(main, main.getString(R.string.tutorial_start)));
        GuestAccess.click(main, main.getString(R.string.tutorial_start));
        assertTrue(GuestAccess.appears(main, "On board, connect to SeaWanderer-WiFi")); // the home aboard
        assertFalse(GuestAccess.shows(main, "Plan your day"));
        Screenshot.save(main, "tutorial-then-home");
        assertTrue(TutorialManager.isOnboardTutorialCompleted());
    }

    /** The useful-info menu opens the welcome meetings; the things-to-do menu lists the restaurants. */
    @Test
    public void welcomeMeetingsAndThingsToDo() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, "Cruise info");
        GuestAccess.click(main, "Welcome meetings");
        assertTrue(GuestAccess.appears(main, "Meet your hosts and learn about the cruise ahead."));
        assertTrue(GuestAccess.shows(main, main.getString(R.string.welcome_meeting))); // the page's title (its app bar, outside a CoordinatorLayout, never reported its offset, so the title stayed blank)
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("\\w{3} \\d\\d \\w{3} from 17:00 to 17:30"))); // day 1's meeting, welcome.json
        // the welcome's media (welcome.json's picture) fills its carousel above the text, not an empty 120dp band
        assertTrue(GuestAccess.carouselPicture(main));
        Screenshot.save(main.getWindow().getDecorView(), "welcome-meetings");
        // each meeting's place stands right under its time (an empty line between put it beside the next meeting)
        View place = GuestAccess.find(main.getWindow().getDecorView(), "Location: Main Theatre, Deck 6");
        assertTrue(place.getTop() - ((View) place.getParent()).findViewById(R.id.date).getBottom() < place.getHeight() / 2);
        assertEquals("English", ((android.widget.TextView) ((View) place.getParent()).findViewById(R.id.language)).getText().toString()); // the language it is held in (the line stood blank)

        GuestAccess.click(main, "Things to do");
        assertTrue(GuestAccess.appears(main, "Restaurants"));
    }
}
