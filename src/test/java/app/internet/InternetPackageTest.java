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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for the plans when the hub shows an agenda reminder below them
public class InternetPackageTest {

    /** Job 24: a plan chosen from the list is bought; the ship then counts it as the guest's active plan. */
    @Test
    public void buysAPackage() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.INTERNET_PACKAGE, null);
        assertTrue(GuestAccess.appears(main, "Unlimited Premium"));
        GuestAccess.click(main, "Browse 500");
        GuestAccess.click(main, "Purchase");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubWorld.idle(3000);
        // Opened again, the link shows the bought plan instead of the list of plans.
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.INTERNET_PACKAGE, null);
        assertTrue(GuestAccess.appears(main, "Browse 500"));
        assertFalse(GuestAccess.shows(main, "Unlimited Premium"));
    }

    /**
     * A plan opened by the id of its QR code (an unknown id: the expired-link dialog) is bought; "proceed" shows
     * the internet tutorial, whose end opens the plan's screen with the paired device; the upgrades offered are the
     * bigger plans, and one bought replaces the active plan. Anna (not John): the ship keeps the plans bought.
     */
    @Test
    public void packageByIdTutorialDevicesAndUpgrade() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.INTERNET_PACKAGE, "NET-NONE");
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Internet package qrcode expired link")));
        GuestAccess.answer("Msgbox ok button");
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.INTERNET_PACKAGE, "NET-500");
        assertFalse(GuestAccess.shows(main, "Unlimited Premium"));
        GuestAccess.click(main, "Purchase");
        GuestAccess.answer("Confirm");
        GuestAccess.click(main, "Internet packages thanks purchase proceed");
        assertTrue(GuestAccess.appears(main, "Connect to the ship Wi-Fi"));
        GuestAccess.click(main, "Search history done button");
        assertTrue(GuestAccess.appears(main, "Phone of Anna"));
        GuestAccess.click(main, "Internet packages upgrade");
        assertFalse(GuestAccess.shows(main, "Browse 500"));
        GuestAccess.click(main, "Unlimited Premium");
        GuestAccess.click(main, "Purchase");
        GuestAccess.answer("Confirm");
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.INTERNET_PACKAGE, null);
        assertTrue(GuestAccess.appears(main, "Unlimited Premium"));
        assertFalse(GuestAccess.shows(main, "Browse 500"));
    }
}
