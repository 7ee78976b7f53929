package com.accenture.msc.fragment.postbooking.wellness;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.android.volley.VolleyError;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import app.common.BaseFragment;
import app.features.QrCodeLinkHandler;
import start.StubWorld;

/** Job 17: a spa treatment opened from its QR code is reserved (T1 of stubs/ship/data/wellness.json). */
@RunWith(RobolectricTestRunner.class)
public class WellnessReservationTest {

    @Test
    public void treatmentIsReserved() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        QrCodeLinkHandler.open(new QrCodeLink(null, QrCodeLink.QrCodeEnum.SPA).setElementSubIdR("T1"), (BaseFragment) main.getCurrentFragment());
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Relax massage") && GuestAccess.shows(main, "€ 99.00")));
        main.findViewById(R.id.restaurant_card_button_book).performClick();
        StubWorld.idle(2000);
        // John Miller is preselected; then his row, the first free day and its first time.
        main.findViewById(R.id.button_wellness_1_9_next).performClick();
        StubWorld.idle(2000);
        tapFirst(main, R.id.wc_recycle);
        tapFirst(main, android.R.id.list);
        tapFirst(main, R.id.carousel_time);
        main.findViewById(R.id.button_confirm).performClick();
        StubWorld.idle(2000);
        main.findViewById(R.id.button_wellness_1_9_next).performClick();
        StubWorld.idle(2000);
        main.findViewById(R.id.yes_button).performClick();
        assertTrue(GuestAccess.appears(main, "Wellness title purchase reciept"));

        // The next answer of John's free times no longer offers the time he reserved.
        WellnessBookingFragment flow = (WellnessBookingFragment) main.getCurrentFragment().getChildFragmentManager().getFragments().get(0);
        WellnessBookingFragment.WellnessBookingState state = WellnessBookingFragment.findBookingState(flow);
        Date reserved = state.getReservation().isDatePresent(MscApplication.getLoggedAccount().identity);
        assertNotNull(reserved);
        DataTime[] next = {null};
        flow.getPresenter().getWellnessManager().loadAvailability(MscApplication.getLoggedAccount().identity, state.getTreatment(), new ErrorAwareListener<DataTime>(DataTime.class) {
            @Override public void onResponse(DataTime times) { next[0] = times; }
            @Override public void onErrorResponse(VolleyError error) {}
        });
        assertTrue(StubWorld.idleUntil(() -> next[0] != null));
        assertFalse(next[0].getDayAndTimeList().stream().flatMap(d -> d.getTimeList().stream()).anyMatch(t -> t.getDateAndTime().equals(reserved)));
    }

    private static void tapFirst(MainActivity main, int listId) throws InterruptedException {
        ((RecyclerView) main.findViewById(listId)).getChildAt(0).performClick();
        StubWorld.idle(1000);
    }
}
