package app.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import app.chat.ui.ChatMasterFragment;
import co.weldania.core.dao.User;
import co.weldania.core.session.ChatSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import start.BookingShots;
import start.StubWorld;
import start.Screenshot;

/**
 * Job 23: from the chat's add-contact screen (the tools' chat tile, the contacts' add button), the QR button opens
 * the chat's scanner; another guest's chat code (Paolo Bianchi's account on the chat server) adds him as a contact.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatQrTest {

    @Test
    public void aScannedGuestBecomesAContact() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
        GuestAccess.click(main, main.getString(R.string.toolkit_chat));
        assertTrue(StubWorld.idleUntil(() -> BookingShots.screen(main, ChatMasterFragment.class) != null && ChatSDK.k() != null)); // the chat opens within the hub (its current screen)
        GuestAccess.click(main, main.getString(R.string.chat_contacts));
        // The contacts' header button: add a contact.
        GuestAccess.click(main, main.getString(R.string.add));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.chat_new_contact)));

        // With no code in sight, the system Back leaves the chat's scanner for the add-contact screen.
        System.clearProperty(me.dm7.barcodescanner.core.BarcodeScannerView.FRAME_PROPERTY);
        GuestAccess.click(main, main.getString(R.string.toolkit_qr_scan));
        QrCamera.allowCamera(main);
        assertTrue(GuestAccess.appears(main, main.getString(R.string.qr_code_instruction_chat)));
        main.onBackPressed();
        assertTrue(StubWorld.idleUntil(() -> !GuestAccess.shows(main, main.getString(R.string.qr_code_instruction_chat)) && GuestAccess.shows(main, main.getString(R.string.chat_new_contact))));

        QrCamera.pointAt("msc4me://addchat/3001@ship.local");
        GuestAccess.click(main, main.getString(R.string.toolkit_qr_scan));
        QrCamera.allowCamera(main);
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(main.getString(R.string.chat_new_contact_been_added),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        Screenshot.save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "qr-chat-added");
        assertTrue(StubWorld.idleUntil(() -> {
            for (User u : ChatSDK.h().b()) if ("3001@ship.local".equals(u.getEntityID())) return true;
            return false;
        }));
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        assertTrue(GuestAccess.appears(main, "Paolo Bianchi"));
        Screenshot.save(main, "qr-chat-contact");
    }
}
