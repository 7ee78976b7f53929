package dialog;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import start.StubWorld;

/**
 * Job 2: on board, the ship out of reach, then out of service: what the guest opens shows the dialog the application's
 * bus registers for its server error (MscApplication.configureBus), answered by its button.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogsTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shipOutOfReachThenOutOfServiceShowTheirDialogs() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        int port = StubWorld.ship.port();
        StubWorld.ship.stop();
        try {
            GuestAccess.click(main, "Things to do");
            GuestAccess.click(main, "Food and beverage");
            assertShows(main.getString(R.string.no_internet_connection));
            GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        } finally {
            StubWorld.restartShip(port); // the tests after this one find the ship as StubWorld.start() left it
        }
        StubWorld.ship.setOutOfService(true);
        try {
            GuestAccess.click(main, "Tools");
            GuestAccess.click(main, "Weather");
            assertShows(main.getString(R.string.error_msg_service_unavailable));
            GuestAccess.answer(main.getString(R.string.setting_logout)); // a guest logged in is offered to log out
            assertNull(MscApplication.getLoggedAccount());
        } finally {
            StubWorld.ship.setOutOfService(false);
        }
    }

    private static void assertShows(String text) throws InterruptedException {
        StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog + " lacks " + text, StubWorld.texts(dialog.getWindow().getDecorView()).contains(text));
        // Its buttons' words read on their fill.
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = ((AlertDialog) dialog).getButton(which);
            if (!button.isShown()) continue;
            // The button drawn on the dialog's white: its fill beside the words.
            assertTrue(button.getText() + " on its fill", GuestAccess.contrastOnWhite(button, button.getWidth() / 8) >= 3);
        }
    }
}
