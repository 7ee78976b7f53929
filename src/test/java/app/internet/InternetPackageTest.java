package app.internet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import start.Screenshot;
import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for the plans when the hub shows an agenda reminder below them
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InternetPackageTest {

    /**
     * Job 24, from the things-to-do menu: a plan chosen from the list is bought; "proceed" shows the internet
     * tutorial, whose end opens the plan's screen with the paired device; the upgrades offered are the bigger
     * plans, and one bought replaces the active plan.
     * Anna (not John): the ship keeps the plans bought.
     */
    @Test
    public void buysAPackageWithTutorialAndUpgrade() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
        GuestAccess.click(main, "Tab bar things to do");
        GuestAccess.click(main, "Internet packages");
        assertTrue(GuestAccess.appears(main, "Unlimited Premium"));
        Screenshot.save(main.getWindow().getDecorView(), "internet-packages");
        GuestAccess.click(main, "Browse 500");
        assertFalse(GuestAccess.shows(main, "Unlimited Premium"));
        Screenshot.save(main.getWindow().getDecorView(), "internet-package-detail");
        GuestAccess.click(main, "Purchase");
        GuestAccess.answer("Confirm");
        GuestAccess.click(main, "Internet packages thanks purchase proceed");
        assertTrue(GuestAccess.appears(main, "Connect to the ship Wi-Fi"));
        Screenshot.save(main.getWindow().getDecorView(), "internet-tutorial");
        GuestAccess.click(main, "Search history done button");
        assertTrue(GuestAccess.appears(main, "Phone of Anna"));
        // The plan's screen's tutorial: its done button leads back to the plan.
        GuestAccess.click(main, main.getString(com.msccruises.mscforme.R.string.internet_packages_tutorial));
        GuestAccess.click(main, "Search history done button");
        assertTrue(GuestAccess.appears(main, "Phone of Anna"));
        GuestAccess.click(main, "Internet packages upgrade");
        assertFalse(GuestAccess.shows(main, "Browse 500"));
        GuestAccess.click(main, "Unlimited Premium");
        GuestAccess.click(main, "Purchase");
        GuestAccess.answer("Confirm");
        // The thanks page's way on: the plan's screen, now with the bigger plan only.
        GuestAccess.click(main, "Internet packages thanks purchase manage package");
        assertTrue(GuestAccess.appears(main, "Unlimited Premium"));
        assertFalse(GuestAccess.shows(main, "Browse 500"));
    }
}
