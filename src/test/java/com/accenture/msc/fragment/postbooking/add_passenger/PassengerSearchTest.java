package com.accenture.msc.fragment.postbooking.add_passenger;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import app.qrcode.QrCamera;
import me.dm7.barcodescanner.core.BarcodeScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.BookingShots;
import start.StubWorld;
import start.Screenshot;

/** Job 32: from an excursion's passenger selection (Things to do, Excursions, filtered by Food and culture) a guest of another booking is searched by the beginnings of his names and his cabin and added, another by his QR code; an unknown guest is answered not found. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PassengerSearchTest {

    @Test
    public void searchedPassengerIsAddedUnknownOneIsNotFound() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Excursions");
        GuestAccess.click(main, "Filters");
        // Each category's count of excursions reads on its row (it was light blue on the grey placeholder)
        TextView count = (TextView) GuestAccess.find(main.getWindow().getDecorView(), "1 Excursions");
        View category = (View) count.getParent();
        assertTrue(GuestAccess.contrastOnWhite(category, count.getCurrentTextColor(), category.getWidth() - 4, count.getTop() + count.getHeight() / 2) >= 3);
        GuestAccess.click(main, "Food and culture");
        GuestAccess.click(main, "Apply");
        GuestAccess.click(main, "Hill villages and tasting");
        GuestAccess.click(main, "Book");

        search(main, "an", "ross", "8123"); // the beginnings of her names, in any case
        assertTrue(GuestAccess.appears(main, "Anna Rossi"));
        Screenshot.save(main, "passenger-found");
        assertTrue(StubWorld.texts((View) GuestAccess.find(main.getWindow().getDecorView(), "8123").getParent()).contains(main.getString(R.string.profile_cabin_number))); // the searched cabin reads beside its label
        GuestAccess.click(main, "Add");
        // Back on the passenger selection, Anna is among the excursion's guests.
        assertTrue(GuestAccess.appears(main, "Anna\nRossi") && GuestAccess.shows(main, "ENGLISH"));
        // Paolo shows his QR code (his profile's, his card's code): the scan adds him alone (every guest aboard was offered).
        QrCamera.pointAt("9830300030010001");
        GuestAccess.click(main, "Add");
        GuestAccess.click(main, main.getString(R.string.guest_search_by_qr));
        QrCamera.allowCamera(main);
        assertTrue(GuestAccess.appears(main, "Paolo\nBianchi") && !GuestAccess.shows(main, "Marco Rossi"));
        System.clearProperty(BarcodeScannerView.FRAME_PROPERTY);

        // No guest has that name in that cabin: the search's own answer (it was the login's "Booking not found"), beside what was searched.
        search(main, "Ines", "Moreau", "7311");
        assertTrue(GuestAccess.appears(main, main.getString(R.string.add_passenger_no_result)) && GuestAccess.shows(main, "Moreau") && GuestAccess.shows(main, "Search again"));
    }

    /** The carousel's add item, the manual search by its word, then name, surname and cabin. */
    private static void search(MainActivity main, String name, String surname, String cabin) throws Exception {
        GuestAccess.click(main, "Add");
        GuestAccess.click(main, main.getString(R.string.guest_search_manually));
        type(main, R.id.name, name);
        type(main, R.id.surname, surname);
        type(main, R.id.cabin_number, cabin);
        GuestAccess.click(main, "Search");
        StubWorld.idle(1000);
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
