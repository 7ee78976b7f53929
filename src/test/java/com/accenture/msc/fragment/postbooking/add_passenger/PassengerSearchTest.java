package com.accenture.msc.fragment.postbooking.add_passenger;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.common.BaseFragment;
import app.features.QrCodeLinkHandler;
import start.StubWorld;

/** Job 32: from an excursion's passenger selection a guest of another booking is searched by name and cabin and added; an unknown guest is answered not found. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PassengerSearchTest {

    @Test
    public void searchedPassengerIsAddedUnknownOneIsNotFound() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        QrCodeLinkHandler.open(new QrCodeLink(null, QrCodeLink.QrCodeEnum.VELBELIA).setElementSubIdR("X401"), (BaseFragment) main.getCurrentFragment());
        assertTrue(GuestAccess.appears(main, "Hill villages and tasting"));
        main.findViewById(R.id.restaurant_card_button_book).performClick();
        StubWorld.idle(2000);

        search(main, "Anna", "Rossi", "8123");
        assertTrue(GuestAccess.appears(main, "Anna Rossi"));
        main.findViewById(R.id.add_button).performClick();
        StubWorld.idle(2000);
        // Back on the passenger selection, Anna is among the excursion's guests.
        assertTrue(GuestAccess.appears(main, "Anna\nRossi") && GuestAccess.shows(main, "ENGLISH"));

        // No guest has that name in that cabin: the server's not-found answer, and the form stays.
        search(main, "Nemo", "Nobody", "9999");
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Booking not found. Please check the booking details and try again.")));
        assertTrue(GuestAccess.appears(main, "Nobody") && !GuestAccess.shows(main, "Search again"));
    }

    /** The carousel's add item, the manual search, then name, surname and cabin. */
    private static void search(MainActivity main, String name, String surname, String cabin) throws Exception {
        GuestAccess.click(main, "Add");
        main.findViewById(R.id.manually_button).performClick();
        StubWorld.idle(2000);
        type(main, R.id.name, name);
        type(main, R.id.surname, surname);
        type(main, R.id.cabin_number, cabin);
        main.findViewById(R.id.search_button).performClick();
        StubWorld.idle(3000);
    }

    private static void type(MainActivity main, int id, String text) {
        type((ViewGroup) main.findViewById(id), text);
    }

    private static void type(ViewGroup field, String text) {
        for (int i = 0; i < field.getChildCount(); i++)
            if (field.getChildAt(i) instanceof EditText) ((EditText) field.getChildAt(i)).setText(text);
            else if (field.getChildAt(i) instanceof ViewGroup) type((ViewGroup) field.getChildAt(i), text);
    }
}
