package app.ui.notifications;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.accenture.msc.fragment.GuestAccess.shows;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import co.weldania.core.session.ChatSDK;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.BookingShots;
import start.StubWorld;
import start.Screenshot;

/**
 * Job 9: the ship's notice reaches the guest as a push (the notification sender's message on the chat server),
 * shows in the app, lists in the inbox (opened from the hub's tools) under its header, and its row opens its link (the FAQ), marked read on the ship;
 * with the app in the background it shows as the phone's notification, whose tap opens the inbox (a fellow guest's
 * chat message's, the Chats).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InboxTest {

    @Test
    public void aPushedNoticeShowsInTheInboxAndOpensItsLink() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        assertTrue(StubWorld.idleUntil(() -> ChatSDK.k() != null));
        View content = main.findViewById(R.id.content_container);
        int height = content.getHeight();
        StubWorld.ship.sendNotice("2001", "Pool party", "Join us on deck 15 at five", "msc4me://faq");
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Join us on deck 15 at five")
                && MscApplication.getLocationManager().getToReadInboxCount() == 1));
        StubWorld.ship.sendNotice("2001", "Deck closed", "The pool deck is closed until noon", null);
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getLocationManager().getToReadInboxCount() == 2));
        // The banners overlay the content, which keeps its height (none lost) after they slide away; the last
        // notice shown is the last sent (no untitled, empty copy of it follows through the chat).
        assertTrue(StubWorld.idleUntil(() -> main.findViewById(R.id.notification_layout).getTranslationY() < 0) && content.getHeight() >= height
                && ((TextView) main.findViewById(R.id.notification_message)).getText().toString().equals("The pool deck is closed until noon"));

        GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
        // The tools' Notifications tile reads its count of unread notices on its navy fill (it was dark on it, at the tile's edge).
        TextView badge = ((View) GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.notifications_title)).getParent()).findViewById(R.id.chat_message_unread);
        assertTrue(badge.isShown() && "2".contentEquals(badge.getText()) && GuestAccess.contrastOnWhite(main.findViewById(android.R.id.list), badge.getCurrentTextColor(), 2, 2) >= 4.5);
        GuestAccess.click(main, main.getString(R.string.notifications_title));
        assertTrue(StubWorld.idleUntil(() -> row(main, "Pool party") != null));
        // The inbox reads its title above the list (its layout had no header: an empty inbox was a blank screen).
        TextView title = BookingShots.screen(main, NotificationOverlayFragment.class).getView().findViewById(R.id.titleBar);
        assertTrue(title.isShown() && title.getHeight() > 0 && title.getText().toString().equals(main.getString(R.string.notifications_title)));
        // The rows start under the section's header, on the screen.
        View header = main.findViewById(R.id.unread_title), row = row(main, "Pool party");
        assertTrue(GuestAccess.shows(main, main.getString(R.string.notifications_unread)) && header.getHeight() < row.getHeight() * 3
                && header.getTop() == 0); // no empty row views above the header's word
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        assertTrue(at[1] + row.getHeight() <= main.getWindow().getDecorView().getHeight());
        Screenshot.save(main, "inbox");
        // The notice without a link: its Read more expands it over the list (in full, without a Read more of its own), and the expanded notice's close hides it.
        GuestAccess.click(main, main.getString(R.string.read_more));
        View close = main.findViewById(R.id.close_overlay);
        assertTrue(close.isShown() && close.getWidth() > 0 && main.findViewById(R.id.overlay).getHeight() > row.getHeight());
        assertFalse(StubWorld.texts(main.findViewById(R.id.overlay)).contains(main.getString(R.string.read_more)));
        GuestAccess.click(main, main.getString(R.string.close));
        assertTrue(StubWorld.idleUntil(() -> !main.findViewById(R.id.overlay).isShown()));
        // The inbox's own close (its header's X: there was none, only the phone's Back left it) leaves it, as Back does: the tab bar shows again.
        GuestAccess.click(main, "X");
        assertTrue(StubWorld.idleUntil(() -> row(main, "Pool party") == null && shows(main, main.getString(R.string.tab_bar_toolkit))));
        GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
        GuestAccess.click(main, main.getString(R.string.notifications_title));
        assertTrue(StubWorld.idleUntil(() -> row(main, "Pool party") != null));
        GuestAccess.click(main, "Pool party");
        assertTrue(StubWorld.idleUntil(() -> shows(main, "FAQ")));
        assertTrue(StubWorld.idleUntil(() -> StubWorld.ship.unreadNotices("2001") == 0));
        // Read there, the notice leaves the tools' count (it kept the last: the link's screen dropped the ship's answer).
        GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
        TextView count = ((View) GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.notifications_title)).getParent()).findViewById(R.id.chat_message_unread);
        assertFalse(count.isShown());

        // The guest leaves the app: a notice sent meanwhile shows as the phone's notification (the chat core told the
        // app it is in the background), whose tap opens the app on the inbox listing it.
        StubWorld.away(main);
        StubWorld.ship.sendNotice("2001", "Tender boats", "Tenders leave from deck 4", null);
        MainActivity opened = (MainActivity) StubWorld.tapNotification("Tender boats");
        assertTrue(StubWorld.idleUntil(() -> row(opened, "Tender boats") != null));

        // Away again, a fellow guest's chat message shows as the phone's notification; its tap opens the Chats, listing his thread.
        XMPPTCPConnection marco = app.chat.ChatTest.passenger("1002", new java.util.ArrayList<>(), false);
        StubWorld.away(opened);
        marco.sendStanza(app.chat.ChatTest.message("Deck 7 at noon?"));
        MainActivity chats = (MainActivity) StubWorld.tapNotification("Deck 7 at noon?");
        assertTrue(StubWorld.idleUntil(() -> shows(chats, "Chats") && shows(chats, "Marco Rossi") && shows(chats, "Deck 7 at noon?")));
        marco.disconnect();

        // John logs out and Anna logs in on the phone: the tools' tile counts none of John's unread notices (it kept his count).
        StubWorld.signIn(chats, "AR8123", "sunrise1");
        GuestAccess.click(chats, chats.getString(R.string.tab_bar_toolkit));
        assertFalse(((View) GuestAccess.find(chats.getWindow().getDecorView(), chats.getString(R.string.notifications_title)).getParent()).findViewById(R.id.chat_message_unread).isShown());
    }

    /** The inbox row showing the text. */
    private static View row(MainActivity main, String text) {
        RecyclerView inbox = main.findViewById(R.id.unreadRecycler);
        for (int i = 0; inbox != null && inbox.isShown() && i < inbox.getChildCount(); i++)
            if (StubWorld.texts(inbox.getChildAt(i)).contains(text)) return inbox.getChildAt(i);
        return null;
    }
}
