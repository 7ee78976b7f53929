package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import start.StubWorld;

/** Job 22: a POI found through the map's search bar (the ship's POIs joined to the map server's venues). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoEgl.class, instrumentedPackages = "org.rajawali3d.renderer")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapSearchTest {

    /** Typing in the ship map's search bar lists the matching POI with its deck; picking it brings the map back on that venue. */
    @Test
    public void searchBarFindsPoi() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        MapManager maps = MscApplication.getSessionManager();
        assertTrue(StubWorld.idleUntil(maps::isSdkReady));
        MapDevice.prepare();
        MapDevice.openMap(main);
        EditText searchBar = main.findViewById(R.id.search_bar);
        // The header's icons show their images with a size (the route's cancel waits for a route); the search bar its hint; the side view's toggle its own words, below the header
        for (int id : new int[] {R.id.search, R.id.time, R.id.x_cancel}) {
            ImageView icon = main.findViewById(id);
            assertTrue(icon.isShown() && icon.getDrawable() != null && icon.getWidth() > 0 && icon.getHeight() > 0);
        }
        assertTrue(!main.findViewById(R.id.icon_cancel).isShown());
        assertEquals(main.getString(R.string.map_search_hint), String.valueOf(searchBar.getHint()));
        Rect header = new Rect(), toggle = new Rect(), row = new Rect();
        main.findViewById(R.id.top_layout).getGlobalVisibleRect(header);
        GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.map_hide_side_view)).getGlobalVisibleRect(toggle);
        assertTrue(toggle.top >= header.bottom);
        searchBar.performClick();
        StubWorld.idle(2000);
        searchBar.setText("kids");
        StubWorld.idle(1000);
        assertTrue(GuestAccess.appears(main, "Kids Club, Deck 5") && GuestAccess.find(main.getWindow().getDecorView(), "Kids Club, Deck 5").getGlobalVisibleRect(row) && searchBar.getGlobalVisibleRect(header) && row.top >= header.bottom); // the result rows lie below the search bar
        TextView glyph = ((View) GuestAccess.find(main.getWindow().getDecorView(), "Kids Club, Deck 5").getParent().getParent()).findViewById(android.R.id.icon);
        assertTrue(glyph.getPaint().hasGlyph(glyph.getText().toString())); // the row's icon is drawn, not a missing-glyph box
        GuestAccess.click(main, "Kids Club, Deck 5");
        StubWorld.idle(2000);
        assertEquals("Kids Club, Deck 5", searchBar.getText().toString());
        assertEquals("Kids Club", MapMasterFragment.findMapState(master(main.getSupportFragmentManager())).getCurrentVenue().getName());
        // The map's own close control leaves it.
        View close = main.findViewById(R.id.x_cancel);
        assertTrue(close.isShown() && close.getWidth() > 0);
        close.performClick();
        StubWorld.idle(2000);
        assertNull(master(main.getSupportFragmentManager()));
    }

    private static Fragment master(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            Fragment found = f instanceof MapMasterFragment ? f : master(f.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }
}
