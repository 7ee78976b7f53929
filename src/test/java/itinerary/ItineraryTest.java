package itinerary;

import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 19: the itinerary opens from its QR code and lists the ports of the stub cruise (stubs/ship/data/ship.json). */
@RunWith(RobolectricTestRunner.class)
public class ItineraryTest {

    @Test
    public void listsTheCruisePorts() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.ITINERARY, null);
        // From today (cruise day 2, at sea) on
        assertTrue(GuestAccess.shows(main, "At sea"));
        assertTrue(GuestAccess.shows(main, "Bellavista"));
    }
}
