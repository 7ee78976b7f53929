package com.accenture.msc.fragment.mobilecheckin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.checkin.Device;
import app.checkin.Form;
import start.StubWorld;
import start.Screenshot;

/**
 * Mobile check-in (job 26) from the home's "check in now" before the cruise (the ship's clock the day
 * before embarkation): the guest fills in the personal information (phone prefixes from the generic
 * bootstrap the flow loads), picks an arrival slot, links the cabin of another booking to travel with,
 * has the e-ticket sent and views the boarding ticket with the chosen slot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileCheckInFlowTest {

    @Test
    public void personalInfoArrivalSlotAndTravelWithEndOnTheTicket() throws Exception {
        StubWorld.start();
        int day = StubWorld.ship.setCurrentDay(-1);
        try {
            MainActivity main = StubWorld.loginOnBoard();
            GuestAccess.click(main, "Check in now");
            GuestAccess.click(main, "Check in");
            // The steps' title heads them, the Start button follows them (it stood between them, the title at the foot).
            assertTrue(GuestAccess.above(main, main.getString(R.string.mobile_check_in_need_complete_steps_title), "Arrival time and travel with*")
                    && GuestAccess.above(main, "Arrival time and travel with*", main.getString(R.string.mobile_check_in_start)));
            assertTrue(GuestAccess.shows(main, main.getString(R.string.mobile_check_in_step_credit_card))); // the optional card step, offered by the ship
            GuestAccess.click(main, "Personal information*");
            Form.type(main, "Email *", "john.miller@example.com");
            Form.choose(main, "Mobile number *", "+39");
            Form.type(main, "Mobile number *", "3471234567");
            Form.type(main, "Emergency contact name *", "Mary Miller");
            Form.choose(main, "Emergency contact number *", "+44");
            Form.type(main, "Emergency contact number *", "7700900123");
            Form.choose(main, "Country of residence *", "Italy");
            Form.type(main, "Address *", "Via Roma 1");
            Form.type(main, "Post code *", "16121");
            Form.type(main, "City *", "Genoa");
            GuestAccess.click(main, "I accept the privacy policy");
            android.widget.TextView privacy = (android.widget.TextView) GuestAccess.find(main.getWindow().getDecorView(), "I accept the privacy policy");
            assertTrue(((android.text.Spanned) privacy.getText()).getSpans(0, privacy.length(), android.text.style.URLSpan.class)[0].getURL().endsWith("/api/pages/checkin-terms#privacy")); // its link is the ship's page (it was "http://null")
            assertTrue(GuestAccess.shows(main, "English")); // the guest's language by its name (the row read its code, "en")
            Screenshot.save(main, "checkin-personal-info");
            GuestAccess.click(main, "Confirm");
            assertTrue(GuestAccess.appears(main, "Check-in completed"));

            GuestAccess.click(main, "Arrival time and travel with*");
            Form.choose(main, "Arrival time", "12:00 - 13:00");
            GuestAccess.click(main, "Confirm");
            Form.type(main, "Booking number", "40001234");
            Form.type(main, "Cabin", "8123");
            GuestAccess.click(main, "Add");
            assertTrue(StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Saved"));
            GuestAccess.answer("OK");
            assertTrue(GuestAccess.shows(main, "Cabin 8123"));
            GuestAccess.click(main, "Next");

            // Back to the guests of the booking (the header's close), where the tickets are.
            GuestAccess.click(main, "Cancel");
            assertTrue(GuestAccess.appears(main, "Hi John")); // the greeting names the guest, above the ticket buttons
            assertTrue(GuestAccess.find(main.getWindow().getDecorView(), "Hi John").getTop() < GuestAccess.find(main.getWindow().getDecorView(), "Send the e-ticket").getTop());
            GuestAccess.click(main, "Send the e-ticket");
            assertTrue(StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("E-ticket sent"));
            Screenshot.save(main, "checkin-e-ticket-sent");
            assertFalse(GuestAccess.shows(main, main.getString(R.string.webcheckin_profile_complete_review_edit))); // a guest still checking in is offered Continue only, not the edit of a completed one
            GuestAccess.answer("OK");
            GuestAccess.click(main, "View boarding pass");
            assertTrue(GuestAccess.appears(main, "12:00 - 13:00") && GuestAccess.shows(main, main.getString(R.string.ticket_boarding_time))
                    && GuestAccess.shows(main, "Silver")); // the pass names its values, John's Voyager Club level among them
            android.graphics.Rect code = new android.graphics.Rect(); // the pass's code shows whole on opening, above the guest's details
            assertTrue(main.findViewById(R.id.barcode).getGlobalVisibleRect(code) && code.height() == main.findViewById(R.id.barcode).getHeight());
            Screenshot.save(main, "checkin-boarding-pass");

            // Back to his check-in with the app opened again: the form holds what he saved, an emptied field is refused
            // with the form's message, and his change is kept (the privacy consent is asked anew: the form starts it unticked).
            MainActivity again = (MainActivity) StubWorld.launch();
            GuestAccess.click(again, "Check in now");
            GuestAccess.click(again, "Continue check-in");
            GuestAccess.click(again, "Personal information*");
            assertTrue(GuestAccess.appears(again, "Mary Miller") && GuestAccess.shows(again, "7700900123") && GuestAccess.shows(again, "Via Roma 1") && GuestAccess.shows(again, "Genoa"));
            Form.type(again, "City *", "");
            GuestAccess.click(again, "I accept the privacy policy");
            GuestAccess.click(again, "Confirm");
            assertTrue(GuestAccess.shows(again, again.getString(R.string.validation_required_msg)) && GuestAccess.shows(again, "Post code *"));
            Form.type(again, "City *", "Milan");
            GuestAccess.click(again, "Confirm");
            assertTrue(GuestAccess.appears(again, "Check-in completed"));
            MainActivity third = (MainActivity) StubWorld.launch();
            GuestAccess.click(third, "Check in now");
            GuestAccess.click(third, "Continue check-in");
            GuestAccess.click(third, "Personal information*");
            assertTrue(GuestAccess.appears(third, "Milan") && GuestAccess.shows(third, "Mary Miller"));
        } finally {
            StubWorld.ship.setCurrentDay(day);
        }
    }
}
