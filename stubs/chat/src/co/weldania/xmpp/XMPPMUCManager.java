/*
 * Stands in for the chat core's group manager (co.weldania.xmpp, not served): group threads are
 * XEP-0045 rooms on conference.<domain>. It joins rooms (F), finds a joined room's MultiUserChat (y),
 * reads a room's name (A), adds users to a room (r), gives the thread of a room created by the ship
 * server (Y), and turns invitations into group threads, each announced once joined. Meta keys on group threads: f (joined, set
 * once the user took part in the room), h (who invited the user).
 */
package co.weldania.xmpp;

import co.weldania.core.dao.Thread;
import co.weldania.core.dao.User;
import co.weldania.core.events.NetworkEvent;
import co.weldania.core.interfaces.ThreadType;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.session.StorageManager;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.RoomInfo;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XMPPMUCManager {
    public static final String f = "co.weldania.xmpp.muc-joined";
    public static final String h = "co.weldania.xmpp.muc-invited-by";

    private final XMPPManager manager;
    private final Map<String, MultiUserChat> joined = new ConcurrentHashMap<>();
    /** Rooms whose new thread is stored but not yet announced: a room's thread is announced once joined (the app reads its joined mark, f, PostBookingMainFragment.onMessageEvent). */
    private final java.util.Set<String> unannounced = ConcurrentHashMap.newKeySet();

    XMPPMUCManager(XMPPManager manager) {
        this.manager = manager;
    }

    void attach(XMPPConnection connection) {
        MultiUserChatManager.getInstanceFor(connection).addInvitationListener((conn, room, inviter, reason, password, message, invitation) -> {
            String roomJid = room.getRoom().toString();
            Thread thread = threadFor(roomJid);
            if (inviter != null) thread.setMetaValue(h, inviter.asBareJid().toString());
            thread.update();
            F(roomJid, false, true).subscribe((chat, error) -> {
                if (error != null) ChatSDK.s(error);
            });
        });
    }

    void detach() {
        joined.clear();
    }

    public boolean isRoom(String jid) {
        String domain = manager.u();
        if (jid == null || domain == null) return false;
        String bare = jid.contains("/") ? jid.substring(0, jid.indexOf('/')) : jid;
        return bare.toLowerCase().endsWith("@conference." + domain.toLowerCase());
    }

    private String roomJid(String id) {
        return id.contains("@") ? id.toLowerCase() : (id + "@conference." + manager.u()).toLowerCase();
    }

    /** The room of a JID (with or without the occupant's nick), or null when the JID is no room. */
    public MultiUserChat y(String jid) {
        if (!isRoom(jid) || manager.t() == null) return null;
        try {
            EntityBareJid room = JidCreate.entityBareFrom(jid.contains("/") ? jid.substring(0, jid.indexOf('/')) : jid);
            return MultiUserChatManager.getInstanceFor(manager.t()).getMultiUserChat(room);
        } catch (Exception e) {
            ChatSDK.s(e);
            return null;
        }
    }

    /** The room's name as the server has it. */
    public Single<String> A(MultiUserChat chat) {
        return Single.fromCallable(() -> {
            RoomInfo info = MultiUserChatManager.getInstanceFor(manager.t()).getRoomInfo(chat.getRoom());
            return info.getName() == null ? "" : info.getName();
        }).subscribeOn(Schedulers.io());
    }

    /** Joins the room (creating it when create is set and it doesn't exist), with its history when asked. */
    public Single<MultiUserChat> F(String jid, boolean create, boolean history) {
        return Single.fromCallable(() -> join(roomJid(jid), history)).subscribeOn(Schedulers.io());
    }

    /** Makes the users members of the room and invites them. */
    public Completable r(List<User> users, String roomId, String name) {
        return Completable.fromAction(() -> {
            MultiUserChat chat = join(roomJid(roomId), false);
            List<Jid> jids = new ArrayList<>();
            for (User u : users) jids.add(JidCreate.entityBareFrom(u.getEntityID()));
            chat.grantMembership(jids);
            Thread thread = threadFor(chat.getRoom().toString());
            for (User u : users) {
                chat.invite(JidCreate.entityBareFrom(u.getEntityID()), name);
                thread.addUser(u);
            }
            thread.update();
            ChatSDK.l().b().onNext(NetworkEvent.threadUsersChanged(thread, null));
        }).subscribeOn(Schedulers.io());
    }

    /** The thread of a room made by the ship server: stored, and the room joined in the background. */
    public Thread Y(String id) {
        String room = roomJid(id);
        Thread thread = threadFor(room);
        thread.setMetaValue(f, "true");
        F(room, true, true).subscribe((chat, error) -> {
            if (error != null) ChatSDK.s(error);
        });
        return thread;
    }

    private Thread threadFor(String roomJid) {
        boolean isNew = StorageManager.i().e(roomJid) == null;
        Thread thread = StorageManager.i().fetchOrCreateThread(roomJid, ThreadType.f);
        if (manager.currentUser() != null) thread.addUser(manager.currentUser());
        if (isNew) {
            thread.update();
            unannounced.add(roomJid);
        }
        return thread;
    }

    /** Joins a room once per login (blocking) and routes its messages to the room's thread. */
    synchronized MultiUserChat join(String roomJid, boolean history) throws Exception {
        MultiUserChat chat = joined.get(roomJid);
        if (chat != null && chat.isJoined()) return chat;
        chat = MultiUserChatManager.getInstanceFor(manager.t()).getMultiUserChat(JidCreate.entityBareFrom(roomJid));
        Thread thread = threadFor(roomJid);
        try { // named before its history arrives, which the app announces under the thread's name
            RoomInfo info = MultiUserChatManager.getInstanceFor(manager.t()).getRoomInfo(chat.getRoom());
            if (info.getName() != null && !info.getName().isEmpty()) thread.setName(info.getName());
        } catch (Exception e) {
            ChatSDK.s(e);
        }
        if (!chat.isJoined()) {
            chat.addMessageListener(this::onGroupMessage);
            Resourcepart nick = Resourcepart.from(manager.t().getUser().getLocalpart().toString());
            MultiUserChat.MucCreateConfigFormHandle handle = chat.createOrJoin(chat.getEnterConfigurationBuilder(nick)
                    .requestMaxStanzasHistory(history ? Integer.MAX_VALUE : 0).build());
            if (handle != null) handle.makeInstant();
        }
        joined.put(roomJid, chat);
        thread.setMetaValue(f, "true");
        thread.update();
        if (unannounced.remove(roomJid)) ChatSDK.l().b().onNext(NetworkEvent.threadAdded(thread));
        return chat;
    }

    private void onGroupMessage(Message m) {
        if (m.getFrom() == null || m.getBody() == null) return;
        String room = m.getFrom().asBareJid().toString();
        Thread thread = StorageManager.i().e(room);
        if (thread == null) return;
        String nick = m.getFrom().getResourceOrEmpty().toString();
        if (nick.isEmpty()) return;
        String senderJid = nick + "@" + manager.u();
        if (manager.blocked().contains(senderJid.toLowerCase())) return;
        User sender = StorageManager.i().fetchOrCreateUser(senderJid);
        thread.addUser(sender);
        co.weldania.core.dao.Message message = manager.toMessage(m, thread, sender);
        if (sender.isMe()) message.setRead(true);
        manager.addIncoming(thread, message);
    }
}
