package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.msccruises.mscforme.R;

import app.chat.ui.ChatMasterFragment;
import co.weldania.core.session.ChatSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StubWorld;

/** Job 23: after the on-board login the app logs in to the chat server (bootstrap chat config) and the home's chat button opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void opensTheChatLoggedInOnTheChatServer() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard();
        main.findViewById(R.id.msc_chat).performClick();
        StubWorld.idleUntil(() -> main.getCurrentFragment() instanceof ChatMasterFragment);
        assertEquals("p2001@ship.local", ChatSDK.k().getEntityID());
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).contains("Contacts"));
    }
}
