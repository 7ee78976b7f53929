/*
 * Stands in for the chat core's XMPP network adapter (co.weldania.xmpp, not served): the handlers
 * ChatSDK hands out, doing their work over XMPPManager's Smack connection.
 *   Auth (ChatSDK.e()): a() logout, b(details) login, d() logged in.
 *   Blocking (ChatSDK.f()): a(id) blocked?, b(id) block, c(id) unblock, d() supported (XEP-0191).
 *   Contacts (ChatSDK.h()): b() the roster's users; add/delete a roster contact.
 *   Threads (ChatSDK.x()): a(text, thread) send text, b(thread) delete, c(type) threads,
 *     d(from, thread) older messages, e(name, users, type) one-to-one thread, f(thread, user) leave,
 *     h(message) send a message, i(thread, user) join.
 *   ReadReceipts (ChatSDK.u()): a(thread) mark read (only when the configuration turns receipts on).
 *   LastOnline (ChatSDK.q()): a(user) last activity (XEP-0012).
 *   Audio (ChatSDK.d()): no audio messages here, so none is set.
 */
package co.weldania.xmpp.handlers;

import co.weldania.core.base.AbstractThreadHandler;
import co.weldania.core.dao.DaoCore;
import co.weldania.core.dao.Message;
import co.weldania.core.dao.Thread;
import co.weldania.core.dao.User;
import co.weldania.core.events.NetworkEvent;
import co.weldania.core.interfaces.ThreadType;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.session.StorageManager;
import co.weldania.core.types.AccountDetails;
import co.weldania.core.types.MessageSendProgress;
import co.weldania.core.types.MessageSendStatus;
import co.weldania.core.types.MessageType;
import co.weldania.core.audio.Recording;
import co.weldania.xmpp.XMPPManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smackx.blocking.BlockingCommandManager;
import org.jivesoftware.smackx.iqlast.LastActivityManager;
import org.jivesoftware.smackx.iqlast.packet.LastActivity;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class XMPPNetworkAdapter {
    public final Auth auth = new Auth();
    public final Blocking blocking = new Blocking();
    public final Contacts contacts = new Contacts();
    public final Threads threads = new Threads();
    public final LastOnline lastOnline = new LastOnline();
    public final Audio audio = null;
    public final ReadReceipts readReceipts;

    public XMPPNetworkAdapter() {
        readReceipts = ChatSDK.g().readReceipts ? new ReadReceipts() : null;
    }

    private static XMPPManager xmpp() {
        return XMPPManager.shared();
    }

    public static class Auth {
        /** Unread counts are shown for every kind of thread, not only private ones. */
        public boolean x = true;

        public Completable a() {
            return Completable.fromAction(() -> xmpp().logout()).subscribeOn(Schedulers.io());
        }

        public Completable b(AccountDetails details) {
            return Completable.fromAction(() -> xmpp().login(details.username, details.password)).subscribeOn(Schedulers.io());
        }

        public boolean d() {
            return xmpp().isAuthenticated();
        }
    }

    public static class Blocking {
        public Boolean a(String entityID) {
            return entityID != null && xmpp().blocked().contains(entityID.toLowerCase());
        }

        public Completable b(String entityID) {
            return Completable.fromAction(() -> {
                BlockingCommandManager.getInstanceFor(xmpp().t()).blockContacts(Collections.singletonList(JidCreate.from(entityID)));
                xmpp().blocked().add(entityID.toLowerCase());
                ChatSDK.l().b().onNext(NetworkEvent.contactsUpdated(StorageManager.i().fetchOrCreateUser(entityID)));
            }).subscribeOn(Schedulers.io());
        }

        public Completable c(String entityID) {
            return Completable.fromAction(() -> {
                BlockingCommandManager.getInstanceFor(xmpp().t()).unblockContacts(Collections.singletonList(JidCreate.from(entityID)));
                xmpp().blocked().remove(entityID.toLowerCase());
                ChatSDK.l().b().onNext(NetworkEvent.contactsUpdated(StorageManager.i().fetchOrCreateUser(entityID)));
            }).subscribeOn(Schedulers.io());
        }

        public boolean d() {
            return true;
        }
    }

    public static class Contacts {
        /** The users in the roster. */
        public List<User> b() {
            List<User> list = new ArrayList<>();
            if (xmpp().t() == null) return list;
            for (RosterEntry entry : xmpp().roster().getEntries()) {
                list.add(StorageManager.i().fetchOrCreateUser(entry.getJid().toString()));
            }
            return list;
        }

        /** Adds the user to the roster and asks for its presence. */
        public Completable addContact(User user) {
            return Completable.fromAction(() -> {
                Roster roster = xmpp().roster();
                roster.createEntry(JidCreate.bareFrom(user.getEntityID()), user.getName(), null);
                ChatSDK.l().b().onNext(NetworkEvent.contactsUpdated(user));
            }).subscribeOn(Schedulers.io());
        }

        /** Removes the user from the roster. */
        public Completable deleteContact(User user) {
            return Completable.fromAction(() -> {
                Roster roster = xmpp().roster();
                RosterEntry entry = roster.getEntry(JidCreate.bareFrom(user.getEntityID()));
                if (entry != null) roster.removeEntry(entry);
                ChatSDK.l().b().onNext(NetworkEvent.contactsUpdated(user));
            }).subscribeOn(Schedulers.io());
        }
    }

    public static class Threads {
        public Observable<MessageSendProgress> a(String text, Thread thread) {
            return Observable.<MessageSendProgress>create(emitter -> {
                Message message = AbstractThreadHandler.x(MessageType.Text, thread);
                message.setTextString(text);
                message.update();
                thread.update();
                ChatSDK.l().b().onNext(NetworkEvent.messageAdded(thread, message));
                emitter.onNext(new MessageSendProgress(message));
                h(message).blockingAwait();
                emitter.onNext(new MessageSendProgress(message));
                emitter.onComplete();
            }).subscribeOn(Schedulers.io());
        }

        /** Deletes the thread's messages on this device. */
        public Completable b(Thread thread) {
            return Completable.fromAction(() -> {
                for (Message m : thread.getMessages()) DaoCore.deleteEntity(m);
                thread.setLastMessage(null);
                thread.update();
                ChatSDK.l().b().onNext(NetworkEvent.threadRemoved(thread));
            });
        }

        public List<Thread> c(int type) {
            return StorageManager.i().threads(type);
        }

        /** Up to 30 messages older than fromMessage (the latest ones without it), oldest first. */
        public Single<List<Message>> d(Message fromMessage, Thread thread) {
            return Single.fromCallable(() -> {
                List<Message> older = new ArrayList<>();
                for (Message m : thread.getMessages()) {
                    if (fromMessage == null || m.getDate().isBefore(fromMessage.getDate())) older.add(m);
                }
                int from = Math.max(0, older.size() - 30);
                return (List<Message>) new ArrayList<>(older.subList(from, older.size()));
            });
        }

        /**
         * The one-to-one thread with the other user of the list, named as given. It is handed to the
         * caller, not announced: threads are announced with a message in them (listeners read its last
         * message); its first message is posted when sent.
         */
        public Single<Thread> e(String name, List<User> users, int type) {
            return Single.fromCallable(() -> {
                User other = null;
                for (User u : users) if (!u.isMe()) other = u;
                if (other == null) throw new IllegalArgumentException("No other user for the thread");
                Thread thread = StorageManager.i().fetchOrCreateThread(other.getEntityID(), type);
                thread.addUsers(users);
                thread.setDeleted(false);
                if (name != null && thread.getName() == null) thread.setName(name);
                thread.update();
                return thread;
            });
        }

        /** The user leaves the thread (its room, for a group). */
        public Completable f(Thread thread, User user) {
            return Completable.fromAction(() -> {
                MultiUserChat chat = xmpp().j.y(thread.getEntityID());
                if (chat != null && user.isMe() && chat.isJoined()) chat.leave();
                thread.removeUser(user);
                thread.update();
                ChatSDK.l().b().onNext(NetworkEvent.threadUsersChanged(thread, user));
            }).subscribeOn(Schedulers.io());
        }

        /** Sends the message to the other user, or to the room of a group thread. */
        public Completable h(Message message) {
            return Completable.fromAction(() -> {
                Thread thread = message.getThread();
                org.jivesoftware.smack.packet.Message stanza = xmpp().toStanza(message);
                if (thread.typeIs(ThreadType.f)) {
                    MultiUserChat chat = xmpp().j.F(thread.getEntityID(), false, false).blockingGet();
                    chat.sendMessage(stanza);
                } else {
                    stanza.setType(org.jivesoftware.smack.packet.Message.Type.chat);
                    stanza.setTo(JidCreate.from(thread.getEntityID()));
                    xmpp().t().sendStanza(stanza);
                }
                message.setMessageStatus(MessageSendStatus.Sent);
                message.update();
            }).subscribeOn(Schedulers.io());
        }

        /** The user joins the thread (its room, for a group). */
        public Completable i(Thread thread, User user) {
            return Completable.fromAction(() -> {
                if (thread.typeIs(ThreadType.f) && user.isMe()) xmpp().j.F(thread.getEntityID(), false, true).blockingGet();
                thread.addUser(user);
                thread.update();
                ChatSDK.l().b().onNext(NetworkEvent.threadUsersChanged(thread, user));
            }).subscribeOn(Schedulers.io());
        }
    }

    public static class ReadReceipts {
        public void a(Thread thread) {
            thread.markRead();
        }
    }

    public static class LastOnline {
        public Single<Date> a(User user) {
            return Single.fromCallable(() -> {
                Jid jid = JidCreate.bareFrom(user.getEntityID());
                LastActivity last = LastActivityManager.getInstanceFor(xmpp().t()).getLastActivity(jid);
                return new Date(System.currentTimeMillis() - last.getIdleTime() * 1000);
            }).subscribeOn(Schedulers.io());
        }
    }

    public interface Audio {
        Observable<MessageSendProgress> b(Recording recording, Thread thread);
    }
}
