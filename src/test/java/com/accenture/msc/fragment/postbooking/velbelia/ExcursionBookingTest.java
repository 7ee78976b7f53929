package com.accenture.msc.fragment.postbooking.velbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.velbelia.VelbeliaPackage;
import com.accenture.msc.model.velbelia.VelbeliaReservation.VelbeliaExcursionInterface;
import com.android.volley.VolleyError;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.BaseFragment;
import app.features.QrCodeLinkHandler;
import start.StubWorld;

/** Job 16: an excursion opened from its QR code, and the Explorer package, are booked for a passenger (stubs/ship/data/excursions.json). */
@RunWith(RobolectricTestRunner.class)
public class ExcursionBookingTest {

    @Test
    public void excursionIsBookedForAPassenger() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        QrCodeLinkHandler.open(new QrCodeLink(null, QrCodeLink.QrCodeEnum.VELBELIA).setElementSubIdR("X401"), (BaseFragment) main.getCurrentFragment());
        assertTrue(GuestAccess.appears(main, "Hill villages and tasting"));
        assertTrue(GuestAccess.appears(main, "€ 85.00"));
        main.findViewById(R.id.restaurant_card_button_book).performClick();
        StubWorld.idle(2000);
        // Passenger selection: John Miller is preselected; the language picks the only date and departure.
        GuestAccess.click(main, "ENGLISH");
        main.findViewById(R.id.button_wellness_1_9_next).performClick();
        StubWorld.idle(2000);
        assertTrue(StubWorld.idleUntil(() -> StubWorld.texts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Excursions are charged to your cruise card."))));
        main.findViewById(R.id.yes_button).performClick();
        assertTrue(GuestAccess.appears(main, "Ticket delivery in your cabin"));

        // The next answer of the excursion's guests names John's booking.
        VelbeliaFlowFragment flow = (VelbeliaFlowFragment) main.getCurrentFragment().getChildFragmentManager().getFragments().get(0);
        assertEquals("Hill villages and tasting", johnsBooking(flow, VelbeliaFlowFragment.findBookingState(flow).getReservation().getTour()));
    }

    /** The itinerary's Explorer package (X301 + X601) is booked for John from the ports list; he then has its excursions. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void explorerPackageIsBooked() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.VELBELIA, null);
        assertTrue(GuestAccess.appears(main, "Explorer package"));
        GuestAccess.click(main, "Explorer package");
        assertTrue(StubWorld.idleUntil(() -> find(main.getSupportFragmentManager(), VelbeliaExplorerPackCardFragment.class) != null));
        find(main.getSupportFragmentManager(), VelbeliaExplorerPackCardFragment.class).requireView().findViewById(R.id.button_book).performClick();
        StubWorld.idle(2000);
        GuestAccess.click(main, "ENGLISH");
        main.findViewById(R.id.button_wellness_1_9_next).performClick();
        assertTrue(StubWorld.idleUntil(() -> main.findViewById(R.id.yes_button) != null));
        main.findViewById(R.id.yes_button).performClick();
        assertTrue(GuestAccess.appears(main, "Ticket delivery in your cabin"));

        VelbeliaFlowFragment flow = (VelbeliaFlowFragment) main.getCurrentFragment().getChildFragmentManager().getFragments().get(0);
        assertEquals("Old town walk", johnsBooking(flow, ((VelbeliaPackage) VelbeliaFlowFragment.findBookingState(flow).getReservation().getTour()).getExcursionList().get(0)));
    }

    /** The excursion that the next answer of the excursion's guests names as John's booking. */
    private static String johnsBooking(VelbeliaFlowFragment flow, VelbeliaExcursionInterface excursion) throws InterruptedException {
        TravelMates[] next = {null};
        flow.getPresenter().getPassengerService().getTravelMatesVelbelia(new ErrorAwareListener<TravelMates>(TravelMates.class) {
            @Override public void onResponse(TravelMates mates) { next[0] = mates; }
            @Override public void onErrorResponse(VolleyError error) {}
        }, excursion);
        assertTrue(StubWorld.idleUntil(() -> next[0] != null));
        return TravelMates.getLoggedPassenger(next[0].getChildren()).getExcursion().getName();
    }

    private static Fragment find(FragmentManager fragments, Class<?> type) {
        for (Fragment f : fragments.getFragments()) {
            Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }
}
