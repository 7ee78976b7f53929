package app.ixralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.passenger.FFLContact;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import app.map.MapDevice;
import me.dm7.barcodescanner.core.BarcodeScannerView;
import app.map.MapManager;
import start.StubWorld;

/** Job 21: the friends & family locator's watch list, opened from the locator map; a bracelet paired. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = app.map.NoEgl.class, instrumentedPackages = "org.rajawali3d.renderer")
public class FriendsLocatorTest {

    /** Anna opens the locator map, then its watch list: Marco is listed as located, at the Sky Lounge on deck 6. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void watchListShowsMarcoWhereHeIs() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
        MapManager maps = MscApplication.getSessionManager();
        assertTrue(StubWorld.idleUntil(maps::isSdkReady));
        MapDevice.prepare();
        GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
        GuestAccess.click(main, main.getString(R.string.frinds_and_family_locator));
        assertNotNull(StubWorld.texts(main.getWindow().getDecorView()).toString(), main.findViewById(R.id.phone));
        GuestAccess.typePasscode(main, "2468");
        String openWatchList = main.getString(R.string.frinds_family_locator_open_watch_list);
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, openWatchList)));
        GuestAccess.click(main, openWatchList);
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), StubWorld.idleUntil(() -> GuestAccess.shows(main, "Marco Rossi")));

        assertTrue(GuestAccess.shows(main, main.getString(R.string.ffl_watch_list_warning))); // the banner's words beside its close icon (it showed the icon alone)
        View row = ((RecyclerView) main.findViewById(R.id.rv_watch_list)).getChildAt(0);
        assertEquals("Marco Rossi", ((TextView) row.findViewById(R.id.tv_watch_list_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_watch_list_location_icon).getVisibility());
        assertEquals(main.getColor(R.color.msc_text_regular_blue), ((TextView) row.findViewById(R.id.tv_watch_list_name)).getCurrentTextColor());
        // re-read each time: a contact list answered late (the map's own request) replaces the contacts
        assertTrue(StubWorld.idleUntil(() -> maps.getKidsContacts().getContactByExternalId("MR8123").getLastTrackingEvent() != null));
        FFLContact marco = maps.getKidsContacts().getContactByExternalId("MR8123");
        assertEquals(6, marco.getLastTrackingEvent().getPosition().getLevel());
        assertEquals("Sky Lounge", marco.getLastTrackingEvent().getIntersectedVenues().get(0).load().getName());
        // His row opens his details, whose switches lie on the screen under his picture (it filled the screen, "Visible on the map" below it).
        GuestAccess.click(main, "Marco Rossi");
        View visible = GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.ffl_contact_details_visible_on_map));
        int[] at = new int[2];
        visible.getLocationOnScreen(at);
        assertTrue(visible.getHeight() > 0 && at[1] + visible.getHeight() <= main.getWindow().getDecorView().getHeight());
        // Anna stops sharing her position with him (the switch, the notice's OK); his details, opened again from the list the ship
        // answers anew, keep it off (the ship kept it under his internet id, while the app names him by his passenger id).
        assertNotNull(maps.getKidsInWatch().getContactByExternalId("MR8123")); // the map watches him
        GuestAccess.tap(main.findViewById(R.id.switch_watch_list_contact_details_location_sharing)); // its word stands above it, on no control
        StubWorld.idle(2000); // a tap's click is posted (View.onTouchEvent): it runs as the main looper idles
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        StubWorld.idle(2000);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) main.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        assertTrue(GuestAccess.appears(main, "Luca Rossi"));
        assertTrue(StubWorld.idleUntil(() -> maps.getKidsInWatch().getContactByExternalId("MR8123") == null)); // Visible on the map went off with it: the map's strip drops him
        View list = (View) main.findViewById(R.id.rv_watch_list).getParent(); // its search: a part of a name, any case; none matched says so; its cancel shows all again
        ((EditText) list.findViewById(R.id.search)).setText("lUC");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Luca Rossi") && !GuestAccess.shows(main, "Marco Rossi")));
        ((EditText) list.findViewById(R.id.search)).setText("zz");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, main.getString(R.string.ffl_watch_list_no_contacts)) && !GuestAccess.shows(main, "Luca Rossi")));
        GuestAccess.tap(list.findViewById(R.id.cancel));
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Luca Rossi") && GuestAccess.shows(main, "Marco Rossi") && !GuestAccess.shows(main, main.getString(R.string.ffl_watch_list_no_contacts))));
        GuestAccess.click(main, "Marco Rossi");
        assertTrue(GuestAccess.appears(main, main.getString(R.string.ffl_contact_details_visible_on_map))
                && !((android.widget.Checkable) main.findViewById(R.id.switch_watch_list_contact_details_location_sharing)).isChecked());
        // Back returns to the list, whose add icon scans a guest's code: an unknown guest's says so; John's offers him (the ship knew no
        // look-up, status or cancel of a request); his request waits until Anna cancels it, which says the pairing failed; the page's cancel (it did nothing) goes back to the scanner.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) main.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        assertTrue(GuestAccess.appears(main, "Luca Rossi"));
        app.qrcode.QrCamera.pointAt("msc4me://internetid/ZZ0000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View header = GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.frinds_family_locator_watch_list_title));
        while (header.findViewById(R.id.dx_icon_x) == null || !header.findViewById(R.id.dx_icon_x).isShown()) header = (View) header.getParent();
        GuestAccess.tap(header.findViewById(R.id.dx_icon_x)); // the header's add icon
        assertTrue(dialogSays(main.getString(R.string.friends_family_locator_qr_not_valid)));
        app.qrcode.QrCamera.pointAt("msc4me://internetid/JM10045");
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        assertTrue(GuestAccess.appears(main, "John Miller"));
        System.clearProperty(BarcodeScannerView.FRAME_PROPERTY);
        GuestAccess.click(main, main.getString(R.string.add_chat_contact));
        assertTrue(dialogSays(main.getString(R.string.friends_family_locator_please_wait_contact)));
        StubWorld.idle(3000); // the request stays pending while polled
        assertTrue(dialogSays(main.getString(R.string.friends_family_locator_please_wait_contact)));
        GuestAccess.answer(main.getString(R.string.search_bar_cancel_button));
        assertTrue(dialogSays(main.getString(R.string.friends_family_locator_pairing_failed)));
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        GuestAccess.tap(StubWorld.shown(main, R.id.cancel));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.friends_family_locator_qr_add_passenger_title)) && !GuestAccess.shows(main, "John Miller"));
    }

    private static boolean dialogSays(String text) throws InterruptedException {
        return StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    /**
     * John (no kids on his booking) opens the locator from the tools: its tutorial offers to pair a bracelet; the
     * camera reads the code of a bracelet handed out on board (stubs/ship/data/locator.json), which matches the
     * bootstrap's pattern, the ship pairs it, and the app goes on to set the kids locator passcode, as the tools' row then does.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBraceletIsPaired() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
        GuestAccess.click(main, main.getString(R.string.frinds_and_family_locator));
        GuestAccess.click(main, main.getString(R.string.friends_family_locator_pair));
        app.qrcode.QrCamera.pointAt("MSC-100231");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GuestAccess.click(main, main.getString(R.string.ffl_tutorial_next));
        boolean paired = GuestAccess.appears(main, main.getString(R.string.create_kids_locator_passcode_title));
        System.clearProperty(BarcodeScannerView.FRAME_PROPERTY);
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), paired);
        // Paired, the tools' row goes on to the passcode (the ship still said no kids, so the row offered the pairing again).
        GuestAccess.back(main, main.getString(R.string.tab_bar_toolkit));
        GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
        GuestAccess.click(main, main.getString(R.string.frinds_and_family_locator));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.create_kids_locator_passcode_title)) && !GuestAccess.shows(main, main.getString(R.string.friends_family_locator_pair)));
        View root = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/bracelet-paired.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
