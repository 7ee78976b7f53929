package app.cruises;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.map.GlesCapabilities;
import app.map.MapDevice;
import app.map.NoEgl;
import start.BookingShots;
import start.Screenshot;
import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {NoEgl.class, GlesCapabilities.class}, instrumentedPackages = {"org.rajawali3d.renderer", "org.rajawali3d.util"}) // the ship map, opened by the desk's wayfinder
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
        // A destination's name heads its words, and no empty opening-times block follows them (a blank under each row).
        View name = GuestAccess.find(main.getWindow().getDecorView(), "Northern Europe"), words = GuestAccess.find(main.getWindow().getDecorView(), "Fjords and capitals");
        assertTrue(name.getTop() < words.getTop() && ((View) words.getParent()).getHeight() - words.getBottom() < words.getHeight());
        GuestAccess.click(main, "Caribbean");
        assertTrue(GuestAccess.appears(main, "Seven nights from Miami to the islands.") && GuestAccess.sized(main, "Seven nights from Miami to the islands."));
        assertTrue(GuestAccess.carouselPicture(main)); // the destination's picture, from the ship
        Screenshot.save(main.getWindow().getDecorView(), "future-cruises");
        // The menu's other entries: the fleet's list, the on board offer's and the consultants' cards.
        assertTrue(opens(main, "Future cruises", "Our ships", "Aurora") && GuestAccess.carouselPicture(main)); // the fleet's picture above its ships (an empty band)
        ImageView badge = ((View) GuestAccess.find(main.getWindow().getDecorView(), "Aurora").getParent()).findViewById(R.id.icon_new); // Aurora is new (newShip): its badge shows, small
        assertTrue(badge.isShown() && badge.getDrawable() != null && badge.getHeight() > 0 && badge.getWidth() > 0 && badge.getWidth() < main.getWindow().getDecorView().getWidth() / 4);
        GuestAccess.click(main, "Aurora");
        assertTrue(GuestAccess.appears(main, "Twenty decks, six pools.")); // a ship's card, by its id
        assertTrue(opens(main, "Future cruises", "Our on board offer", "A reduced deposit for a cruise booked on board.")
                && opens(main, "Future cruises", "Our consultants", "Find the consultants on deck 6, every sea day."));
        // The menu's wayfinder icon opens the ship map at the Future Cruise Desk (its location's mapId, a venue of stubs/map/data/venue.json); it was hidden.
        GuestAccess.click(main, "Cruise info");
        GuestAccess.click(main, "Future cruises");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Future Cruise Desk")));
        MapDevice.prepare();
        GuestAccess.tap(StubWorld.shown(main, R.id.imageNavigon));
        assertTrue(StubWorld.idleUntil(() -> {
            MapMasterFragment map = BookingShots.screen(main, MapMasterFragment.class);
            return map != null && MapMasterFragment.findMapState(map).getCurrentVenue() != null && "Future Cruise Desk".equals(MapMasterFragment.findMapState(map).getCurrentVenue().getName());
        }));
    }

    /** Job 30: the useful-info menu's foundation entry opens its menu from the ship server; its projects list opens a project's card. */
    @Test
    public void foundationProjects() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, "Cruise info");
        GuestAccess.click(main, "MSC Foundation");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Projects") && GuestAccess.shows(main, "Statute")));
        assertTrue(GuestAccess.carouselPicture(main)); // the foundation's picture (an empty band)
        GuestAccess.click(main, "Projects");
        assertTrue(GuestAccess.appears(main, "School boats"));
        GuestAccess.click(main, "School boats");
        assertTrue(GuestAccess.appears(main, "Boats take children of the islands to school."));
        // The menu's How we work and Mission pages.
        assertTrue(opens(main, "MSC Foundation", "How we work", "Each project is chosen with the people it serves.")
                && opens(main, "MSC Foundation", "Mission", "Protecting the sea and the people who live by it."));
    }

    /** Cruise info's menu entry, then its row: whether the screen shows the words (stubs/ship/data/futurecruises.json). */
    private static boolean opens(MainActivity main, String menu, String row, String words) throws Exception {
        GuestAccess.click(main, "Cruise info");
        GuestAccess.click(main, menu);
        GuestAccess.click(main, row);
        return GuestAccess.appears(main, words);
    }
}
