package com.accenture.msc.fragment.postbooking.daily_program;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StubWorld;


/**
 * Job 10: the daily program opens from its QR code and lists the day's activities (cruise day 2 of
 * stubs/ship/data/program.json); an activity added from its card then shows in the personal agenda.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DailyProgramTest {

    @Test
    public void listsTheDaysActivitiesAndAddsOneToTheAgenda() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.DAILY_PROGRAM, null);
        assertTrue(GuestAccess.appears(main, "Morning stretch"));
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.DAILY_PROGRAM_DETAIL, "A401");
        GuestAccess.click(main, "Add to my agenda");
        // Opened again, the activity's card reads the ship's agenda: it is in it now.
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.DAILY_PROGRAM_DETAIL, "A401");
        assertTrue(GuestAccess.appears(main, "Dance night"));
        assertFalse(GuestAccess.shows(main, "Add to my agenda"));
    }

    /** The header's Filters opens the filter page; choosing Food & Drinks narrows the day's list to its cooking class. */
    @Test
    public void filtersNarrowTheList() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.DAILY_PROGRAM, null);
        assertTrue(GuestAccess.shows(main, "Morning stretch"));
        GuestAccess.click(main, "Filters");
        assertTrue(GuestAccess.appears(main, "Apply the chosen categories"));
        GuestAccess.click(main, "Food & Drinks");
        GuestAccess.click(main, "Apply the chosen categories");
        assertTrue(GuestAccess.appears(main, "Cooking class"));
        assertFalse(GuestAccess.shows(main, "Morning stretch"));
    }

    /**
     * The day's special offers (stubs/ship/data/program.json's S201) list apart from the activities, opened by their
     * QR code through the toolkit's scanner; an offer opens its card with the discount. (DailyProgramHomeFragment,
     * the program's entry screen with a special-offers button, is opened by nothing.)
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void listsTheDaysSpecialOffersFromTheirQrCodeAndOpensOne() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        try {
            app.qrcode.QrCamera.pointAt("msc4me://specialoffers");
            app.qrcode.QrCamera.openScanner(main);
            assertTrue(GuestAccess.appears(main, "Spa afternoon: 20% off"));
        } finally {
            System.clearProperty(me.dm7.barcodescanner.core.BarcodeScannerView.FRAME_PROPERTY);
        }
        assertFalse(GuestAccess.shows(main, "Morning stretch"));
        app.qrcode.QrCamera.screenshot(main, "special-offers");
        GuestAccess.click(main, "Spa afternoon: 20% off");
        assertTrue(GuestAccess.appears(main, "Any massage at a special price today."));
        assertTrue(GuestAccess.appears(main, "20 %"));
    }
}
