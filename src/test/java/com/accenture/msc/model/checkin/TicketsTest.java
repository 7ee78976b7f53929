package com.accenture.msc.model.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Date;

import start.Screenshot;
import start.StubWorld;

/** The e-ticket store: tickets go to the app's Room database, one row per passenger. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketsTest {

    private static Ticket ticket(String passengerId, String cabin) {
        return new Ticket("Ada", "Rossi", "Genoa", "Genoa", "Aurora", "X123", cabin, "IT", "F", passengerId,
                new Date(), new Date(), new Date(), new Date(), "Genoa", false, "Bella", "1000001", null,
                new Date(), null, new Date(), new Date(), true, false);
    }

    @Test
    public void savingAgainUpdatesThePassengersRowAndClearEmptiesTheStore() {
        Tickets.saveTicketsOnDB(new Tickets(Arrays.asList(ticket("1001", "8001"), ticket("1002", "8002"))));
        Tickets.saveTicketOnDB(ticket("1001", "9001"));

        assertEquals(2, MscApplication.getRoomDataBaseInstance().ticketDao().getAll().size());
        assertEquals("9001", MscApplication.getRoomDataBaseInstance().ticketDao().findById(1001).getCabin());

        Tickets.clearTickets();
        assertEquals(0, MscApplication.getRoomDataBaseInstance().ticketDao().getAll().size());
    }

    /** Passenger ids that are no int (letters, too long) keep a row each: they all shared key 0 and overwrote one another. */
    @Test
    public void idsThatAreNoIntKeepARowEach() {
        Tickets.saveTicketsOnDB(new Tickets(Arrays.asList(ticket("A1001", "8001"), ticket("A1002", "8002"), ticket("99999999999", "8003"))));
        assertEquals(3, MscApplication.getRoomDataBaseInstance().ticketDao().getAll().size());
        Tickets.clearTickets();
    }

    /**
     * Job 7: Marco's booking holds his mates' tickets too (stubs/ship/data/guests.json): from the home, he sees his
     * own ticket first (Anna's comes first in the booking), and a mate's on the next page, each stored under the guest's own id;
     * the boarding pass's QR code opens them with his first too.
     */
    @Test
    public void eachGuestOfTheBookingHasTheirOwnTicket() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("MR8123", "sunrise2");
        GuestAccess.click(main, main.getString(R.string.home_view_ticket));
        assertTrue(GuestAccess.appears(main, "Marco"));
        assertFalse(GuestAccess.shows(main, "Anna"));
        Screenshot.save(main.getWindow().getDecorView(), "ticket-marco");
        View time = main.findViewById(R.id.boarding_time); // his boarding time reads beside its label (the layout held the bare values)
        assertTrue(StubWorld.texts((View) time.getParent()).contains(main.getString(R.string.ticket_boarding_time)));
        assertEquals(main.findViewById(R.id.name_user_show_to_member).getBottom(), main.findViewById(R.id.passenger_surname).getTop()); // his surname right under his name
        assertTrue(main.findViewById(R.id.pagerIndicator).getBottom() <= main.findViewById(R.id.carousel_dark).getTop()); // the page dots sit above her code, not on it
        // His ticket's code opens big over the screen, and the close beside it hides it again.
        GuestAccess.click(main, main.getString(R.string.barcode_information));
        View overlay = (View) main.findViewById(R.id.qr_code_big).getParent(), close = overlay.findViewById(R.id.close);
        assertTrue(overlay.isShown() && close.getWidth() > 0 && overlay.findViewById(R.id.qr_code_big).getHeight() > 0);
        GuestAccess.click(main, main.getString(R.string.close));
        assertFalse(overlay.isShown());
        // His ticket's Share hands its picture to the phone's share sheet.
        GuestAccess.click(main, main.getString(R.string.share));
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(android.content.Intent.ACTION_CHOOSER.equals(chooser.getAction()) && ((android.content.Intent) chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getParcelableExtra(android.content.Intent.EXTRA_STREAM) != null);
        // The guest swipes to the next ticket.
        View pager = main.findViewById(R.id.carousel_dark);
        app.checkin.Device.swipe(pager, pager.getWidth() * 0.9f, pager.getHeight() / 2f, pager.getWidth() * 0.1f, pager.getHeight() / 2f);
        assertTrue(GuestAccess.appears(main, "Anna"));
        assertFalse(GuestAccess.shows(main, "Marco"));
        // The boarding pass's code (msc4me://boardingpass) through the Tools' scanner: his own ticket first again.
        main.getOnBackPressedDispatcher().onBackPressed();
        app.qrcode.QrCamera.pointAt("msc4me://boardingpass");
        app.qrcode.QrCamera.openScanner(main);
        boolean his = GuestAccess.appears(main, "Marco") && !GuestAccess.shows(main, "Anna");
        System.clearProperty(me.dm7.barcodescanner.core.BarcodeScannerView.FRAME_PROPERTY);
        assertTrue(his);
        // Opened again with the ship out of reach, the home offers the tickets kept on the phone and opens them, his first.
        int port = StubWorld.ship.port();
        StubWorld.ship.stop();
        try {
            MainActivity offline = (MainActivity) StubWorld.launch();
            GuestAccess.click(offline, offline.getString(R.string.home_view_ticket));
            assertTrue(GuestAccess.appears(offline, "Marco") && !GuestAccess.shows(offline, "Anna"));
            // Tools opens its panel over the ticket (which stays under it), a second tap closes it, a third opens it again (it stayed shut over a screen of no tab).
            GuestAccess.click(offline, "Tools");
            GuestAccess.click(offline, "Tools");
            assertFalse(GuestAccess.shows(offline, "Weather"));
            GuestAccess.click(offline, "Tools");
            assertTrue(GuestAccess.appears(offline, "Weather") && GuestAccess.shows(offline, "Marco"));
        } finally {
            StubWorld.restartShip(port);
        }
    }
}
