package app.map;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;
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
import com.accenture.msc.fragment.map.brinovo.SearchMapFragment;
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

/** Job 22: a route from the guest's position to a POI, computed by the SDK over the map server's navigation graph. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the map's marker labels are measured text
@Config(shadows = {NoEgl.class, GlesCapabilities.class}, instrumentedPackages = {"org.rajawali3d.renderer", "org.rajawali3d.util"})
public class MapRouteTest {

    /** Standing on deck 6, the guest opens the ship map from the tools, finds the Kids Club (deck 5), taps its wayfind icon and starts the route: its turn-by-turn begins a level down; the deck list reads. */
    @Test
    public void routeToPoiShowsItsFirstDirection() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        assertTrue(StubWorld.idleUntil(MscApplication.getSessionManager()::isSdkReady));
        MapDevice.prepare();
        MapDevice.openMap(main);
        MapDevice.drawFirstFrame(main);
        EditText searchBar = main.findViewById(R.id.search_bar);
        searchBar.performClick();
        assertTrue(StubWorld.idleUntil(() -> shown(main.getSupportFragmentManager(), SearchMapFragment.class) != null));
        searchBar.setText("kids");
        assertTrue(GuestAccess.appears(main, "Kids Club, Deck 5"));
        GuestAccess.click(main, "Kids Club, Deck 5");
        MapDevice.drawFirstFrame(main);
        View wayfind = (View) main.findViewById(R.id.arrow_wayfinder).getParent(); // the info window's wayfind icon
        assertTrue(StubWorld.idleUntil(() -> wayfind.isShown() && wayfind.getWidth() > 0 && wayfind.getHeight() > 0));
        wayfind.performClick();
        View cursor = main.findViewById(R.id.btn_cursor);
        assertTrue(StubWorld.idleUntil(cursor::isShown));
        ImageView cancel = main.findViewById(R.id.icon_cancel); // the route's cancel shows its image with a size
        assertTrue(StubWorld.idleUntil(() -> cancel.isShown() && cancel.getDrawable() != null && cancel.getWidth() > 0 && cancel.getHeight() > 0));
        MapDevice.replayScan();
        assertTrue(StubWorld.idleUntil(() -> shown(main.getSupportFragmentManager(), KidsMapFragment.class).getCurrentPosition() != null));
        // The first position takes the map to the guest's deck: the guest taps once its plan is shown (the SDK ignores a start while it switches).
        assertTrue(StubWorld.idleUntil(() -> !shown(main.getSupportFragmentManager(), KidsMapFragment.class).isLevelSwitching()));
        cursor.performClick();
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
