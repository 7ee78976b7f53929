package com.accenture.msc.model.checkin;

import static org.junit.Assert.assertEquals;

import com.accenture.msc.MscApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

/** The e-ticket store: tickets go to the app's Room database, one row per passenger. */
@RunWith(RobolectricTestRunner.class)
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
}
