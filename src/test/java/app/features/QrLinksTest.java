package app.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink.QrCodeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: QR links open their screens; the code of an activity that is over (day 1's show) shows the expired-link dialog. */
@RunWith(RobolectricTestRunner.class)
public class QrLinksTest {

    @Test
    public void qrLinksOpenTheirScreensAndAnExpiredOneItsDialog() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeEnum.FAQ, null);
        assertTrue(GuestAccess.appears(main, "Faq title page"));
        GuestAccess.open(main, QrCodeEnum.DAILY_PROGRAM_DETAIL, "A101");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Qr scan expired link", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
