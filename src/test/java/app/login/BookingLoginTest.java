package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import start.Screenshot;
import start.StubWorld;

/**
 * Job 5: the booking login (ashore, from the pre-booking screen's control): a wrong booking number, whose server error
 * (the booking-not-found code MscApplication.configureBus routes to its dialog, job 2) is answered Retry; then a booking
 * with two guests of one name (Paolo Bianchi, booking 40007777 of stubs/ship/data/guests.json), told apart by birth date.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingLoginTest {

    @Test
    public void wrongBookingShowsNotFoundThenTheGuestPickedLogsIn() throws Exception {
        StubWorld.start();
        StubWorld.ashore();
        MainActivity main = (MainActivity) StubWorld.launch();
        View form = StubWorld.bookingLogin(main, "40009999", "Paolo", "Bianchi");
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StubWorld.texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.valretia_login_booking_not_found)));
        assertEquals(null, MscApplication.getLoggedAccount());
        GuestAccess.answer(main.getString(R.string.valretia_login_retry));
        assertTrue(!GuestAccess.shows(main, main.getString(R.string.see_all_cruises))); // the ship gives no all-cruises link: its row is hidden
        assertTrue(!GuestAccess.shows(main, main.getString(R.string.title_help_bookingnumber))); // the field's help stays closed until its icon is tapped (it stood open under every field)

        StubWorld.type(form, R.id.view_booking_number, "40007777");
        GuestAccess.click(main, main.getString(R.string.login_submit));
        // The ship can't tell the two apart: the app lists them with their birth dates.
        assertTrue(GuestAccess.appears(main, "02/04/1952") && GuestAccess.shows(main, "20/11/1987"));
        Screenshot.save(main, "login-passenger-choice");
        // Back from the choice, each field of the form shows what was typed in it (all three read the last one's).
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(GuestAccess.appears(main, "40007777") && GuestAccess.shows(main, "Paolo") && GuestAccess.shows(main, "Bianchi"));
        GuestAccess.click(main, main.getString(R.string.login_submit));
        assertTrue(GuestAccess.appears(main, "20/11/1987"));
        GuestAccess.click(main, "20/11/1987");
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getLoggedAccount() != null));
        assertEquals("40007777", MscApplication.getLoggedAccount().identity.getBookingNumber());
        assertEquals("3002", MscApplication.getLoggedAccount().identity.getPassengerId());
        assertEquals("Paolo", MscApplication.getLoggedAccount().identity.getFirstName());
        // Paolo has bought nothing yet: his purchased items say so above the suggestions they point to (the suggestions came first).
        GuestAccess.click(main, "Tools");
        GuestAccess.click(main, main.getString(R.string.agenda_my_cruise_activities));
        GuestAccess.click(main, main.getString(R.string.agenda_purchased_items));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.agenda_oops_sorry)) && GuestAccess.above(main, main.getString(R.string.agenda_oops_sorry), "Shore excursions"));
    }
}
