package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import start.StubWorld;

/** Job 5: booking login on board: a wrong booking number, then the right one. */
@RunWith(RobolectricTestRunner.class)
public class BookingLoginTest {

    @Test
    public void wrongBookingShowsNotFoundThenRightOneLogsIn() throws Exception {
        StubWorld.start();
        MainActivity main = (MainActivity) StubWorld.launch();
        // The booking login as the login entry screens open it.
        View form = StubWorld.bookingLogin(main, "40009999", "Anna", "Rossi");
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StubWorld.texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.valretia_login_booking_not_found)));
        assertEquals(null, MscApplication.getLoggedAccount());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Thread.sleep(1_100); // a second tap within a second of the first is ignored (DebouncedClickListener)
        StubWorld.idle(500);

        StubWorld.type(form, R.id.view_booking_number, "40001234");
        form.findViewById(android.R.id.button1).performClick();
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getLoggedAccount() != null));
        assertEquals("40001234", MscApplication.getLoggedAccount().identity.getBookingNumber());
        assertEquals("Anna", MscApplication.getLoggedAccount().identity.getFirstName());
    }
}
