package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import app.postbooking.PostBookingMainFragment;
import start.CardCamera;
import start.StubWorld;
import start.Screenshot;

/**
 * Job 5, the other logins from the start screens (guests of booking 40007777 in stubs/ship/data/guests.json: two
 * Paolo Bianchi, told apart by birth date; the booking login and its passenger select are BookingLoginTest's): cruise card scan +
 * birth date, account creation then, after a logout, the user-name login with the new password and its Forgot your password?; the ship list
 * ashore. Screenshots of each result in target/login-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginVariantsTest {

    @Test
    public void cruiseCardScanAsksTheBirthDateAndRefusesAWrongOne() throws Exception {
        MainActivity main = start(false);
        // The start screen's help tells how the card login goes; Got it returns to the start.
        GuestAccess.click(main, main.getString(R.string.login_cruise_card_info));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.login_cruise_card_tutorial_text)));
        GuestAccess.click(main, main.getString(R.string.login_tutorial_ok));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CardCamera.show("9830300030010001");
        GuestAccess.click(main, main.getString(R.string.login_cruise_card));
        // The scanner reads the card (ITF) and the birth date step opens.
        boolean read = StubWorld.idleUntil(() -> StubWorld.shown(main, R.id.date_of_birth) != null);
        CardCamera.away();
        assertTrue(read);
        StubWorld.type(main.getWindow().getDecorView(), R.id.date_of_birth, "02/04/1953");
        GuestAccess.click(main, main.getString(R.string.confirm));
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.access_cruise_card_birth_date_error_message)));
        assertNull(MscApplication.getLoggedAccount());
        GuestAccess.answer(main.getString(R.string.passport_try_again));

        StubWorld.type(main.getWindow().getDecorView(), R.id.date_of_birth, "02/04/1952");
        GuestAccess.click(main, main.getString(R.string.confirm));
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getLoggedAccount() != null && main.getCurrentFragment() instanceof PostBookingMainFragment));
        assertEquals("3001", MscApplication.getLoggedAccount().identity.getPassengerId());
        StubWorld.idle(2_000);
        Screenshot.save(main, "login-cruise-card-home");
    }

    @Test
    public void accountCreationThenLoginWithTheNewPassword() throws Exception {
        MainActivity main = start(false);
        GuestAccess.click(main, main.getString(R.string.login_create_account));
        // Sent empty, the form shows the app's own message on its fields.
        GuestAccess.click(main, main.getString(R.string.next));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.validation_required_msg)));
        Screenshot.save(main, "login-empty-form");
        StubWorld.type(main.getWindow().getDecorView(), R.id.internet_id, "7311022");
        StubWorld.type(main.getWindow().getDecorView(), R.id.cabin_number, "11021");
        GuestAccess.click(main, main.getString(R.string.next));
        // No password yet: the password creation opens.
        assertTrue(StubWorld.idleUntil(() -> StubWorld.shown(main, R.id.password_2) != null));
        StubWorld.type(main.getWindow().getDecorView(), R.id.date_of_birth, "20/11/1987");
        StubWorld.type(main.getWindow().getDecorView(), R.id.username, "paolo87");
        StubWorld.type(main.getWindow().getDecorView(), R.id.password, "seabreeze7");
        StubWorld.type(main.getWindow().getDecorView(), R.id.password_2, "seabreeze7");
        GuestAccess.click(main, main.getString(R.string.register_page_button));
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getLoggedAccount() != null && main.getCurrentFragment() instanceof PostBookingMainFragment));
        assertEquals("3002", MscApplication.getLoggedAccount().identity.getPassengerId());
        StubWorld.idle(2_000);
        Screenshot.save(main, "login-registered-home");

        // After a logout the phone keeps the guest: the user-name login with the new password.
        StubWorld.logout(main);
        assertTrue(GuestAccess.shows(main, main.getString(R.string.login_user_pwd)));
        Screenshot.save(main, "login-stored-guest-start");
        StubWorld.signIn(main, "paolo87", "seabreeze7");
        assertEquals("3002", MscApplication.getLoggedAccount().identity.getPassengerId());
        Screenshot.save(main, "login-stored-guest-home");

        // Forgot your password? on the user-name login: internet id and cabin, then the birth date and a new password, which logs in now and next time.
        StubWorld.logout(main);
        GuestAccess.click(main, main.getString(R.string.login_user_pwd));
        GuestAccess.click(main, main.getString(R.string.login_forgot_password));
        StubWorld.idleUntil(() -> StubWorld.shown(main, R.id.internet_id) != null);
        StubWorld.type(main.getWindow().getDecorView(), R.id.internet_id, "7311022");
        StubWorld.type(main.getWindow().getDecorView(), R.id.cabin_number, "11021");
        GuestAccess.click(main, main.getString(R.string.next));
        assertTrue(GuestAccess.appears(main, "Your username is paolo87"));
        StubWorld.type(main.getWindow().getDecorView(), R.id.date_of_birth, "20/11/1987");
        StubWorld.type(main.getWindow().getDecorView(), R.id.password, "tidewater3");
        StubWorld.type(main.getWindow().getDecorView(), R.id.password_2, "tidewater3");
        GuestAccess.click(main, main.getString(R.string.recover_page_button));
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button)); // Change password: Your password will be changed.
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getLoggedAccount() != null && main.getCurrentFragment() instanceof PostBookingMainFragment));
        StubWorld.signIn(main, "paolo87", "tidewater3");
        assertEquals("3002", MscApplication.getLoggedAccount().identity.getPassengerId());
    }

    @Test
    public void ashoreTheShipListNamesTheShipsWithTheOnBoardApp() throws Exception {
        MainActivity main = start(true);
        String line = main.getString(R.string.login_text_to_link).replace("{ship_list_link}", main.getString(R.string.link_to_ship_list));
        assertTrue(GuestAccess.appears(main, line));
        Screenshot.save(main, "login-ashore-start");
        // The line's link, tapped on its words: the ship list.
        TextView link = main.findViewById(R.id.link_textview);
        String word = main.getString(R.string.link_to_ship_list);
        int at = link.getText().toString().indexOf(word) + word.length() / 2, row = link.getLayout().getLineForOffset(at);
        float x = link.getLayout().getPrimaryHorizontal(at) + link.getTotalPaddingLeft(), y = (link.getLayout().getLineTop(row) + link.getLayout().getLineBottom(row)) / 2f + link.getTotalPaddingTop();
        long now = android.os.SystemClock.uptimeMillis();
        link.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        link.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(GuestAccess.appears(main, "Sea Wanderer"));
    }

    private static MainActivity start(boolean ashore) throws Exception {
        StubWorld.start();
        if (ashore) StubWorld.ashore();
        return (MainActivity) StubWorld.launch();
    }
}
