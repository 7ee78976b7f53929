package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.fragment.map.brinovo.KidsMapFragment;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.accenture.msc.fragment.map.brinovo.SearchMapFragment;
import com.brinovo.android.backspin.api.BackspinSdk;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import start.BookingShots;
import start.StubWorld;
import start.Screenshot;

/**
 * Job 22: the indoor map (stubs/map/data/venue.json on the map server, stubs/ship/data/poi.json on the ship server): a POI found
 * through the map's search bar (the ship's POIs joined to the map server's venues), the position from beacons
 * (stubs/map/data/scans.json replayed through the SDK's scan simulator) and a route to the POI, computed by the SDK over the
 * map server's navigation graph; the map's own close leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the map's marker labels are measured text
@Config(shadows = {NoEgl.class, GlesCapabilities.class}, instrumentedPackages = {"org.rajawali3d.renderer", "org.rajawali3d.util"})
public class MapRouteTest {

    /**
     * Standing on deck 6, the guest opens the ship map from the tools (which starts scanning and positioning), types in its
     * search bar and picks the Kids Club (deck 5) from the results, taps its Directions and starts the route: its turn-by-turn
     * begins a level down; the deck list reads.
     */
    @Test
    public void routeToPoiShowsItsFirstDirection() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        assertTrue(StubWorld.idleUntil(MscApplication.getSessionManager()::isSdkReady));
        MapDevice.prepare();
        MapDevice.openMap(main);
        assertTrue(StubWorld.idleUntil(() -> BackspinSdk.Scan.isScanning() && BackspinSdk.Position.isPositioning()));
        MapDevice.drawFirstFrame(main);
        EditText searchBar = main.findViewById(R.id.search_bar);
        // The header's icons show their images with a size (the route's cancel waits for a route); the search bar its hint; the side view's toggle its own words, below the header
        for (int id : new int[] {R.id.search, R.id.time, R.id.x_cancel}) {
            ImageView icon = main.findViewById(id);
            assertTrue(icon.isShown() && icon.getDrawable() != null && icon.getWidth() > 0 && icon.getHeight() > 0);
        }
        assertTrue(!main.findViewById(R.id.icon_cancel).isShown());
        assertEquals(main.getString(R.string.map_search_hint), String.valueOf(searchBar.getHint()));
        Rect header = new Rect(), toggle = new Rect(), result = new Rect();
        main.findViewById(R.id.top_layout).getGlobalVisibleRect(header);
        GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.map_hide_side_view)).getGlobalVisibleRect(toggle);
        assertTrue(toggle.top >= header.bottom);
        // The side view shows the ship's picture that the bootstrap names (its image view was 0 px high, with no picture)
        ImageView ship = main.findViewById(R.id.ship_view);
        assertTrue(StubWorld.idleUntil(() -> ship.getDrawable() != null) && ship.isShown() && ship.getHeight() > 0);
        // The header's history icon: an empty history says so, its clear buttons wait for its Clear link; Done opens the search.
        GuestAccess.tap(main.findViewById(R.id.time)); // the history icon shows no word: by its id
        assertTrue(GuestAccess.appears(main, main.getString(R.string.map_search_history_empty)) && !GuestAccess.shows(main, main.getString(R.string.clear)));
        GuestAccess.click(main, main.getString(R.string.done));
        assertTrue(StubWorld.idleUntil(() -> shown(main.getSupportFragmentManager(), SearchMapFragment.class) != null));
        searchBar.setText("Old Library"); // poi.json's POI whose venue the map lacks is not offered (MapManager.filterPoisWithVenues)
        assertTrue(GuestAccess.appears(main, main.getString(R.string.search_no_data_found)) && !GuestAccess.shows(main, "Old Library, Deck 7"));
        searchBar.setText("deck 5"); // a deck finds its places
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Kids Club, Deck 5") && GuestAccess.shows(main, "La Pergola Restaurant, Deck 5") && !GuestAccess.shows(main, "Sky Lounge, Deck 6")));
        searchBar.setText(""); // a cleared bar shows the categories again
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Bars & Lounges") && GuestAccess.shows(main, main.getString(R.string.search_browse_by_category)) && !GuestAccess.shows(main, "Kids Club, Deck 5")));
        GuestAccess.click(main, "Family"); // a category lists its places; Back returns to the categories
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Kids Club, Deck 5") && !GuestAccess.shows(main, "Sky Lounge, Deck 6")));
        GuestAccess.back(main, "Bars & Lounges");
        searchBar.setText("kids");
        assertTrue(GuestAccess.appears(main, "Kids Club, Deck 5") && GuestAccess.find(main.getWindow().getDecorView(), "Kids Club, Deck 5").getGlobalVisibleRect(result) && searchBar.getGlobalVisibleRect(header) && result.top >= header.bottom); // the result rows lie below the search bar
        TextView glyph = ((View) GuestAccess.find(main.getWindow().getDecorView(), "Kids Club, Deck 5").getParent().getParent()).findViewById(android.R.id.icon);
        assertTrue(glyph.getPaint().hasGlyph(glyph.getText().toString())); // the row's icon is drawn, not a missing-glyph box
        GuestAccess.click(main, "Kids Club, Deck 5");
        assertEquals("Kids Club, Deck 5", searchBar.getText().toString());
        assertEquals("Kids Club", MapMasterFragment.findMapState(shown(main.getSupportFragmentManager(), MapMasterFragment.class)).getCurrentVenue().getName());
        MapDevice.drawFirstFrame(main);
        String directions = main.getString(R.string.map_directions); // the info window's wayfind icon
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.sized(main, directions)));
        GuestAccess.click(main, directions);
        View cursor = main.findViewById(R.id.btn_cursor);
        assertTrue(StubWorld.idleUntil(cursor::isShown));
        ImageView cancel = main.findViewById(R.id.icon_cancel); // the route's cancel shows its image with a size
        assertTrue(StubWorld.idleUntil(() -> cancel.isShown() && cancel.getDrawable() != null && cancel.getWidth() > 0 && cancel.getHeight() > 0));
        MapDevice.replayScan();
        assertTrue(StubWorld.idleUntil(() -> shown(main.getSupportFragmentManager(), KidsMapFragment.class).getCurrentPosition() != null));
        assertEquals(6, shown(main.getSupportFragmentManager(), KidsMapFragment.class).getCurrentPosition().getLevel()); // the recorded scan of deck 6
        // The first position takes the map to the guest's deck: the guest taps once its plan is shown (the SDK ignores a start while it switches).
        assertTrue(StubWorld.idleUntil(() -> !shown(main.getSupportFragmentManager(), KidsMapFragment.class).isLevelSwitching()));
        GuestAccess.click(main, main.getString(R.string.map_start_route)); // the route's start: an icon the app draws, by its word
        TextView direction = main.findViewById(R.id.txt_destination);
        String levelDown = main.getString(R.string.map_navigation_route_direction_bear_level_down);
        assertTrue(direction.getText().toString(), StubWorld.idleUntil(() -> levelDown.contentEquals(direction.getText())));
        // The deck list: each deck's number on its row's colour, the selected one too.
        List<TextView> decks = new ArrayList<>();
        collect(main.getWindow().getDecorView(), decks);
        assertTrue(decks.size() >= 2);
        for (TextView deck : decks) {
            View row = (View) deck.getParent();
            int background = row.getBackground() instanceof ColorDrawable ? ((ColorDrawable) row.getBackground()).getColor() : Color.WHITE;
            assertTrue(deck.getText() + " on its row", row.getId() == R.id.root_layout && background != deck.getCurrentTextColor());
        }
        Screenshot.save(main, "map-route");
        // The map's own close control leaves it.
        GuestAccess.click(main, main.getString(R.string.close));
        assertNull(BookingShots.screen(main, MapMasterFragment.class));
        // Opened again, the header's history holds the search that found the club, its row only the entry: the entry searches again, Back returns to the history.
        MapDevice.openMap(main);
        assertTrue(StubWorld.idleUntil(() -> main.findViewById(R.id.time) != null && main.findViewById(R.id.time).isShown()));
        GuestAccess.tap(main.findViewById(R.id.time));
        assertTrue(GuestAccess.appears(main, "kids"));
        View entry = GuestAccess.find(main.getWindow().getDecorView(), "kids");
        assertEquals(entry.getHeight(), ((View) entry.getParent()).getHeight()); // no blank buttons above the entry
        GuestAccess.click(main, "kids");
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), StubWorld.idleUntil(() -> GuestAccess.shows(main, "Kids Club, Deck 5") && "kids".equals(((EditText) main.findViewById(R.id.search_bar)).getText().toString())));
        GuestAccess.back(main, main.getString(R.string.clear));
        assertTrue(shown(main.getSupportFragmentManager(), SearchMapFragment.class) == null && GuestAccess.shows(main, main.getString(R.string.done)));
        // Its Clear link offers the Clear button, which empties the history: the buttons go with the entry.
        GuestAccess.click(main, main.getString(R.string.clear));
        GuestAccess.click(main, main.getString(R.string.clear));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.map_search_history_empty)) && !GuestAccess.shows(main, main.getString(R.string.clear)));
    }

    /** The shown deck numbers of the level list. */
    private static void collect(View view, List<TextView> decks) {
        if (!view.isShown()) return;
        if (view.getId() == R.id.text_item && view instanceof TextView) decks.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), decks);
    }

    /** The resumed fragment of that type on screen, or null. */
    private static <T extends Fragment> T shown(FragmentManager fragments, Class<T> type) {
        for (Fragment f : fragments.getFragments()) {
            T found = type.isInstance(f) && f.isResumed() ? type.cast(f) : shown(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }
}
