package app.aldatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.passenger.FFLContact;
import com.accenture.msc.model.passenger.FFLPassenger;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.map.MapManager;
import start.StubWorld;

/** Jobs 20 and 21: the kids locator behind the passcode, the friends & family locator (positions from the map server's STOMP stream). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the kids' markers are drawn pictures
@Config(shadows = {app.map.NoEgl.class, app.map.GlesCapabilities.class}, instrumentedPackages = {"org.rajawali3d.renderer", "org.rajawali3d.util"})
public class LocatorTest {

    /** Anna (booking 40001234, kids PIN 2468) opens the locator, types the passcode, and her son Luca shows in the Kids Club on deck 5. */
    @Test
    public void passcodeOpensKidOnMap() throws Exception {
        StubWorld.start();
        // The map SDK is made once per process (tests of one sandbox share it): a new process starts without it,
        // and not with an earlier test's guest, whose session hid Luca's positions from Anna.
        com.brinovo.android.backspin.api.BackspinSdk.shutdown();
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
        MapManager maps = MscApplication.getSessionManager();
        assertTrue(StubWorld.idleUntil(maps::isSdkReady));
        app.map.MapDevice.prepare();
        GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
        GuestAccess.click(main, main.getString(R.string.frinds_and_family_locator));
        // The passcode page's Cancel leaves it (as Back), and the tools' locator row opens it again.
        GuestAccess.click(main, main.getString(R.string.search_bar_cancel_button));
        assertTrue(GuestAccess.appears(main, "Boarding pass") && !GuestAccess.shows(main, "Enter passcode"));
        GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
        GuestAccess.click(main, main.getString(R.string.frinds_and_family_locator));
        assertNotNull(StubWorld.texts(main.getWindow().getDecorView()).toString(), main.findViewById(R.id.phone));
        // A wrong passcode says so and counts the tries left (it said the passcodes did not match).
        GuestAccess.typePasscode(main, "1111");
        assertTrue(GuestAccess.appears(main, main.getString(R.string.kids_locator_passcode_subtitle_error)) && GuestAccess.shows(main, "You have 2 attempts left."));
        GuestAccess.typePasscode(main, "2468");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.first(main.getWindow().getDecorView(), com.brinovo.android.backspin.favendomap.MapView.class) != null));
        app.map.MapDevice.drawFirstFrame(main);
        assertTrue(StubWorld.idleUntil(() -> maps.getKidsInWatch() != null && maps.getKidsInWatch().getContactByExternalId("LR8123") != null
                && maps.getKidsInWatch().getContactByExternalId("LR8123").getLastTrackingEvent() != null));
        FFLContact luca = maps.getKidsInWatch().getContactByExternalId("LR8123");
        assertEquals(FFLPassenger.FFLRole.KID, luca.getRole());
        assertEquals(5, luca.getLastTrackingEvent().getPosition().getLevel());
        assertEquals("Kids Club", luca.getLastTrackingEvent().getIntersectedVenues().get(0).load().getName());
        // The map opens on the list's first contact with his info window over his marker (no marker was placed: LogoMarker decodes
        // its pin pictures as bitmaps); Luca's picture on the strip opens his. A minute without a position, his says so, in minutes.
        assertTrue(GuestAccess.appears(main, "Marco") && GuestAccess.shows(main, "Sky Lounge"));
        GuestAccess.tap(((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recycler_kids)).getChildAt(1));
        assertTrue(GuestAccess.appears(main, "Kids Club") && GuestAccess.shows(main, "Luca") && !GuestAccess.shows(main, "Marco"));
        for (long end = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < end && !GuestAccess.shows(main, "Position lost"); ) StubWorld.idle(1000);
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), GuestAccess.shows(main, "Position lost") && GuestAccess.shows(main, "Last seen 1 min ago"));
        GuestAccess.tap(main.findViewById(R.id.bell_icon)); // the window's bell says what the grey means
        assertTrue(StubWorld.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && StubWorld.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.message_dialog_lost_position))));
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        // Luca leaves the club for the Sky Lounge on deck 6 (his window closes as he changes deck): his picture opens it there, found again; he goes back.
        StubWorld.mapServer.setPosition("LR8123", 7.2709, 43.7001, 6, "venue~7001");
        assertTrue(StubWorld.idleUntil(() -> maps.getKidsInWatch().getContactByExternalId("LR8123").getLastTrackingEvent().getPosition().getLevel() == 6));
        GuestAccess.tap(((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recycler_kids)).getChildAt(1));
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), StubWorld.idleUntil(() -> GuestAccess.shows(main, "Sky Lounge") && !GuestAccess.shows(main, "Kids Club") && !GuestAccess.shows(main, "Position lost")));
        // In the cabins of deck 6 (a cabin-deck place: the map's CABIN_DECK category) his window's bell says he is in the cabin area.
        StubWorld.mapServer.setPosition("LR8123", 7.2695, 43.6999, 6, "venue~7005");
        assertTrue(StubWorld.idleUntil(() -> maps.getKidsInWatch().getContactByExternalId("LR8123").isInCabinDeck()));
        GuestAccess.tap(((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recycler_kids)).getChildAt(1));
        // The map flies to him (650 ms) with his window pinned at the cabin: the finger waits for the flight's end and the bell on the screen.
        com.brinovo.android.backspin.favendomap.camera.MapCamera camera = GuestAccess.first(main.getWindow().getDecorView(), com.brinovo.android.backspin.favendomap.MapView.class).getCamera();
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Luca") && !camera.isAnimating() && main.findViewById(R.id.bell_icon).getGlobalVisibleRect(new android.graphics.Rect())));
        GuestAccess.tap(main.findViewById(R.id.bell_icon));
        assertTrue(StubWorld.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && StubWorld.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.message_dialog_kids_cabin_deck))));
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        // A finger's drag 60 px to the right moves the map with it: his window, pinned at the cabin, follows the finger (it barely moved).
        int[] before = new int[2], after = new int[2];
        main.findViewById(R.id.bell_icon).getLocationOnScreen(before);
        app.checkin.Device.swipe(main.getWindow().getDecorView(), 80, 300, 140, 300);
        main.findViewById(R.id.bell_icon).getLocationOnScreen(after);
        assertTrue((after[0] - before[0]) + "," + (after[1] - before[1]), Math.abs(after[0] - before[0] - 60) <= 10 && Math.abs(after[1] - before[1]) <= 10);
        StubWorld.mapServer.setPosition("LR8123", 7.2695, 43.6999, 5, "venue~7003");
        assertTrue(StubWorld.idleUntil(() -> maps.getKidsInWatch().getContactByExternalId("LR8123").getLastTrackingEvent().getPosition().getLevel() == 5));
        // The map's kid locator icon opens the locator's settings, whose Refresh contacts (0 px under the guest's picture before) updates the watch list.
        assertTrue(StubWorld.idleUntil(() -> main.findViewById(R.id.kid_locator_button).isShown() && main.findViewById(R.id.kid_locator_button).hasOnClickListeners()));
        for (int id : new int[] {R.id.kid_locator_button, R.id.icon_settings}) { // the kids header's icons show their images with a size
            android.widget.ImageView icon = main.findViewById(id);
            assertTrue(icon.isShown() && icon.getDrawable() != null && icon.getWidth() > 0 && icon.getHeight() > 0);
        }
        GuestAccess.click(main, main.getString(R.string.toolkit_kids_locator));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.ffl_settings_refresh)));
        // the guest's own QR code (the bootstrap's qrCodeUrl) shows its picture, not the user-icon placeholder, at a size a camera reads (it was 24 px high)
        assertTrue(StubWorld.idleUntil(() -> { android.graphics.drawable.Drawable qr = ((android.widget.ImageView) main.findViewById(R.id.user_qr)).getDrawable();
            return qr instanceof android.graphics.drawable.BitmapDrawable || qr instanceof android.graphics.drawable.TransitionDrawable && ((android.graphics.drawable.TransitionDrawable) qr).getDrawable(1) instanceof android.graphics.drawable.BitmapDrawable; }));
        assertTrue(main.findViewById(R.id.user_qr).getHeight() >= 64);
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.ffl_settings_refresh)).getGlobalVisibleRect(new android.graphics.Rect()));
        GuestAccess.click(main, main.getString(R.string.ffl_settings_refresh));
        assertTrue(StubWorld.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && StubWorld.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.friends_family_locator_watch_list_updated))));
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        GuestAccess.click(main, main.getString(R.string.ffl_settings_show_position)); // Show my position off: the settings opened again keep it off
        StubWorld.idle(1000);
        // Turning the passcode off (the settings' Passcode, the PIN, the notice's OK) lands back on the settings (scheduleClose
        // only hid the keyboard: the passcode page stayed).
        GuestAccess.click(main, main.getString(R.string.ffl_settings_passcode));
        GuestAccess.typePasscode(main, "2468");
        assertTrue(StubWorld.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.ffl_settings_refresh)) && !GuestAccess.shows(main, main.getString(R.string.passcode_deactivation)));
        // With the passcode off, the tools' locator row opens the map without asking it (the ship's status gave no token: the row did nothing).
        GuestAccess.back(main, main.getString(R.string.tab_bar_toolkit));
        GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
        GuestAccess.click(main, main.getString(R.string.frinds_and_family_locator));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.frinds_family_locator_open_watch_list)) && !GuestAccess.shows(main, main.getString(R.string.set_passcode)));
        assertTrue(StubWorld.idleUntil(() -> main.findViewById(R.id.kid_locator_button).isShown() && main.findViewById(R.id.kid_locator_button).hasOnClickListeners()));
        GuestAccess.click(main, main.getString(R.string.toolkit_kids_locator));
        assertTrue(StubWorld.idleUntil(() -> main.findViewById(R.id.show_position_switch).isShown()) && !((android.widget.Checkable) main.findViewById(R.id.show_position_switch)).isChecked());
        GuestAccess.click(main, main.getString(R.string.ffl_settings_show_position)); // on again
        StubWorld.idle(1000);
        GuestAccess.click(main, main.getString(R.string.ffl_settings_passcode)); // now off: the same row sets a new one, 2468 twice
        assertTrue(GuestAccess.appears(main, main.getString(R.string.set_passcode)));
        GuestAccess.typePasscode(main, "2468", "2468");
        assertTrue(GuestAccess.appears(main, main.getString(R.string.ffl_settings_refresh)) && !GuestAccess.shows(main, main.getString(R.string.set_passcode)));
    }
}
