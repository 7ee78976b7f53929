package itinerary;

import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 19: the itinerary opens from its QR code and lists the ports of the stub cruise (stubs/ship/data/ship.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ItineraryTest {

    @Test
    public void listsTheCruisePorts() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.ITINERARY, null);
        // From today (cruise day 2, at sea) on
        assertTrue(GuestAccess.appears(main, "At sea"));
        assertTrue(GuestAccess.appears(main, "Bellavista"));
    }

    /** A port's card (its QR code) leads to things to see and their useful info, where and what to eat; the departure port's card to how to reach it. */
    @Test
    public void portCardOpensItsGuides() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.ITINERARYPORT, "BLV");
        GuestAccess.click(main, "Itinerary top things");
        GuestAccess.click(main, "Old town of Bellavista");
        assertTrue(GuestAccess.appears(main, "Old town of Bellavista, Southland."));
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.ITINERARYPORT, "BLV");
        GuestAccess.click(main, "Itinerary where eat");
        assertTrue(GuestAccess.appears(main, "Harbour restaurant, Bellavista"));
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.ITINERARYPORT, "BLV");
        GuestAccess.click(main, "Itinerary what to eat");
        assertTrue(GuestAccess.appears(main, "Local speciality of Bellavista"));
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.ITINERARYPORT, "1");
        GuestAccess.click(main, "Itinerary reach port plane");
        assertTrue(GuestAccess.appears(main, "Porto Alto airport is 12 km away; shuttles leave every 30 minutes."));
    }
}
