package app.valralia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink.QrCodeEnum;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShowAndDinnerTest {

    /**
     * Job 14: the show-and-dinner link opens the venue's card; a show's link leads through guests, turn,
     * menu, recap and terms to the congratulation; the booking shows in the personal agenda, the ship's
     * next answer for that turn has few dinner seats left (3 seats in stubs/ship/data/showdinner.json),
     * and booking that showing again shows the already-booked dialog.
     */
    @Test
    public void booksShowAndDinner() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeEnum.VALRALIA, null);
        assertTrue(GuestAccess.appears(main, "Sole Rosso"));

        toTurns(main);
        assertFalse(GuestAccess.shows(main, "Valralia few seat button"));
        book(main);
        assertTrue(GuestAccess.appears(main, "Valralia cost charged to cabin xx 10045"));

        main.findViewById(R.id.valralia_button_personal_agenda).performClick();
        StubWorld.idle(3000);
        GuestAccess.click(main, "Sole Rosso");
        assertTrue(GuestAccess.appears(main, "Valralia du soleil - Sole Rosso"));

        toTurns(main);
        assertTrue(GuestAccess.appears(main, "Valralia few seat button"));
        book(main);
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Valralia warning passengers already booked")));
    }

    private static void book(MainActivity main) throws Exception {
        GuestAccess.click(main, "Valralia show and dinner");
        GuestAccess.click(main, "Check availability");
        ((RecyclerView) main.findViewById(R.id.wc_recycle_menu)).getChildAt(0).performClick();
        StubWorld.idle(1000);
        GuestAccess.click(main, "Buy");
        GuestAccess.click(main, "Confirm");
        GuestAccess.click(main, "Msgbox accept button");
    }

    private static void toTurns(MainActivity main) throws Exception {
        GuestAccess.open(main, QrCodeEnum.VALRALIA, "VS1");
        GuestAccess.click(main, "Buy");
        GuestAccess.click(main, "Next");
    }
}
