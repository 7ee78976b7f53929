package com.accenture.msc.fragment.mobilecheckin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.custom.MscCustomMaterialEditText;
import com.accenture.msc.custom.MscCustomMaterialSpinner;
import com.accenture.msc.custom.MscCustomMaterialSpinnerAndEditText;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.checkin.Phone;
import com.accenture.msc.model.checkin.Ticket;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.navigation.DateUtils;
import app.onboard2.CheckinRequests;
import start.StubWorld;

/**
 * Mobile check-in (job 26) as its QR code opens it: the guest starts the check-in from its home, gives
 * the personal information, picks an arrival slot (kept by the ship), links the cabin of another booking to
 * travel with, and back home has the e-ticket sent and views the boarding ticket with the chosen slot.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileCheckInFlowTest {

    @Test
    public void personalInfoAndArrivalSlotEndOnTheTicket() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        MscApplication.getConfiguration().getGenericBootstrap(bootstrap -> {});
        StubWorld.idleUntil(() -> MscApplication.getConfiguration().getRealGenericBootstrap() != null);
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.WCI, null);
        MobileCheckInFlowFragment flow = find(main.getSupportFragmentManager().getFragments());
        NavController nav = flow.getNavHost().getNavController();
        assertEquals(R.id.mobileCheckInHomeFragment, nav.getCurrentDestination().getId());

        RecyclerView guests = screen(flow).findViewById(R.id.mc_recycle);
        guests.getChildAt(0).findViewById(R.id.mb_button_check_in).performClick();
        await(nav, R.id.mobileCheckInEditFragment);
        screen(flow).findViewById(R.id.mobile_check_in_edit_personal_info).performClick();
        await(nav, R.id.mobileCheckInPersonalInformationFragment);

        View form = screen(flow);
        ((MscCustomMaterialEditText) form.findViewById(R.id.mc_contact_email)).setText("john.miller@example.com");
        ((MscCustomMaterialSpinnerAndEditText) form.findViewById(R.id.mc_contact_number)).setPhone(new Phone("3471234567", "+39"));
        ((MscCustomMaterialEditText) form.findViewById(R.id.mc_emergency_contact_name)).setText("Mary Miller");
        ((MscCustomMaterialSpinnerAndEditText) form.findViewById(R.id.mc_emergency_contact_number)).setPhone(new Phone("3477654321", "+39"));
        ((MscCustomMaterialSpinner) form.findViewById(R.id.mc_residence_country)).setSelectionKey("IT");
        ((MscCustomMaterialEditText) form.findViewById(R.id.mc_address)).setText("Via Roma 1");
        ((MscCustomMaterialEditText) form.findViewById(R.id.mc_postcode)).setText("16121");
        ((MscCustomMaterialEditText) form.findViewById(R.id.mc_city)).setText("Genoa");
        ((MscCustomMaterialSpinner) form.findViewById(R.id.mc_language)).setSelectionKey("en");
        ((CheckBox) form.findViewById(R.id.privacy_policies).findViewById(android.R.id.checkbox)).setChecked(true);
        form.findViewById(android.R.id.button1).performClick();
        await(nav, R.id.mobileCheckInEditFragment);

        screen(flow).findViewById(R.id.mobile_check_in_edit_arrival_time).performClick();
        await(nav, R.id.mobileCheckinTimeSlot);
        ((MscCustomMaterialSpinner) screen(flow).findViewById(R.id.slot)).setSelectionKey("AS1200");
        screen(flow).findViewById(R.id.button).performClick();
        await(nav, R.id.mobileCheckInTravel);
        ((MscCustomMaterialEditText) screen(flow).findViewById(R.id.insert_booking)).setText("40001234");
        ((MscCustomMaterialEditText) screen(flow).findViewById(R.id.insert_cabin)).setText("8123");
        Thread.sleep(1000); // form buttons ignore a tap within a second of the last (DebouncedClickListener)
        screen(flow).findViewById(R.id.button_add).performClick();
        StubWorld.idle(2000);
        assertTrue(dialogShows(R.string.webcheckin_travel_success));
        assertTrue(GuestAccess.appears(main, "40001234") && GuestAccess.shows(main, "Cabin 8123"));
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        screen(flow).findViewById(R.id.button_travel_with_next).performClick();
        await(nav, R.id.mobileCheckInEditFragment);

        flow.onCloseAll();
        StubWorld.idle(2000);
        screen(flow).findViewById(R.id.mc_button_email_ticket).performClick();
        StubWorld.idle(2000);
        assertTrue(dialogShows(R.string.e_tkt_successfull_sent));
        screen(flow).findViewById(R.id.mc_button_view_ticket).performClick();
        await(nav, R.id.ticketsViewFragment);
        Ticket ticket = (Ticket) CheckinRequests.getTickets().get(0);
        assertEquals("12:00", DateUtils.getTimeFormat().format(ticket.getStartCheckinDate()));
        assertTrue(GuestAccess.appears(main, "Miller"));
    }

    private static boolean dialogShows(int message) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && StubWorld.texts(d.getWindow().getDecorView()).contains(d.getContext().getString(message));
    }

    private static View screen(MobileCheckInFlowFragment flow) {
        return flow.getNavHost().getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private static void await(NavController nav, int destination) throws InterruptedException {
        assertTrue("at " + nav.getCurrentDestination().getLabel() + " " + nav.getCurrentDestination().getId(),
                StubWorld.idleUntil(() -> nav.getCurrentDestination().getId() == destination));
        StubWorld.idle(500);
    }

    private static MobileCheckInFlowFragment find(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof MobileCheckInFlowFragment) return (MobileCheckInFlowFragment) f;
            MobileCheckInFlowFragment inner = find(f.getChildFragmentManager().getFragments());
            if (inner != null) return inner;
        }
        return null;
    }
}
