package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.custom.EditTextHelp;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.StubWorld;

/** Job 5: booking login from the login entry screen: a wrong booking number, then the right one. */
@RunWith(RobolectricTestRunner.class)
public class BookingLoginTest {

    @Test
    public void wrongBookingShowsNotFoundThenRightOneLogsIn() throws Exception {
        StubWorld.start();
        // The device already holds the app's account (Robolectric's AccountManager rejects the null
        // user data a booking login adds to a new one).
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("MSC", app.getPackageName()));
        MainActivity main = (MainActivity) StubWorld.launch();
        View root = main.getWindow().getDecorView();
        root.findViewById(R.id.button_login_booking).performClick();
        StubWorld.idle(1_000);

        type(root, R.id.view_booking_number, "40009999");
        type(root, R.id.first_name, "Anna");
        type(root, R.id.last_name, "Rossi");
        root.findViewById(android.R.id.button1).performClick();
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StubWorld.texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.valretia_login_booking_not_found)));
        assertEquals(null, MscApplication.getLoggedAccount());
        dialog.dismiss();
        StubWorld.idle(500);

        type(root, R.id.view_booking_number, "40001234");
        root.findViewById(android.R.id.button1).performClick();
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getLoggedAccount() != null));
        assertEquals("40001234", MscApplication.getLoggedAccount().identity.getBookingNumber());
        assertEquals("Anna", MscApplication.getLoggedAccount().identity.getFirstName());
    }

    private static void type(View root, int field, String text) {
        ((EditTextHelp) root.findViewById(field)).getEditField().setText(text);
    }
}
