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
import org.robolectric.shadows.ShadowDialog;

import start.StubWorld;

/** Job 5: the booking login (ashore, from the pre-booking screen's control): a wrong booking number, then the right one. */
@RunWith(RobolectricTestRunner.class)
public class BookingLoginTest {

    @Test
    public void wrongBookingShowsNotFoundThenRightOneLogsIn() throws Exception {
        StubWorld.start();
        StubWorld.ashore();
        MainActivity main = (MainActivity) StubWorld.launch();
        View form = StubWorld.bookingLogin(main, "40009999", "Anna", "Rossi");
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StubWorld.texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.valretia_login_booking_not_found)));
        assertEquals(null, MscApplication.getLoggedAccount());
        GuestAccess.answer(main.getString(R.string.valretia_login_retry));
        assertTrue(!GuestAccess.shows(main, main.getString(R.string.see_all_cruises))); // the ship gives no all-cruises link: its row is hidden

        StubWorld.type(form, R.id.view_booking_number, "40001234");
        GuestAccess.click(main, main.getString(R.string.login_submit));
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getLoggedAccount() != null));
        assertEquals("40001234", MscApplication.getLoggedAccount().identity.getBookingNumber());
        assertEquals("Anna", MscApplication.getLoggedAccount().identity.getFirstName());
    }
}
