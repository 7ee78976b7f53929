/*
 * Stands in for the chat core's event (co.weldania.core, not served): what changed (a = type), with
 * the message (b), thread (c, also as thread), user (d) and text (e) it concerns. The static
 * methods build the filters the app applies to the event stream.
 */
package co.weldania.core.events;

import co.weldania.core.dao.Message;
import co.weldania.core.dao.Thread;
import co.weldania.core.dao.User;

import io.reactivex.functions.Predicate;

public class NetworkEvent {
    public final EventType a;
    public final EventType type;
    public final Message b;
    public final Thread c;
    public final Thread thread;
    public final User d;
    public final String e;

    public NetworkEvent(EventType type, Thread thread, Message message, User user) {
        this(type, thread, message, user, null);
    }

    public NetworkEvent(EventType type, Thread thread, Message message, User user, String text) {
        this.a = type;
        this.type = type;
        this.b = message;
        this.c = thread;
        this.thread = thread;
        this.d = user;
        this.e = text;
    }

    public static NetworkEvent threadAdded(Thread thread) { return new NetworkEvent(EventType.ThreadAdded, thread, null, null); }

    public static NetworkEvent threadRemoved(Thread thread) { return new NetworkEvent(EventType.ThreadRemoved, thread, null, null); }

    /** ThreadDetailsUpdated for the thread. */
    public static NetworkEvent q(Thread thread) { return new NetworkEvent(EventType.ThreadDetailsUpdated, thread, null, null); }

    public static NetworkEvent threadUsersChanged(Thread thread, User user) { return new NetworkEvent(EventType.ThreadUsersChanged, thread, null, user); }

    public static NetworkEvent threadLastMessageUpdated(Thread thread) { return new NetworkEvent(EventType.ThreadLastMessageUpdated, thread, null, null); }

    public static NetworkEvent threadReadReceiptUpdated(Thread thread, Message message) { return new NetworkEvent(EventType.ThreadReadReceiptUpdated, thread, message, null); }

    public static NetworkEvent messageAdded(Thread thread, Message message) { return new NetworkEvent(EventType.MessageAdded, thread, message, message.getSender()); }

    public static NetworkEvent messageRemoved(Thread thread, Message message) { return new NetworkEvent(EventType.MessageRemoved, thread, message, null); }

    public static NetworkEvent typingStateChanged(String text, Thread thread) { return new NetworkEvent(EventType.TypingStateChanged, thread, null, null, text); }

    public static NetworkEvent userMetaUpdated(User user) { return new NetworkEvent(EventType.UserMetaUpdated, null, null, user); }

    public static NetworkEvent userPresenceUpdated(User user) { return new NetworkEvent(EventType.UserPresenceUpdated, null, null, user); }

    public static NetworkEvent contactsUpdated(User user) { return new NetworkEvent(EventType.ContactsUpdated, null, null, user); }

    /** Events of the given type. */
    public static Predicate<NetworkEvent> i(EventType type) {
        return event -> event.type == type;
    }

    /** Events of any of the given types. */
    public static Predicate<NetworkEvent> j(EventType... types) {
        return event -> {
            for (EventType t : types) if (event.type == t) return true;
            return false;
        };
    }

    /** Events about the contact list: contacts, presences and user details. */
    public static Predicate<NetworkEvent> g() {
        return j(EventType.ContactsUpdated, EventType.UserPresenceUpdated, EventType.UserMetaUpdated);
    }

    /** Events about the thread with this entity id. */
    public static Predicate<NetworkEvent> h(String threadEntityID) {
        return event -> event.thread != null && threadEntityID != null && threadEntityID.equals(event.thread.getEntityID());
    }
}
