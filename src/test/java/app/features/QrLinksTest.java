package app.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.qrcode.QrCamera;
import start.StubWorld;
import start.Screenshot;

/**
 * Job 8: codes scanned with the Tools tab's scanner open their screens with the ship's data (a restaurant, the luggage page,
 * cruise procedure and from it the embarkation procedure and request help, future cruises); a code that is no app
 * link gets the app's answer; home, after a booking login, the luggage and what-to-wear codes open the market configuration's pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrLinksTest {

    @Test
    public void scannedCodesOpenTheirScreens() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        // The system Back leaves the cruise procedure for the scanner and, with no code in sight, the scanner; so does its Close.
        QrCamera.pointAt("msc4me://cruiseprocedure");
        QrCamera.openScanner(main);
        assertTrue(GuestAccess.appears(main, main.getString(R.string.valdatro_procedure)));
        System.clearProperty(me.dm7.barcodescanner.core.BarcodeScannerView.FRAME_PROPERTY);
        main.onBackPressed();
        assertTrue(GuestAccess.appears(main, main.getString(R.string.qr_code_instruction_toolkit)));
        main.onBackPressed();
        assertTrue(StubWorld.idleUntil(() -> !GuestAccess.shows(main, main.getString(R.string.qr_code_instruction_toolkit))
                && GuestAccess.shows(main, main.getString(R.string.tab_bar_home)))); // the hub again, its tab bar shown
        QrCamera.openScanner(main); // its Close leaves it too
        GuestAccess.click(main, main.getString(R.string.qr_scan_close));
        assertTrue(StubWorld.idleUntil(() -> !GuestAccess.shows(main, main.getString(R.string.qr_code_instruction_toolkit)) && GuestAccess.shows(main, main.getString(R.string.tab_bar_home))));

        opensPage(main, "msc4me://luggageprocedure", "luggage tag"); // the cruise procedure's luggage page, in a web view (the ship answered 404)

        QrCamera.pointAt("Hello from deck 7");
        QrCamera.openScanner(main);
        assertEquals(main.getString(R.string.qr_scan_toolkit_error_message), message());
        Screenshot.save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "qr-no-app-link");

        QrCamera.pointAt("msc4me://restaurant/R2");
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        assertTrue(GuestAccess.appears(main, "Steaks and seafood from the grill."));
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), "Grill House").getGlobalVisibleRect(new android.graphics.Rect())); // its name, under its picture
        assertTrue(GuestAccess.carouselPicture(main)); // its picture (restaurants.json's media gallery), not an empty 200dp band
        Screenshot.save(main, "qr-restaurant");

        QrCamera.pointAt("msc4me://fcc");
        QrCamera.openScanner(main);
        assertTrue(GuestAccess.appears(main, "Destinations") && GuestAccess.appears(main, "Our ships"));
        Screenshot.save(main, "qr-future-cruises");
        assertTrue(GuestAccess.carouselPicture(main)); // the menu's picture fills its 200dp (they stood empty)

        QrCamera.pointAt("msc4me://cruiseprocedure");
        QrCamera.openScanner(main);
        assertTrue(GuestAccess.appears(main, main.getString(R.string.cruise_procedure)));
        Screenshot.save(main, "qr-cruise-procedure");
        // A row's arrow stands beside its words (it sat above them, past three empty lines)
        android.view.View procedure = GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.valdatro_procedure));
        int[] word = new int[2], arrow = new int[2];
        procedure.getLocationOnScreen(word);
        ((android.view.View) procedure.getParent()).findViewById(R.id.arrow).getLocationOnScreen(arrow);
        assertTrue(arrow[1] >= word[1] && arrow[1] < word[1] + procedure.getHeight());
        GuestAccess.click(main, main.getString(R.string.valdatro_procedure));
        assertTrue(GuestAccess.appears(main, "Debarkation day"));
        assertTrue(StubWorld.idleUntil(() -> { // its video (valdatro.json's videoUrl) fills the page under the steps (its frame was 0 px)
            android.view.ViewGroup video = (android.view.ViewGroup) StubWorld.shown(main, R.id.webView_container);
            return video != null && video.getChildCount() == 1 && video.getHeight() > 0; }));
        Screenshot.save(main, "qr-embarkation-procedure");
        main.getOnBackPressedDispatcher().onBackPressed();
        GuestAccess.click(main, main.getString(R.string.security_onBoard));
        GuestAccess.click(main, main.getString(R.string.request_help_valretia));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.request_help_valretia_call_label) + " " + main.getString(R.string.request_help_valretia_call_number)));
        Screenshot.save(main, "qr-request-help");

        // Home, after a booking login (its market names the cruise line's settings): the market configuration's pages (menuLinks; the web views stood empty)
        StubWorld.logout(main);
        StubWorld.ashore();
        MainActivity home = (MainActivity) StubWorld.launch();
        StubWorld.bookingLogin(home, "40001234", "Anna", "Rossi");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(home, home.getString(R.string.tab_bar_toolkit))));
        opensPage(home, "msc4me://luggage", "luggage tag");
        opensPage(home, "msc4me://whattowear", "gala evening");
    }

    /** Scans the code, finds the words in the page its web view loads, and goes Back to the scanner, then the screen before it. */
    private static void opensPage(MainActivity main, String code, String words) throws Exception {
        QrCamera.pointAt(code);
        QrCamera.openScanner(main);
        assertTrue(StubWorld.idleUntil(() -> StubWorld.shown(main, R.id.webViewEmbarkProcedure) != null));
        try (java.io.InputStream in = new java.net.URL(org.robolectric.Shadows.shadowOf((android.webkit.WebView) StubWorld.shown(main, R.id.webViewEmbarkProcedure)).getLastLoadedUrl()).openStream()) {
            assertTrue(code, new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains(words));
        }
        System.clearProperty(me.dm7.barcodescanner.core.BarcodeScannerView.FRAME_PROPERTY); // Back to the scanner, then the hub
        main.onBackPressed();
        assertTrue(GuestAccess.appears(main, main.getString(R.string.qr_code_instruction_toolkit)));
        main.onBackPressed();
        assertTrue(StubWorld.idleUntil(() -> !GuestAccess.shows(main, main.getString(R.string.qr_code_instruction_toolkit))));
    }

    /** The message of the dialog on screen, once one shows. */
    private static String message() throws Exception {
        StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
