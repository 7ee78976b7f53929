package app.cruises;

import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.Screenshot;
import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FutureCruisesTest {

    /**
     * Job 30: the useful-info menu's future cruises entry opens the consultant's menu from the ship server; its destinations
     * entry lists the destinations, and a destination opens its card.
     */
    @Test
    public void futureCruisesList() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, "Cruise info");
        GuestAccess.click(main, "Future cruises");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Destinations") && GuestAccess.shows(main, "Our ships")));
        GuestAccess.click(main, "Destinations");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Northern Europe") && GuestAccess.shows(main, "Caribbean")));
        GuestAccess.click(main, "Caribbean");
        assertTrue(GuestAccess.appears(main, "Seven nights from Miami to the islands.") && GuestAccess.sized(main, "Seven nights from Miami to the islands."));
        assertTrue(GuestAccess.carouselPicture(main)); // the destination's picture, from the ship
        Screenshot.save(main.getWindow().getDecorView(), "future-cruises");
    }

    /** Job 30: the useful-info menu's foundation entry opens its menu from the ship server; its projects list opens a project's card. */
    @Test
    public void foundationProjects() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, "Cruise info");
        GuestAccess.click(main, "MSC Foundation");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Projects") && GuestAccess.shows(main, "Statute")));
        GuestAccess.click(main, "Projects");
        assertTrue(GuestAccess.appears(main, "School boats"));
        GuestAccess.click(main, "School boats");
        assertTrue(GuestAccess.appears(main, "Boats take children of the islands to school."));
    }
}
