package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.accenture.msc.fragment.GuestAccess.click;
import static com.accenture.msc.fragment.GuestAccess.shows;

import android.widget.EditText;

import com.accenture.msc.activity.MainActivity;
import com.msccruises.mscforme.R;

import app.chat.ui.ChatMasterFragment;
import co.weldania.core.session.ChatSDK;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import start.StubWorld;

/**
 * Job 23: after the on-board login the app logs in to the chat server (bootstrap chat config); John Miller
 * chats through the app's chat screens with other passengers, each a plain Smack client here.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void passengersExchangeAMessageThatShowsInTheThread() throws Exception {
        MainActivity main = openChat();
        assertEquals("p2001@ship.local", ChatSDK.k().getEntityID());
        List<String> annaGot = new CopyOnWriteArrayList<>();
        XMPPTCPConnection anna = passenger("p1001", annaGot);
        anna.sendStanza(message("Hello John"));

        click(main, "Chats");
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Anna Rossi")));
        click(main, "Anna Rossi");
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Hello John")));
        click(main, "Add contact");
        ((EditText) main.findViewById(R.id.chat_sdk_et_message_to_send)).setText("Hello Anna");
        main.findViewById(R.id.chat_sdk_btn_chat_send_message).performClick();
        assertTrue(StubWorld.idleUntil(() -> annaGot.contains("Hello Anna") && shows(main, "Hello Anna")));
        anna.disconnect();
    }

    /** The app launched, logged in on board, and the home's chat button pressed. */
    private static MainActivity openChat() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard();
        main.findViewById(R.id.msc_chat).performClick();
        StubWorld.idleUntil(() -> main.getCurrentFragment() instanceof ChatMasterFragment && ChatSDK.k() != null);
        return main;
    }

    /** Another passenger logged in to the chat server (account of stubs/ship/data/guests.json), collecting the texts it gets. */
    private static XMPPTCPConnection passenger(String user, List<String> texts) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(user, user).setXmppDomain(StubWorld.chat.domain())
                .setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(StubWorld.chat.port())
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        c.addAsyncStanzaListener(s -> texts.add(((Message) s).getBody()), s -> s instanceof Message && ((Message) s).getBody() != null);
        c.connect().login();
        return c;
    }

    private static Message message(String text) throws Exception {
        Message m = new Message(JidCreate.from("p2001@ship.local"), Message.Type.chat);
        m.setBody(text);
        return m;
    }
}
