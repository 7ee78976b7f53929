package com.accenture.msc.fragment.mobilecheckin;

import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.checkin.Device;
import app.checkin.Form;
import app.checkin.FrameFileCamera;
import app.creditcard.CardRegistrationTest;
import start.StubWorld;
import start.Screenshot;

/**
 * Mobile check-in (job 26) from the home's "check in now" before the cruise (the ship's clock the day
 * before embarkation): the guest takes the security photo and enters his document, fills in the personal information (phone prefixes from the generic
 * bootstrap the flow loads), picks an arrival slot, links the cabin of another booking to travel with,
 * registers the optional card on the stand-in's payment page (a refused card first, then Try again), which completes his check-in (its View boarding pass),
 * has the e-ticket sent and views the boarding ticket with the chosen slot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FrameFileCamera.class)
public class MobileCheckInFlowTest {

    @Test
    public void personalInfoArrivalSlotAndTravelWithEndOnTheTicket() throws Exception {
        StubWorld.start();
        Device.cameras();
        int day = StubWorld.ship.setCurrentDay(-1);
        try {
            MainActivity main = StubWorld.loginOnBoard();
            GuestAccess.click(main, "Check in now");
            GuestAccess.click(main, "Check in");
            // The steps' title heads them, the Start button follows them (it stood between them, the title at the foot).
            assertTrue(GuestAccess.above(main, main.getString(R.string.mobile_check_in_need_complete_steps_title), "Arrival time and travel with*")
                    && GuestAccess.above(main, "Arrival time and travel with*", main.getString(R.string.mobile_check_in_start)));
            assertTrue(GuestAccess.shows(main, main.getString(R.string.mobile_check_in_step_credit_card))); // the optional card step, offered by the ship
            // Every step, the optional card too: the photo, the document (entered by hand), then the personal information it leads to.
            GuestAccess.click(main, main.getString(R.string.mobile_check_in_start));
            GuestAccess.click(main, "Take the photo");
            assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Next")));
            GuestAccess.click(main, "Next");
            Form.choose(main, "Document type", "Passport");
            GuestAccess.click(main, "Next");
            java.text.SimpleDateFormat date = new java.text.SimpleDateFormat("dd/MM/yyyy");
            Form.type(main, "Document number *", "YB4410932");
            Form.type(main, "Expiry date *", date.format(new java.util.Date(System.currentTimeMillis() + 3L * 365 * 86_400_000)));
            Form.choose(main, "Place of issue *", "Italy");
            Form.type(main, "Date of issue *", date.format(new java.util.Date(System.currentTimeMillis() - 365L * 86_400_000)));
            Form.choose(main, "Gender *", "M");
            Form.choose(main, "Nationality *", "Italy");
            Form.type(main, "Place of birth *", "York");
            GuestAccess.click(main, "Confirm");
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
            acceptPrivacy(main);
            GuestAccess.click(main, "I have read and accept the Passage contract."); // the ship asks for it (the step was never shown)
            android.widget.TextView privacy = (android.widget.TextView) GuestAccess.find(main.getWindow().getDecorView(), "I accept the privacy policy");
            assertTrue(((android.text.Spanned) privacy.getText()).getSpans(0, privacy.length(), android.text.style.URLSpan.class)[0].getURL().endsWith("/api/pages/checkin-terms#privacy")); // its link is the ship's page (it was "http://null")
            assertTrue(GuestAccess.shows(main, "English")); // the guest's language by its name (the row read its code, "en")
            Form.choose(main, "Language *", "Italian");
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
            // Three steps done, the card (no asterisk: optional) not: the app still counts it open (PassengerMobileCheckIn.getCheckinStatus).
            assertTrue(GuestAccess.appears(main, main.getString(R.string.mobile_check_in_completed_first_step_title)));
            GuestAccess.click(main, main.getString(R.string.mobile_check_in_step_credit_card));
            // A card the payment page refuses: the step says so and its Try again opens a new page, where a good card is taken.
            android.webkit.WebView refused = GuestAccess.first(main.getWindow().getDecorView(), android.webkit.WebView.class);
            CardRegistrationTest.send(refused, org.robolectric.Shadows.shadowOf(refused).getLastLoadedUrl(), java.util.Map.of("holder", "John Miller", "cardNumber", "5555 5555 5555 4445", "expiry", "11/29"));
            assertTrue(GuestAccess.appears(main, main.getString(R.string.mobile_check_in_register_credit_card_result_try_again))
                    && GuestAccess.shows(main, main.getString(R.string.credit_card_failure_generic_message))); // it showed a lone Try again
            GuestAccess.click(main, main.getString(R.string.mobile_check_in_register_credit_card_result_try_again));
            StubWorld.idle(1000);
            android.webkit.WebView page = GuestAccess.first(main.getWindow().getDecorView(), android.webkit.WebView.class);
            CardRegistrationTest.send(page, org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl(), java.util.Map.of("holder", "John Miller", "cardNumber", "5555 5555 5555 4444", "expiry", "11/29"));
            assertTrue(GuestAccess.appears(main, "MASTERCARD **** 4444")); // the check-in's card page had no way back to the app
            GuestAccess.click(main, main.getString(R.string.mobile_check_in_register_credit_card_result_okay));
            assertTrue(GuestAccess.appears(main, main.getString(R.string.mobile_check_in_completed_title)) && GuestAccess.shows(main, "You are ready to board"));
            GuestAccess.click(main, "View boarding pass");
            assertTrue(GuestAccess.appears(main, "12:00 - 13:00"));
            main.getOnBackPressedDispatcher().onBackPressed();
            StubWorld.idle(1000);

            // Back to the guests of the booking (the header's close), where the tickets are.
            GuestAccess.click(main, "Cancel");
            assertTrue(GuestAccess.appears(main, "Hi John")); // the greeting names the guest, above the ticket buttons
            assertTrue(GuestAccess.find(main.getWindow().getDecorView(), "Hi John").getTop() < GuestAccess.find(main.getWindow().getDecorView(), "Send the e-ticket").getTop());
            GuestAccess.click(main, "Send the e-ticket");
            assertTrue(StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("E-ticket sent"));
            Screenshot.save(main, "checkin-e-ticket-sent");
            assertTrue(GuestAccess.shows(main, main.getString(R.string.webcheckin_profile_complete_review_edit))); // his completed check-in is offered for review and edit
            GuestAccess.answer("OK");
            GuestAccess.click(main, "View boarding pass");
            assertTrue(GuestAccess.appears(main, "12:00 - 13:00") && GuestAccess.shows(main, main.getString(R.string.ticket_boarding_time))
                    && GuestAccess.shows(main, "Silver")); // the pass names its values, John's Voyager Club level among them
            android.graphics.Rect code = new android.graphics.Rect(); // the pass's code shows whole on opening, above the guest's details
            assertTrue(main.findViewById(R.id.barcode).getGlobalVisibleRect(code) && code.height() == main.findViewById(R.id.barcode).getHeight());
            Screenshot.save(main, "checkin-boarding-pass");

            // Back to his check-in with the app opened again: the form holds what he saved, with a field emptied its Confirm
            // is dimmed and a tap on it does nothing, and his change is kept (the privacy consent is asked anew: the form starts it unticked).
            MainActivity again = (MainActivity) StubWorld.launch();
            GuestAccess.click(again, "Check in now");
            GuestAccess.click(again, main.getString(R.string.webcheckin_profile_complete_review_edit));
            GuestAccess.click(again, "Personal information*");
            assertTrue(GuestAccess.appears(again, "Mary Miller") && GuestAccess.shows(again, "7700900123") && GuestAccess.shows(again, "Via Roma 1") && GuestAccess.shows(again, "Genoa")
                    && GuestAccess.shows(again, "Italian")); // the language he chose (the ship kept none and handed back his English)
            assertTrue(contractAccepted(again)); // the contract he accepted stays ticked and locked
            Form.type(again, "City *", "");
            acceptPrivacy(again);
            GuestAccess.click(again, "Confirm");
            assertTrue(GuestAccess.find(again.getWindow().getDecorView(), "Confirm").getAlpha() < 1 && GuestAccess.shows(again, "Post code *") && !GuestAccess.shows(again, "Check-in completed"));
            Form.type(again, "City *", "Milan");
            GuestAccess.click(again, "Confirm");
            assertTrue(GuestAccess.appears(again, "Check-in completed"));
            MainActivity third = (MainActivity) StubWorld.launch();
            GuestAccess.click(third, "Check in now");
            GuestAccess.click(third, main.getString(R.string.webcheckin_profile_complete_review_edit));
            GuestAccess.click(third, "Personal information*");
            assertTrue(GuestAccess.appears(third, "Milan") && GuestAccess.shows(third, "Mary Miller") && contractAccepted(third));
        } finally {
            StubWorld.ship.setCurrentDay(day);
        }
    }

    /** Ticks the privacy consent by its box, as a guest does: its words end on the policy's link, which a tap beside them opens. */
    private static void acceptPrivacy(MainActivity main) throws Exception {
        android.widget.CheckBox box = (android.widget.CheckBox) Form.shown(main, "I accept the privacy policy");
        Device.tap(box, box.getCompoundPaddingLeft() / 2f);
    }

    private static boolean contractAccepted(MainActivity main) {
        android.widget.CheckBox box = (android.widget.CheckBox) GuestAccess.find(main.getWindow().getDecorView(), "I have read and accept the Passage contract.");
        return box.isChecked() && !box.isClickable();
    }
}
