package app.internet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
public class InternetPackageTest {

    /** Job 24: a plan chosen from the list is bought; the ship then counts it as the guest's active plan. */
    @Test
    public void buysAPackage() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.INTERNET_PACKAGE, null);
        assertTrue(GuestAccess.shows(main, "Unlimited Premium"));
        GuestAccess.click(main, "Browse 500");
        GuestAccess.click(main, "Purchase");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubWorld.idle(3000);
        // Opened again, the link shows the bought plan instead of the list of plans.
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.INTERNET_PACKAGE, null);
        assertTrue(GuestAccess.shows(main, "Browse 500"));
        assertFalse(GuestAccess.shows(main, "Unlimited Premium"));
    }
}
