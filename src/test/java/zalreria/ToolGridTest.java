package zalreria;

import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the home's tools tab opens the tool grid, and a tile of the grid opens its tool (the itinerary). */
@RunWith(RobolectricTestRunner.class)
public class ToolGridTest {

    @Test
    public void aToolOpensFromTheGrid() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
        GuestAccess.click(main, main.getString(R.string.toolkit_itinerary));
        assertTrue(GuestAccess.appears(main, "Bellavista"));
    }
}
