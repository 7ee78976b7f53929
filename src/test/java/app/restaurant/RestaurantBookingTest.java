package app.restaurant;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink.QrCodeEnum;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
public class RestaurantBookingTest {

    /** Job 12: a restaurant's QR link opens its card; a table booked for the last day's first free slot shows the congratulation, and the ship then offers the guest no other table that day. */
    @Test
    public void booksATable() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeEnum.RESTAURANT, "R2");
        assertTrue(GuestAccess.appears(main, "Steaks and seafood from the grill."));
        checkLastDay(main);
        // The ship holds the asked time: its one row leads to the recap, whose Book books it.
        ((RecyclerView) main.findViewById(R.id.recyclerView_time_slot)).getChildAt(0).performClick();
        StubWorld.idle(2000);
        GuestAccess.click(main, "Book");
        assertTrue(GuestAccess.appears(main, "Restaurant conglaturation"));

        GuestAccess.open(main, QrCodeEnum.RESTAURANT, "R2");
        checkLastDay(main);
        assertTrue(GuestAccess.appears(main, "Restaurant no available"));
    }

    private static void checkLastDay(MainActivity main) throws Exception {
        GuestAccess.click(main, "Book");
        // The cruise's last bookable day: one no other test books a table on.
        RecyclerView days = main.findViewById(R.id.carousel_date);
        days.scrollToPosition(days.getAdapter().getItemCount() - 1);
        StubWorld.idle(500);
        days.findViewHolderForAdapterPosition(days.getAdapter().getItemCount() - 1).itemView.performClick();
        GuestAccess.click(main, "Check availability");
    }
}
