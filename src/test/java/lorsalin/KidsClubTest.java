package lorsalin;

import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.widget.EditText;

import app.qrcode.QrCamera;
import org.robolectric.shadows.ShadowDialog;
import start.Screenshot;
import start.StubWorld;

/** Job 20: the kids club's activities open from their QR code, scanned with the Tools tab's scanner (the family menu of stubs/ship/data/places.json), and lead to the daily program. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KidsClubTest {

    @Test
    public void showsTheKidsClubActivities() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        QrCamera.pointAt("msc4me://kidsclub/familyactivities");
        QrCamera.openScanner(main);
        assertTrue(GuestAccess.appears(main, "Family activities"));
        Screenshot.save(main, "qr-kids-club");
        // The menu's title heads its list (it sat under the list and an empty 200dp carousel, off screen)
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), "Family time").getTop() < main.findViewById(android.R.id.list).getTop());
        // Their daily program opens from the screen's button, which reads Daily program with a size
        assertTrue(GuestAccess.sized(main, main.getString(R.string.daily_program)));
        GuestAccess.click(main, main.getString(R.string.daily_program));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.daily_program_intro_msg)));
        // Things to do's Kids club row opens the club's menu (places.json's kidsMenu).
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Kids club");
        assertTrue(GuestAccess.appears(main, "Where the kids club meets.") && GuestAccess.shows(main, "Answers for parents."));
        // Its Venues list the places on board, the club among them; its Questions the ship's questions by category.
        GuestAccess.click(main, "Venues");
        assertTrue(GuestAccess.appears(main, "Kids Club Ages 3 to 11"));
        // The club's card names deck 5, where the ship's map has the club (and the kids locator finds a child there); it said deck 16.
        GuestAccess.click(main, "Kids Club Ages 3 to 11");
        assertTrue(GuestAccess.appears(main, "Games and workshops for children.") && GuestAccess.shows(main, "Deck 5"));
        GuestAccess.click(main, "Things to do");
        GuestAccess.click(main, "Kids club");
        GuestAccess.click(main, "Questions");
        assertTrue(GuestAccess.appears(main, "Payments"));
    }

    /** A parent (Anna, whose booking holds her son Luca) turns parental control, the PIN her purchases ask for, off and on again from the profile's settings. */
    @Test
    public void parentTurnsParentalControlOffAndOn() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
        GuestAccess.click(main, main.getString(R.string.tab_bar_profile));
        GuestAccess.click(main, main.getString(R.string.settings));
        GuestAccess.click(main, main.getString(R.string.setting_parental_control));
        GuestAccess.click(main, main.getString(R.string.turn_parent_control_off)); // her PIN (1357) turns it off
        assertTrue(GuestAccess.appears(main, main.getString(R.string.enter_passcode_title))); // the PIN page's title (its header was not in the profile's layout)
        typed(main, "Parental control is off.", "2468", "1357"); // a wrong one first
        GuestAccess.back(main, main.getString(R.string.change_passcode));
        GuestAccess.click(main, main.getString(R.string.turn_parent_control_on)); // a PIN and its confirmation turn it on
        typed(main, "Parental control is on.", "1357", "1357");
    }

    /** Types the entries on the passcode page; whether the notice reads the text, then its OK; the page is built again, empty. */
    private static void typed(MainActivity main, String notice, String... entries) throws Exception {
        GuestAccess.typePasscode(main, entries);
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(notice)));
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button)); // its idle outlasts the half second before the page is built again
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), ((EditText) main.findViewById(R.id.phone)).length() == 0
                && !GuestAccess.shows(main, "Wrong passcode") && !GuestAccess.shows(main, "Confirm your passcode"));
    }
}
