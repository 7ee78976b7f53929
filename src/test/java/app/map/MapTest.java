package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.PointOfInterest.Poi;
import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.venue.Venue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import start.StubWorld;

/** Job 22: the indoor map (stubs/map/data/venue.json on the map server, stubs/ship/data/poi.json on the ship server). */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * The on-board login starts the map SDK through MapManager: the root venue, its levels and venues load from
     * the map server, and the ship's POIs are joined to them (a POI naming no venue of the map is dropped;
     * the POIs come by category name).
     */
    @Test
    public void venuesAndLevelsLoad() throws Exception {
        GuestAccess.loggedIn();
        MapManager maps = MscApplication.getSessionManager();
        assertTrue(StubWorld.idleUntil(maps::isSdkReady));
        assertEquals("MSC Stub Ship", BackspinSdk.Data.getRootVenue().getName());
        List<String> levels = new ArrayList<>();
        for (Level level : BackspinSdk.Data.getLevels()) levels.add(level.getLevelNumber() + " " + level.getLevelName());
        assertEquals(List.of("5 Deck 5", "6 Deck 6"), levels);
        List<String> venues = new ArrayList<>();
        for (Venue venue : maps.getVenues()) venues.add(venue.getName());
        assertEquals(List.of("Sky Lounge", "La Pergola Restaurant", "Kids Club"), venues);
        List<String> pois = new ArrayList<>();
        for (Poi poi : maps.getPois()) pois.add(poi.getDescription());
        assertEquals(List.of("Sky Lounge", "Kids Club", "La Pergola Restaurant"), pois); // by category name
    }
}
