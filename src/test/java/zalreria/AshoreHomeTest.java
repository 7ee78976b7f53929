package zalreria;

import static org.junit.Assert.assertTrue;


import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StubWorld;

/** Job 7 ashore: after a booking login away from the ship, the home shows the guest's cruise and the profile the guest's data (valretia_get_me). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AshoreHomeTest {

    @Test
    public void homeShowsTheGuestsCruise() throws Exception {
        StubWorld.start();
        StubWorld.ashore();
        MainActivity main = (MainActivity) StubWorld.launch();
        StubWorld.bookingLogin(main, "40001234", "Anna", "Rossi");
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getLoggedAccount() != null && GuestAccess.shows(main, "Sea Wanderer")));
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Porto Alto")));
        // The things-to-do and cruise-info tabs: the ashore menu (InformationArchitecture).
        GuestAccess.click(main, "Tab bar things to do");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Before you sail") && GuestAccess.shows(main, "Shore excursions")));
        GuestAccess.click(main, "Tab bar cruise info");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Your cruise") && GuestAccess.shows(main, "Embarkation procedure")));
        GuestAccess.click(main, "Tab bar profile");
        assertTrue(GuestAccess.appears(main, "CA1290044"));
    }
}
