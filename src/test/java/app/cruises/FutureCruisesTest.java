package app.cruises;

import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
public class FutureCruisesTest {

    /** Job 30: the future cruises link opens the consultant's menu, listing its entries from the ship server. */
    @Test
    public void futureCruisesList() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.FUTURECRUISES, null);
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Destinations") && GuestAccess.shows(main, "Our ships")));
    }
}
