package app.beldevo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.msccruises.mscforme.R;

import app.player.VideoJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DrillTest {

    /** Job 28: the drill video is watched to its end, the ship then counts the drill as done; help is asked from safety on board. */
    @Test
    public void marksTheDrillDone() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.DIGITAL_DRILLS, null);
        assertTrue(GuestAccess.appears(main, main.getString(R.string.digital_safety_drill_title)));
        main.findViewById(R.id.video_button).performClick();
        StubWorld.idle(2000);
        // The player page reports the end of the video through the app's bridge.
        WebView player = main.findViewById(R.id.webView);
        ((VideoJsBridge) shadowOf(player).getJavascriptInterface("Android")).reportCall("playerPlayEnd");
        main.getOnBackPressedDispatcher().onBackPressed();
        StubWorld.idle(3000);
        assertTrue(GuestAccess.appears(main, main.getString(R.string.digital_safety_drill_title_complete)));
        // Opened again, the drill loads as done from the ship.
        main.getOnBackPressedDispatcher().onBackPressed();
        StubWorld.idle(1000);
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.DIGITAL_DRILLS, null);
        assertTrue(GuestAccess.appears(main, main.getString(R.string.digital_safety_drill_title_complete)));
        assertFalse(GuestAccess.shows(main, main.getString(R.string.digital_safety_drill_title)));
        // Safety on board, from the ship: its help entry opens the request help screen.
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.EMERGENCY_PROCEDURE, null);
        assertTrue(GuestAccess.appears(main, "Safety on board"));
        main.findViewById(R.id.request_help_number).performClick();
        StubWorld.idle(2000);
        assertTrue(GuestAccess.appears(main, main.getString(R.string.request_help_valretia_call_label) + " " + main.getString(R.string.request_help_valretia_call_number)));
    }
}
