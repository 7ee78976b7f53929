package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.StubWorld.type;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.ITFWriter;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import app.onboard2.LoginService;
import app.postbooking.PostBookingMainFragment;
import me.dm7.barcodescanner.core.BarcodeScannerView;
import start.StubWorld;

/**
 * Job 5, the other on-board logins (guests of booking 40007777 in stubs/ship/data/guests.json: two
 * Paolo Bianchi, told apart by birth date): passenger select, cruise card scan + birth date, account
 * creation then login with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginVariantsTest {

    @Test
    public void bookingWithTwoGuestsOfOneNameLogsInTheOnePicked() throws Exception {
        MainActivity main = start();
        StubWorld.bookingLogin(main, "40007777", "Paolo", "Bianchi");
        // The ship can't tell the two apart: the app lists them with their birth dates.
        assertTrue(StubWorld.idleUntil(() -> main.getCurrentFragment() instanceof PassengerSelectFragment));
        StubWorld.idle(1_000);
        RecyclerView list = main.getCurrentFragment().getView().findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("20/11/1987", ((TextView) list.getChildAt(1).findViewById(R.id.birthday_user)).getText().toString());
        list.getChildAt(1).performClick();
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getLoggedAccount() != null));
        assertEquals("3002", MscApplication.getLoggedAccount().identity.getPassengerId());
    }

    @Test
    public void cruiseCardScanAsksTheBirthDateAndRefusesAWrongOne() throws Exception {
        MainActivity main = start();
        System.setProperty(BarcodeScannerView.FRAME_PROPERTY, cardPicture("9830300030010001").getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.button_cruiseCard).performClick();
        // The scanner reads the card (ITF) and the birth date step opens.
        boolean read = StubWorld.idleUntil(() -> shown(main) instanceof BirthDateFragment);
        System.clearProperty(BarcodeScannerView.FRAME_PROPERTY);
        assertTrue(read);
        StubWorld.idle(1_000);
        View form = shown(main).getView();
        birthDate(form, "02/04/1953");
        Thread.sleep(1_100); // form buttons ignore a tap within a second of the last one (DebouncedClickListener)
        form.findViewById(android.R.id.button1).performClick();
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.access_cruise_card_birth_date_error_message)));
        assertNull(MscApplication.getLoggedAccount());
        ShadowDialog.getLatestDialog().dismiss();
        Thread.sleep(1_100);

        birthDate(form, "02/04/1952");
        form.findViewById(android.R.id.button1).performClick();
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getLoggedAccount() != null));
        assertEquals("3001", MscApplication.getLoggedAccount().identity.getPassengerId());
    }

    @Test
    public void accountCreationThenLoginWithTheNewPassword() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.button_createAccount).performClick();
        StubWorld.idle(1_000);
        View form = shown(main).getView();
        type(form, R.id.internet_id, "7311022");
        type(form, R.id.cabin_number, "11021");
        Thread.sleep(1_100);
        form.findViewById(android.R.id.button1).performClick();
        // No password yet: the password creation opens.
        assertTrue(StubWorld.idleUntil(() -> shown(main) instanceof CreatePasswordFragment));
        StubWorld.idle(1_000);
        form = shown(main).getView();
        birthDate(form, "20/11/1987");
        type(form, R.id.username, "paolo87");
        type(form, R.id.password, "seabreeze7");
        type(form, R.id.password_2, "seabreeze7");
        Thread.sleep(1_100);
        form.findViewById(android.R.id.button1).performClick();
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getLoggedAccount() != null));
        assertEquals("3002", MscApplication.getLoggedAccount().identity.getPassengerId());

        assertTrue(StubWorld.idleUntil(() -> main.getCurrentFragment() instanceof PostBookingMainFragment));
        LoginService.logout();
        StubWorld.signIn(main, "paolo87", "seabreeze7");
        assertEquals("3002", MscApplication.getLoggedAccount().identity.getPassengerId());
    }

    @Test
    public void ashoreTheShipListNamesTheShipsWithTheOnBoardApp() throws Exception {
        StubWorld.start();
        StubWorld.ashore();
        MainActivity main = (MainActivity) StubWorld.launch();
        // The login screen's link text: its ship-list link.
        TextView link = main.findViewById(R.id.link_textview);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        assertTrue(StubWorld.idleUntil(() -> shown(main) instanceof ShipListLoginFragment));
        StubWorld.idle(1_000);
        assertTrue(StubWorld.idleUntil(() -> StubWorld.texts(shown(main).getView()).contains("Sea Wanderer")));
    }

    /** The screen on show: the current fragment, or the one its container (TimeContainerFragment) shows. */
    private static androidx.fragment.app.Fragment shown(MainActivity main) {
        androidx.fragment.app.Fragment current = main.getCurrentFragment();
        java.util.List<androidx.fragment.app.Fragment> children = current.getChildFragmentManager().getFragments();
        return current instanceof TimeContainerFragment && !children.isEmpty() ? children.get(children.size() - 1) : current;
    }

    private static MainActivity start() throws Exception {
        StubWorld.start();
        return (MainActivity) StubWorld.launch();
    }

    private static void birthDate(View form, String date) {
        type(form, R.id.date_of_birth, date);
    }

    /** A greyscale picture (PGM) of the card's barcode, as the camera sees it. */
    private static File cardPicture(String code) throws Exception {
        BitMatrix bars = new ITFWriter().encode(code, BarcodeFormat.ITF, 480, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("P5\n" + bars.getWidth() + " " + bars.getHeight() + "\n255\n").getBytes());
        for (int y = 0; y < bars.getHeight(); y++)
            for (int x = 0; x < bars.getWidth(); x++) out.write(bars.get(x, y) ? 0 : 255);
        File file = File.createTempFile("card", ".pgm");
        file.deleteOnExit();
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }
}
