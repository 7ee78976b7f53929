package tutorial;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import app.session.TutorialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.Screenshot;
import start.StubWorld;

/** Job 33: a new guest pages through the tutorial, then the welcome meetings and the things-to-do menu of the bootstrap open. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeAndTutorialTest {

    @Test
    public void tutorialThenMeetingsAndThingsToDo() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        // The hub's default section: the tutorial the app fetched at login, while the guest hasn't finished it.
        main.findCurrentScreen().openDefaultSection();
        StubWorld.idle(2000);
        assertTrue(GuestAccess.appears(main, "Welcome aboard"));
        assertFalse(GuestAccess.shows(main, main.getString(R.string.tutorial_start)));
        ((ViewPager) main.findViewById(R.id.carousel)).setCurrentItem(1);
        StubWorld.idle(1000);
        GuestAccess.click(main, main.getString(R.string.tutorial_start));
        assertTrue(TutorialManager.isOnboardTutorialCompleted());
    }

    /** The useful-info menu opens the welcome meetings; the things-to-do menu lists the restaurants. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void welcomeMeetingsAndThingsToDo() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, "Tab bar cruise info");
        GuestAccess.click(main, "Welcome meetings");
        assertTrue(GuestAccess.appears(main, "Meet your hosts and learn about the cruise ahead."));
        Screenshot.save(main.getWindow().getDecorView(), "welcome-meetings");

        GuestAccess.click(main, "Tab bar things to do");
        assertTrue(GuestAccess.appears(main, "Restaurants"));
    }
}
