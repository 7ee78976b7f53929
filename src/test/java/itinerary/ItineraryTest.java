package itinerary;

import static org.junit.Assert.assertTrue;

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
import start.StubWorld;
import start.Screenshot;

/** Jobs 7 and 19: the hub's tool grid opens the itinerary, which lists the ports of the stub cruise (stubs/ship/data/ship.json) and shows the ship's position. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {NoEgl.class, GlesCapabilities.class}, instrumentedPackages = {"org.rajawali3d.renderer", "org.rajawali3d.util"}) // the ship map, opened by the port card's excursion desk
public class ItineraryTest {

    @Test
    public void listsTheCruisePortsAndTheShipsPosition() throws Exception {
        MainActivity main = openItinerary();
        // From today (cruise day 2, at sea) on
        assertTrue(GuestAccess.appears(main, "At sea"));
        assertTrue(GuestAccess.appears(main, "Bellavista"));
        assertTrue(GuestAccess.shows(main, "Day 2 | " + main.getString(R.string.today)) && !GuestAccess.shows(main, main.getString(R.string.today))); // the row reads its date once
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd MMM", java.util.Locale.ENGLISH); // format 5, the ship's UTC day
        day.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        assertTrue(GuestAccess.shows(main, "Day 3 | " + day.format(new java.util.Date(System.currentTimeMillis() + 86_400_000L)))); // cruise day 3 is tomorrow's date
        android.widget.ImageView route = main.findViewById(R.id.itinerary_image_view);
        assertTrue(StubWorld.idleUntil(() -> route.getDrawable() != null && route.getDrawable().getIntrinsicWidth() > 100)); // the itinerary's map under the ports (a placeholder: the ship sent none)
        // At sea between Porto Alto and Bellavista: heading south (172°, from one to the other) at 18.5 knots, somewhere between the two ports.
        GuestAccess.click(main, main.getString(R.string.itinerary_ship_navigation_info));
        String knots = "18.5 " + main.getString(R.string.ship_real_position_knots), north = " " + main.getString(R.string.ship_real_position_n);
        assertTrue(GuestAccess.appears(main, knots) && GuestAccess.shows(main, "172° " + main.getString(R.string.ship_real_position_s))); // its heading's angle and direction (it read 90° East whatever the route)
        String latitude = StubWorld.texts(main.getWindow().getDecorView()).stream().filter(t -> t.endsWith(north)).findFirst().orElse("0" + north);
        double degrees = Double.parseDouble(latitude.substring(0, latitude.length() - north.length()));
        assertTrue(latitude, degrees <= 44.405 && degrees >= 41.9);
        Screenshot.save(main, "itinerary-ship-position");
        GuestAccess.click(main, main.getString(R.string.guest_position_zoom_out)); // the overview map: its button dims, the detail map's lights up (both stayed dimmed)
        assertTrue(main.findViewById(R.id.zoom_on).getAlpha() == 1f && main.findViewById(R.id.zoom_off).getAlpha() < 1f);
    }

    /** On embarkation day, the departure port's card tells how to reach it; a port's card leads to things to see and their useful info, where and what to eat. */
    @Test
    public void portCardOpensItsGuides() throws Exception {
        StubWorld.start();
        int day = StubWorld.ship.setCurrentDay(1); // days before today's don't open (the list's own rule)
        try {
            MainActivity main = openItinerary();
            GuestAccess.click(main, "Porto Alto");
            assertTrue(!GuestAccess.shows(main, main.getString(R.string.itinerary_all_aboard))
                    && !GuestAccess.above(main, main.getString(R.string.itinerary_departure) + ": ", "18:00")); // the departure card hides the port-of-call times, and reads its departure time on one line
            GuestAccess.click(main, "By plane");
            assertTrue(GuestAccess.appears(main, "Porto Alto airport is 12 km away; shuttles leave every 30 minutes."));
            GuestAccess.back(main, "Bellavista");
            GuestAccess.click(main, "Bellavista");
            assertTrue(GuestAccess.carouselPicture(main) && GuestAccess.find(main.getWindow().getDecorView(), "Bellavista, Southland").getGlobalVisibleRect(new android.graphics.Rect())); // the port's picture (ship.json's media gallery) fills its 200dp (it stood empty), its name under it on the first screen (it sat at the card's end)
            assertTrue(GuestAccess.beside(main, "Discover attractions", "Best restaurants")); // the card's guides stand apart (they ran together: "Discover attractionsBest restaurants")
            android.view.View date = main.findViewById(R.id.port_date), guides = main.findViewById(R.id.cardRecycler);
            assertTrue(guides.getTop() - date.getBottom() < date.getHeight()); // the guides follow the date (three blank lines of the departure card's texts stood between)
            GuestAccess.click(main, "Top things to do");
            assertTrue(GuestAccess.appears(main, "Old town of Bellavista") && GuestAccess.find(main.getWindow().getDecorView(), "Old town of Bellavista").getGlobalVisibleRect(new android.graphics.Rect())
                    && GuestAccess.above(main, "Old town of Bellavista", "Sightseeing")); // its row keeps the picture to a thumbnail, headed by the name on screen (it came last, after blank lines)
            GuestAccess.click(main, "Old town of Bellavista");
            assertTrue(GuestAccess.appears(main, "Old town of Bellavista, Southland."));
            // the sight's picture (the port's) fills its carousel, and "See excursions" heads only a list of excursions (it stood alone, over none)
            assertTrue(GuestAccess.carouselPicture(main) && !GuestAccess.shows(main, main.getString(R.string.title_see_excursion_attraction)));
            GuestAccess.back(main, "Where to eat");
            GuestAccess.click(main, "Where to eat");
            assertTrue(GuestAccess.appears(main, "Harbour restaurant, Bellavista") && GuestAccess.above(main, "Harbour restaurant, Bellavista", "Harbour front, Bellavista")); // the name heads its row (it came last, under its address and a line)
            assertTrue(GuestAccess.shows(main, main.getString(R.string.itinerary_where_eat)) && GuestAccess.shows(main, main.getString(R.string.close))); // its header: title and Close (it had none)
            main.onBackPressed();
            StubWorld.idle(2000);
            GuestAccess.back(main, "Where to eat");
            BookingShots.rowWord(main, R.id.cardRecycler, -1); // the card's guides, a carousel: swiped to its last
            GuestAccess.click(main, "What to eat");
            assertTrue(GuestAccess.appears(main, "Local speciality of Bellavista"));
            // The card's excursion desk opens the ship map at the desk (the itinerary's excursionCenter, a venue of stubs/map/data/venue.json); it did nothing.
            GuestAccess.back(main, "Visit the excursion desk");
            MapDevice.prepare();
            GuestAccess.click(main, "Visit the excursion desk");
            assertTrue(StubWorld.idleUntil(() -> {
                MapMasterFragment map = BookingShots.screen(main, MapMasterFragment.class);
                return map != null && MapMasterFragment.findMapState(map).getCurrentVenue() != null && "Excursion desk".equals(MapMasterFragment.findMapState(map).getCurrentVenue().getName());
            }));
        } finally {
            StubWorld.ship.setCurrentDay(day);
        }
    }

    /** The app launched, logged in on board, and the itinerary's tile of the hub's tools tapped. */
    private static MainActivity openItinerary() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
        GuestAccess.click(main, main.getString(R.string.toolkit_itinerary));
        return main;
    }
}
