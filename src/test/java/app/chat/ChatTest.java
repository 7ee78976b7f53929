package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.accenture.msc.fragment.GuestAccess.click;
import static com.accenture.msc.fragment.GuestAccess.shows;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.custom.ChatUserView;
import com.accenture.msc.custom.EditTextHelp;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import co.weldania.core.interfaces.ThreadType;
import co.weldania.core.session.ChatSDK;
import co.weldania.ui.utils.CropActivity;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.DefaultParticipantStatusListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import start.BookingShots;
import start.StubWorld;
import start.Screenshot;
import stubs.ship.ShipServer;

/**
 * Job 23: after the on-board login the app logs in to the chat server (bootstrap chat config); John Miller
 * chats through the app's chat screens with other passengers, each a plain Smack client here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    /**
     * John starts a chat with Anna from the chats' menu, writes in the thread's shown field and sends; her reply shows;
     * Marco writes to John too; the Chats tab then lists both threads, whose rows reopen them; back from the chat the
     * hub's tab bar shows again.
     */
    @Test
    public void passengersExchangeAMessageThatShowsInTheThread() throws Exception {
        MainActivity main = openChat();
        assertEquals("2001@ship.local", ChatSDK.k().getEntityID());
        List<String> annaGot = new CopyOnWriteArrayList<>();
        XMPPTCPConnection anna = passenger("1001", annaGot, true), marco = passenger("1002", new CopyOnWriteArrayList<>(), true);
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Anna Rossi") && shows(main, "Marco Rossi")));

        click(main, "Chats");
        openMenu(main, "New chat");
        click(main, "Anna Rossi");
        send(main, "Hello Anna");
        assertTrue(StubWorld.idleUntil(() -> annaGot.contains("Hello Anna") && shows(main, "Hello Anna")));
        anna.sendStanza(message("Hi John, see you at dinner"));
        assertTrue(GuestAccess.appears(main, "Hi John, see you at dinner"));
        Screenshot.save(main, "chat-thread");
        Rect sent = new Rect(), got = new Rect(); // John's bubble stands to the right of Anna's reply
        assertTrue(((View) find(main.getWindow().getDecorView(), "Hello Anna").getParent()).getGlobalVisibleRect(sent) && ((View) find(main.getWindow().getDecorView(), "Hi John, see you at dinner").getParent()).getGlobalVisibleRect(got) && sent.left > got.left && sent.right > got.right);
        marco.sendStanza(message("Hi from Marco"));
        marco.sendStanza(message("Deck 7 at noon?"));
        View banner = main.findViewById(R.id.notification_layout); // the new message's banner covers the header and tabs it slides over, its words not run into theirs
        assertTrue(StubWorld.idleUntil(banner::isShown));
        assertTrue(banner.findViewById(R.id.notification_title).getBottom() <= banner.findViewById(R.id.notification_message).getTop()); // the sender's name heads the message
        Bitmap drawn = Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888);
        banner.draw(new Canvas(drawn));
        assertEquals(255, Color.alpha(drawn.getPixel(banner.getWidth() - 1, banner.getHeight() / 2)));

        main.onBackPressed(); // the system back, from the thread to the new chat's contacts; their Chats tab lists her thread
        click(main, "Chats");
        assertTrue(StubWorld.idleUntil(() -> shows(main, main.getString(R.string.chat_edit)) && shows(main, "Anna Rossi") && shows(main, "Hi John, see you at dinner")
                && shows(main, "Marco Rossi") && shows(main, "Deck 7 at noon?")));
        Screenshot.save(main, "chat-threads");
        ChatUserView avatar = row(main, "Anna Rossi").findViewById(R.id.user_image); // her picture fills its 48dp frame (it was a 24dp square over a grey bar)
        assertEquals(avatar.getHeight(), avatar.getImageView().getHeight());
        tap(row(main, "Marco Rossi"), null); // his thread, off the list, shows both his messages
        assertTrue(StubWorld.idleUntil(() -> !shows(main, main.getString(R.string.chat_edit)) && shows(main, "Hi from Marco") && shows(main, "Deck 7 at noon?")));
        main.onBackPressed();
        click(main, "Chats");
        tap(row(main, "Anna Rossi"), null);
        assertTrue(GuestAccess.appears(main, "Hello Anna") && shows(main, "Hi John, see you at dinner"));
        anna.disconnect();
        marco.disconnect();

        GuestAccess.back(main, main.getString(R.string.tab_bar_home)); // the system back, from the thread to the chats, then home
        Screenshot.save(main, "chat-back-home");
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), GuestAccess.appears(main, main.getString(R.string.tab_bar_home)) && shows(main, main.getString(R.string.tab_bar_profile)));
        // Opened again, the app logs in to the chat anew and its Chats still hold both threads, Anna's with its messages.
        MainActivity again = (MainActivity) StubWorld.launch();
        click(again, again.getString(R.string.tab_bar_toolkit));
        click(again, again.getString(R.string.toolkit_chat));
        click(again, "Chats");
        assertTrue(StubWorld.idleUntil(() -> shows(again, "Hi John, see you at dinner") && shows(again, "Deck 7 at noon?")));
        tap(row(again, "Anna Rossi"), null);
        assertTrue(GuestAccess.appears(again, "Hello Anna"));
    }

    /** Two contacts picked for a new group are both listed on its name screen, and the group works for them (created on a second tap after a failed first); its row on the Chats tab reopens it, and the tab lists one-to-one threads beside it. */
    @Test
    public void aGroupIsCreatedWithTheChosenContactsAsMembers() throws Exception {
        MainActivity main = openChat();
        List<String> marcoGot = new CopyOnWriteArrayList<>(), annaGot = new CopyOnWriteArrayList<>();
        XMPPTCPConnection anna = passenger("1001", annaGot, true), marco = passenger("1002", marcoGot, true), luca = passenger("1003", new CopyOnWriteArrayList<>(), true);
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Anna Rossi") && shows(main, "Marco Rossi") && shows(main, "Luca Rossi")));

        click(main, "Chats");
        openMenu(main, "New group chat");
        View contacts = (View) row(main, "Anna Rossi").getParent().getParent(); // the contacts' search: a part of a name, any case; none matched says so; its cancel shows all again
        ((EditText) contacts.findViewById(R.id.search)).setText("mAr");
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Marco Rossi") && !shows(main, "Anna Rossi")));
        ((EditText) contacts.findViewById(R.id.search)).setText("zz");
        assertTrue(StubWorld.idleUntil(() -> shows(main, main.getString(R.string.search_no_data_found)) && !shows(main, "Marco Rossi")));
        GuestAccess.tap(contacts.findViewById(R.id.cancel));
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Anna Rossi") && shows(main, "Marco Rossi") && !shows(main, main.getString(R.string.search_no_data_found))));
        tap(row(main, "Anna Rossi").findViewById(R.id.container), null);
        tap(row(main, "Marco Rossi").findViewById(R.id.container), null);
        click(main, "Next");
        assertTrue(GuestAccess.appears(main, "Anna Rossi") && shows(main, "Marco Rossi") && !shows(main, "Admin"));
        typeInto(main.findViewById(R.id.name_edit), "Deck party");
        Screenshot.save(main, "chat-group-name");
        int[] label = new int[2], field = new int[2]; // the name's label above its field
        find(main.findViewById(R.id.name_edit), main.getString(R.string.chat_group_subject)).getLocationOnScreen(label);
        ((EditTextHelp) main.findViewById(R.id.name_edit)).getEditField().getLocationOnScreen(field);
        assertTrue(label[1] < field[1]);
        StubWorld.ship.setChatRooms(new ShipServer.ChatRooms() { // the chat server fails the first try (the ship answers 500); after its OK, a second tap creates the group
            @Override public void createRoom(String room, String name, String owner, List<String> members) { throw new IllegalStateException("chat server busy"); }
            @Override public void setAffiliation(String room, String user, String affiliation) { }
        });
        click(main, "Create group");
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        StubWorld.ship.setChatRooms(StubWorld.chat);
        click(main, "Create group");
        assertTrue(GuestAccess.appears(main, "Deck party"));
        send(main, "Welcome aboard");
        StubWorld.idle(2000);
        click(main, "Deck party"); // the thread's name opens the group's info, whose mute switch says what it does (it was a bare switch)
        assertTrue(GuestAccess.appears(main, main.getString(R.string.chat_group_mute)) && GuestAccess.sized(main, main.getString(R.string.chat_group_mute)));
        assertTrue(StubWorld.idleUntil(() -> find(row(main, "You"), "Admin").isShown() && !find(row(main, "Anna Rossi"), "Admin").isShown())); // John, who made it, is marked its admin (the mark was blank)
        // Its Add participants, Luca picked, Done: he is a member of the room too; his row's remove takes him out again.
        String room = ChatSDK.x().c(ThreadType.f).get(0).getEntityID();
        MultiUserChat seen = MultiUserChatManager.getInstanceFor(marco).getMultiUserChat(JidCreate.entityBareFrom(room));
        click(main, main.getString(R.string.chat_add_participants));
        tap(row(main, "Luca Rossi").findViewById(R.id.container), null);
        click(main, "Done");
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Participants 4")) && seen.getMembers().size() == 3);
        GuestAccess.tap(row(main, "Luca Rossi").findViewById(R.id.remove_user));
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Participants 3") && !shows(main, "Luca Rossi")) && seen.getMembers().size() == 2);
        main.onBackPressed();
        luca.disconnect();

        // Marco, a member now, enters the room: he gets its history and his message shows in the app's group thread.
        MultiUserChat chat = MultiUserChatManager.getInstanceFor(marco).getMultiUserChat(JidCreate.entityBareFrom(room));
        chat.join(Resourcepart.from("1002"));
        chat.sendMessage("Count me in");
        assertTrue(StubWorld.idleUntil(() -> marcoGot.contains("Welcome aboard") && shows(main, "Count me in")));
        View reply = row(main, "Count me in"); // his name heads his reply, readable on its grey bubble (it was #e3a611 on #9e9e9e)
        TextView sender = reply.findViewById(R.id.txt_name);
        assertTrue(sender.isShown() && GuestAccess.contrastOnWhite(reply.findViewById(R.id.message_bubble), sender.getCurrentTextColor(), 4, sender.getTop() + sender.getHeight() / 2) >= 4.5);
        main.onBackPressed();
        click(main, "Chats");
        assertTrue(StubWorld.idleUntil(() -> shows(main, main.getString(R.string.chat_edit)) && shows(main, "Deck party")));
        tap(row(main, "Deck party"), null);
        assertTrue(StubWorld.idleUntil(() -> !shows(main, main.getString(R.string.chat_edit)) && shows(main, "Welcome aboard") && shows(main, "Count me in")));
        // With the group there, Anna and Marco write John one to one: the Chats tab lists the group and both threads; John answers Anna from her row.
        anna.sendStanza(message("Lovely party"));
        marco.sendStanza(message("See you there"));
        main.onBackPressed();
        click(main, "Chats");
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Deck party") && shows(main, "Lovely party") && shows(main, "See you there")));
        Screenshot.save(main, "chat-group-and-threads");
        int[] groupName = new int[2], annaName = new int[2]; // the group's row lays out as the one-to-one rows: its name beside its picture, where Anna's is
        find(row(main, "Deck party"), "Deck party").getLocationOnScreen(groupName);
        find(row(main, "Lovely party"), "Anna Rossi").getLocationOnScreen(annaName);
        assertEquals(annaName[0], groupName[0]);
        tap(row(main, "Lovely party"), null);
        assertTrue(GuestAccess.appears(main, "Lovely party"));
        send(main, "Thanks Anna");
        assertTrue(StubWorld.idleUntil(() -> annaGot.contains("Thanks Anna")));
        // Back home, the tools' Chat tile counts Marco's unread message under its name, the number readable on the panel (it was grey on the navy).
        GuestAccess.back(main, main.getString(R.string.tab_bar_home));
        click(main, main.getString(R.string.tab_bar_toolkit));
        View chatTile = (View) find(main.getWindow().getDecorView(), main.getString(R.string.toolkit_chat)).getParent();
        TextView unread = chatTile.findViewById(R.id.chat_message_unread);
        assertTrue(unread.isShown() && "1".contentEquals(unread.getText())); // his "See you there": the group's and Anna's messages were read in their threads
        assertTrue(GuestAccess.contrastOnWhite((View) chatTile.getParent(), unread.getCurrentTextColor(), chatTile.getLeft() + 1, chatTile.getTop() + unread.getTop() + unread.getHeight() / 2) >= 3);
        // John leaves the group from its info: Marco, in the room, sees him go; the group stays on the Chats, its thread saying John left, with no field to write in.
        List<String> left = new CopyOnWriteArrayList<>();
        chat.addParticipantStatusListener(new DefaultParticipantStatusListener() {
            @Override public void left(EntityFullJid participant) { left.add(participant.getResourceOrEmpty().toString()); }
        });
        click(main, main.getString(R.string.toolkit_chat));
        click(main, "Chats");
        tap(row(main, "Deck party"), null);
        click(main, "Deck party");
        // First John renames it: the name's arrow, the new name typed, the keyboard closed; the room bears it for Marco too.
        tap(main.findViewById(R.id.change_name_arrow), null);
        keyboard(main, true);
        typeInto(main.findViewById(R.id.name_edit), "Pool party");
        keyboard(main, false);
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Pool party")));
        assertEquals("Pool party", MultiUserChatManager.getInstanceFor(marco).getRoomInfo(JidCreate.entityBareFrom(room)).getName());
        click(main, main.getString(R.string.leave_group));
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        assertTrue(StubWorld.idleUntil(() -> left.contains("2001") && shows(main, main.getString(R.string.chat_edit))));
        tap(row(main, "Pool party"), null);
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), GuestAccess.appears(main, main.getString(R.string.chat_user_left_group)) && !main.findViewById(R.id.chat_sdk_et_message_to_send).isShown());
        anna.disconnect();
        marco.disconnect();
    }

    /** A guest of another booking found by name and cabin (the ship's chat-search) and added: the chat server holds the contact. Someone not aboard, and Marco, who turned off being found in his chat settings, are not found. */
    @Test
    public void aContactFoundBySearchIsAdded() throws Exception {
        StubWorld.start();
        MainActivity marco = StubWorld.loginOnBoard("MR8123", "sunrise2");
        click(marco, marco.getString(R.string.tab_bar_toolkit));
        click(marco, marco.getString(R.string.toolkit_chat));
        click(marco, marco.getString(R.string.chat_settings));
        click(marco, marco.getString(R.string.chat_find_me));
        MainActivity main = openChat();
        click(main, main.getString(R.string.chat_contacts));
        assertEquals(main.getString(R.string.chat_search_contacts_hint), String.valueOf(((EditText) main.findViewById(R.id.search)).getHint())); // the contacts' search field
        View add = main.findViewById(R.id.dx_icon); // on the contacts, the header's add button opens the contact search
        assertTrue(StubWorld.idleUntil(() -> add.isShown() && add.getHeight() > 0));
        Rect icon = new Rect(), tab = new Rect(); // the add button stands above the Chats tab's word, clear of it
        assertTrue(add.getGlobalVisibleRect(icon) && GuestAccess.find(main.getWindow().getDecorView(), "Chats").getGlobalVisibleRect(tab) && icon.bottom < tab.top);
        GuestAccess.click(main, main.getString(R.string.add));
        StubWorld.idle(2000);
        for (String[] nobody : new String[][] {{"Karl", "Weber", "9999"}, {"Marco", "Rossi", "8123"}}) { // no one aboard, then Marco: neither is found
            typeInto(main.findViewById(R.id.name), nobody[0]);
            typeInto(main.findViewById(R.id.surname), nobody[1]);
            typeInto(main.findViewById(R.id.cabin_number), nobody[2]);
            click(main, "Search");
            assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.login_user_not_exist))));
            GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        }
        typeInto(main.findViewById(R.id.name), "Anna");
        typeInto(main.findViewById(R.id.surname), "Rossi");
        typeInto(main.findViewById(R.id.cabin_number), "11207");
        click(main, "Search");
        assertTrue(GuestAccess.appears(main, "Anna Rossi"));
        click(main, main.getString(R.string.add_chat_contact));
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.chat_new_contact_been_added))));
        assertTrue(StubWorld.idleUntil(() -> ChatSDK.h().b().stream().anyMatch(u -> "4001@ship.local".equals(((co.weldania.core.dao.User) u).getEntityID()))));
        // Its OK leads to the new contact's card.
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        assertTrue(GuestAccess.appears(main, "Anna Rossi"));
        Screenshot.save(main, "chat-contact-added");
        View avatar = main.findViewById(R.id.contact_image); // the contact's picture fills its frame, right above the name
        assertEquals(avatar.getHeight(), ((com.accenture.msc.custom.UserView) avatar).getImageView().getHeight());
    }

    /** A blocked guest's messages don't show until he is unblocked; his thread can then be deleted. */
    @Test
    public void aBlockedContactsMessageDoesNotShow() throws Exception {
        MainActivity main = openChat();
        XMPPTCPConnection luca = passenger("1003", new CopyOnWriteArrayList<>(), false);
        luca.sendStanza(message("Hi from Luca"));
        click(main, "Chats");
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Luca Rossi")));
        click(main, "Luca Rossi");
        click(main, "Block contact");
        GuestAccess.answer(main.getString(R.string.button_yes));
        assertTrue(StubWorld.idleUntil(() -> ChatSDK.f().a("1003@ship.local")));
        // The notice's OK leaves the thread for the Chats (it stayed on the thread, still offering Block contact).
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        assertTrue(shows(main, main.getString(R.string.chat_edit)) && !shows(main, "Block contact"));

        luca.sendStanza(message("Still blocked?"));
        StubWorld.idle(2000);
        // His thread again: his first message shows, the one after the block doesn't.
        tap(row(main, "Luca Rossi"), null);
        assertTrue(StubWorld.idleUntil(() -> !shows(main, main.getString(R.string.chat_edit)) && shows(main, "Hi from Luca")));
        assertFalse(shows(main, "Still blocked?"));
        // Unblocked from the chat settings' blocked contacts, Luca's next message arrives, counted on his row of the Chats.
        main.onBackPressed();
        click(main, main.getString(R.string.chat_settings));
        click(main, main.getString(R.string.chat_blocked_contacts));
        assertTrue(GuestAccess.appears(main, "Luca Rossi"));
        tap(row(main, "Luca Rossi"), null);
        click(main, main.getString(R.string.chat_unblock));
        GuestAccess.answer(main.getString(R.string.button_yes));
        assertTrue(StubWorld.idleUntil(() -> !ChatSDK.f().a("1003@ship.local")));
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        luca.sendStanza(message("Unblocked now"));
        click(main, "Chats");
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Unblocked now")));
        TextView unread = row(main, "Unblocked now").findViewById(R.id.chat_message_unread);
        assertTrue(unread.isShown() && "1".contentEquals(unread.getText()));
        // Edit, his row picked, Delete and Yes: his thread leaves the Chats.
        click(main, main.getString(R.string.chat_edit));
        tap(row(main, "Unblocked now"), null);
        click(main, main.getString(R.string.chat_delete));
        GuestAccess.answer(main.getString(R.string.button_yes));
        assertTrue(StubWorld.idleUntil(() -> find(main.findViewById(android.R.id.list), "Luca Rossi") == null));
        luca.disconnect();
    }

    /** Anna's card from the contacts: Delete and Yes take her off John's contacts (the unblock that goes with it once added her back). */
    @Test
    public void aContactDeletedFromHerCardLeavesTheContacts() throws Exception {
        MainActivity main = openChat();
        XMPPTCPConnection anna = passenger("1001", new CopyOnWriteArrayList<>(), true);
        assertTrue(StubWorld.idleUntil(() -> ChatSDK.h().b().stream().anyMatch(u -> "1001@ship.local".equals(((co.weldania.core.dao.User) u).getEntityID()))));
        click(main, main.getString(R.string.chat_contacts));
        tap(row(main, "Anna Rossi"), null);
        click(main, main.getString(R.string.chat_delete));
        GuestAccess.answer(main.getString(R.string.button_yes));
        StubWorld.idle(3000);
        assertTrue(ChatSDK.h().b().stream().noneMatch(u -> "1001@ship.local".equals(((co.weldania.core.dao.User) u).getEntityID())));
        anna.disconnect();
    }

    /**
     * John sends Anna a picture chosen from the gallery and one taken with the camera (the chooser's first entry), each cropped
     * square on the crop screen: Anna gets both, each at its own download address as the picture John gave.
     */
    @Test
    public void picturesFromTheGalleryAndTheCameraReachTheOtherGuest() throws Exception {
        MainActivity main = openChat();
        List<String> annaGot = new CopyOnWriteArrayList<>();
        XMPPTCPConnection anna = passenger("1001", new CopyOnWriteArrayList<>(), true);
        anna.addAsyncStanzaListener(s -> annaGot.add(s.toXML("").toString()), s -> s instanceof Message && s.toXML("").toString().contains("'download'"));
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Anna Rossi")));
        click(main, "Chats");
        openMenu(main, "New chat");
        click(main, "Anna Rossi");
        Bitmap blue = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), red = blue.copy(Bitmap.Config.ARGB_8888, true);
        blue.eraseColor(Color.BLUE);
        red.eraseColor(Color.RED);

        chooseMedia(main, main.getString(R.string.chat_choose_photo)); // the gallery hands back the picked picture
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        File picked = new File(main.getCacheDir(), "beach.png");
        try (OutputStream out = new FileOutputStream(picked)) { blue.compress(Bitmap.CompressFormat.PNG, 100, out); }
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        cropAndAllow(main);
        assertTrue(StubWorld.idleUntil(() -> annaGot.size() == 1));
        assertPicture(annaGot.get(0), Color.BLUE);

        chooseMedia(main, main.getString(R.string.chat_take_photo_and_video)); // the camera, allowed, writes its photo where the app asks
        allow(main);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri photo = ((Intent) camera.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = main.getContentResolver().openOutputStream(photo)) { red.compress(Bitmap.CompressFormat.PNG, 100, out); }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndAllow(main);
        assertTrue(StubWorld.idleUntil(() -> annaGot.size() == 2));
        assertPicture(annaGot.get(1), Color.RED);
        anna.disconnect();
    }

    /** The thread's options button, then the entry of its media chooser. */
    private static void chooseMedia(MainActivity main, String entry) throws Exception {
        GuestAccess.tap(main.findViewById(R.id.chat_sdk_btn_options));
        StubWorld.idle(500);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) if (entry.equals(list.getItemAtPosition(i))) GuestAccess.tap(list.getChildAt(i));
        StubWorld.idle(1000);
    }

    /** The crop screen the app opens crops and answers; the guest then allows the app to read it. */
    private static void cropAndAllow(MainActivity main) throws Exception {
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        StubWorld.idle(500);
        allow(main);
    }

    /** The guest allows what the app last asked for. */
    private static void allow(MainActivity main) throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        StubWorld.idle(1000);
    }

    /** The picture at the message's download address: the 200 px square of the colour sent. */
    private static void assertPicture(String message, int color) throws Exception {
        Matcher url = Pattern.compile("key='download' value='([^']+)'").matcher(message);
        assertTrue(url.find());
        try (InputStream in = new URL(url.group(1)).openStream()) {
            Bitmap got = BitmapFactory.decodeStream(in);
            assertEquals(200, got.getWidth());
            assertEquals(200, got.getHeight());
            int pixel = got.getPixel(100, 100); // the sent colour, give or take the compression's rounding
            assertTrue(Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color)) + Math.abs(Color.blue(pixel) - Color.blue(color)) < 30);
        }
    }

    /** The app launched, logged in on board, and the chat's tile of the hub's tools tapped. */
    private static MainActivity openChat() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard();
        click(main, main.getString(R.string.tab_bar_toolkit));
        click(main, main.getString(R.string.toolkit_chat));
        assertTrue(StubWorld.idleUntil(() -> shows(main, "Chats") && ChatSDK.k() != null));
        assertTrue(GuestAccess.sized(main, "Chats") && GuestAccess.sized(main, "Contacts") && GuestAccess.sized(main, "Chat settings")); // three tabs, each its own word
        return main;
    }

    /**
     * Another passenger logged in to the chat server (account of stubs/ship/data/guests.json), collecting the texts
     * it gets; as a contact, it asks to see John's presence (the app takes it into John's contacts).
     */
    public static XMPPTCPConnection passenger(String user, List<String> texts, boolean contact) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(user, user).setXmppDomain(StubWorld.chat.domain())
                .setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(StubWorld.chat.port())
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        c.addAsyncStanzaListener(s -> texts.add(((Message) s).getBody()), s -> s instanceof Message && ((Message) s).getBody() != null);
        c.connect().login();
        if (contact) {
            Presence subscribe = new Presence(Presence.Type.subscribe);
            subscribe.setTo(JidCreate.bareFrom("2001@ship.local"));
            c.sendStanza(subscribe);
        }
        return c;
    }

    /** The chat header's add button (an image), then the entry of its menu showing the text. */
    private static void openMenu(MainActivity main, String entry) throws Exception {
        View add = main.findViewById(R.id.dx_icon);
        assertTrue(StubWorld.idleUntil(() -> add.isShown() && add.getHeight() > 0 && ((android.widget.ImageView) add).getDrawable() != null));
        GuestAccess.click(main, main.getString(R.string.add));
        StubWorld.idle(500);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry);
        StubWorld.idle(2000);
    }

    /** Types into the shown message field and taps the shown send button. */
    private static void send(MainActivity main, String text) throws Exception {
        EditText field = main.findViewById(R.id.chat_sdk_et_message_to_send);
        View button = main.findViewById(R.id.chat_sdk_btn_chat_send_message);
        assertTrue(field.isShown() && field.getHeight() > 0 && button.isShown() && button.getHeight() > 0);
        field.setText(text);
        GuestAccess.click(main, main.getString(R.string.chat_send_message));
    }

    /** The phone's keyboard opens over the screen (the window's visible part shrinks), or closes again. */
    private static void keyboard(MainActivity main, boolean open) throws Exception {
        int height = main.getWindow().getDecorView().getHeight();
        shadowOf(main.getWindowManager().getDefaultDisplay()).setHeight(open ? height * 2 / 3 : height);
        main.findViewById(android.R.id.content).requestLayout();
        StubWorld.idle(1000);
    }

    /** Types into a shown form field (the edit field of the app's EditTextHelp). */
    private static void typeInto(View field, String text) {
        assertTrue(field.isShown() && field.getHeight() > 0);
        ((EditTextHelp) field).getEditField().setText(text);
    }

    /** The list row showing the text. */
    private static View row(MainActivity main, String text) {
        View view = find(main.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** A finger's tap on the view showing the text (the view itself without a text). */
    private static void tap(View root, String text) throws Exception {
        GuestAccess.tap(text == null ? root : find(root, text));
        StubWorld.idle(1000);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A chat message to John (2001). */
    public static Message message(String text) throws Exception {
        Message m = new Message(JidCreate.from("2001@ship.local"), Message.Type.chat);
        m.setBody(text);
        return m;
    }
}
