package com.accenture.msc.fragment.postbooking.velbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.android.volley.VolleyError;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.BaseFragment;
import app.features.QrCodeLinkHandler;
import start.StubWorld;

/** Job 16: an excursion opened from its QR code is booked for a passenger (X401 of stubs/ship/data/excursions.json). */
@RunWith(RobolectricTestRunner.class)
public class ExcursionBookingTest {

    @Test
    public void excursionIsBookedForAPassenger() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        QrCodeLinkHandler.open(new QrCodeLink(null, QrCodeLink.QrCodeEnum.VELBELIA).setElementSubIdR("X401"), (BaseFragment) main.getCurrentFragment());
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Hill villages and tasting")));
        assertTrue(GuestAccess.appears(main, "€ 85.00"));
        main.findViewById(R.id.restaurant_card_button_book).performClick();
        StubWorld.idle(2000);
        // Passenger selection: John Miller is preselected; the language picks the only date and departure.
        GuestAccess.click(main, "ENGLISH");
        main.findViewById(R.id.button_wellness_1_9_next).performClick();
        StubWorld.idle(2000);
        assertTrue(StubWorld.idleUntil(() -> StubWorld.texts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Excursions are charged to your cruise card."))));
        main.findViewById(R.id.yes_button).performClick();
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Ticket delivery in your cabin")));

        // The next answer of the excursion's guests names John's booking.
        VelbeliaFlowFragment flow = (VelbeliaFlowFragment) main.getCurrentFragment().getChildFragmentManager().getFragments().get(0);
        TravelMates[] next = {null};
        flow.getPresenter().getPassengerService().getTravelMatesVelbelia(new ErrorAwareListener<TravelMates>(TravelMates.class) {
            @Override public void onResponse(TravelMates mates) { next[0] = mates; }
            @Override public void onErrorResponse(VolleyError error) {}
        }, VelbeliaFlowFragment.findBookingState(flow).getReservation().getTour());
        assertTrue(StubWorld.idleUntil(() -> next[0] != null));
        assertEquals("Hill villages and tasting", TravelMates.getLoggedPassenger(next[0].getChildren()).getExcursion().getName());
    }
}
