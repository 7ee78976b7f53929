package app.valdatro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink;

import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EmbarkationProcedureTest {

    /** Job 27: the procedure's steps load from the ship; a step is walked through to its last instruction. */
    @Test
    public void completesAStep() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.VALDATRO, null);
        assertTrue(GuestAccess.appears(main, "Debarkation day"));
        GuestAccess.click(main, "Before the last night");
        GuestAccess.click(main, "Settle your account");
        assertTrue(GuestAccess.appears(main, "Check your cruise card statement at the reception."));
        // The step screen's forward control.
        main.findViewById(R.id.forward_button).performClick();
        StubWorld.idle(2000);
        assertTrue(GuestAccess.appears(main, "Leave your tagged luggage outside your cabin by 23:00."));
        assertTrue(GuestAccess.appears(main, "Luggage tags"));
        // The step's last instruction offers no further one.
        assertFalse(GuestAccess.shows(main, "Next"));
    }
}
