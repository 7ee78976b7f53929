/*
 * Stands in for the chat core's XMPP manager (co.weldania.xmpp, not served): the Smack connection to
 * the chat server of the configuration, the login, and what arrives on it. shared()/Y() is the
 * instance, t() the connection, u() the server's domain, roster() the roster, i the users manager
 * (vCards), j the group (MUC) manager.
 *
 * Incoming one-to-one messages, in the order they arrive, go to the thread of the sender (created on the first one), group
 * messages to the room's thread; roster and presence changes update the users; every change is
 * posted on ChatSDK.l()'s event stream. Blocked users (XEP-0191) are kept in a set.
 */
package co.weldania.xmpp;

import co.weldania.core.dao.Thread;
import co.weldania.core.dao.User;
import co.weldania.core.events.NetworkEvent;
import co.weldania.core.interfaces.ThreadType;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.session.Configuration;
import co.weldania.core.session.StorageManager;
import co.weldania.core.types.MessageSendStatus;
import co.weldania.core.types.MessageType;
import co.weldania.xmpp.connection.MscXMPPTCPConnection;
import co.weldania.xmpp.utils.MscCustomExtensionElement;
import co.weldania.xmpp.utils.MscFileTransferExtensionElement;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.blocking.BlockingCommandManager;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.joda.time.DateTime;
import org.jxmpp.jid.Jid;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class XMPPManager {
    private static final XMPPManager instance = new XMPPManager();

    public final XMPPUsersManager i = new XMPPUsersManager(this);
    public final XMPPMUCManager j = new XMPPMUCManager(this);

    private Configuration config;
    private MscXMPPTCPConnection connection;
    private User currentUser;
    private final Set<String> blocked = ConcurrentHashMap.newKeySet();

    public static XMPPManager shared() { return instance; }

    public static XMPPManager Y() { return instance; }

    public void configure(Configuration config) { this.config = config; }

    public MscXMPPTCPConnection t() { return connection; }

    /** The chat server's domain. */
    public String u() { return config == null ? null : config.xmppDomain; }

    public Roster roster() { return Roster.getInstanceFor(connection); }

    public User currentUser() { return currentUser; }

    public boolean isAuthenticated() { return connection != null && connection.isAuthenticated(); }

    public Set<String> blocked() { return blocked; }

    /**
     * Connects to the configured server and logs in (blocking: run off the main thread). The username
     * may be a bare JID; its local part is used.
     */
    public synchronized void login(String username, String password) throws Exception {
        if (isAuthenticated()) logout();
        String user = username.contains("@") ? username.substring(0, username.indexOf('@')) : username;
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(user, password)
                .setXmppDomain(config.xmppDomain)
                .setHostAddress(InetAddress.getByName(config.xmppHost))
                .setPort(config.xmppPort)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setSendPresence(true);
        if (config.xmppResource != null) builder.setResource(config.xmppResource);
        MscXMPPTCPConnection c = new MscXMPPTCPConnection(builder.build());
        connection = c;

        Roster roster = Roster.getInstanceFor(c);
        roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
        roster.addRosterListener(new Contacts());
        c.addSyncStanzaListener(this::onChatMessage,
                new AndFilter(MessageTypeFilter.NORMAL_OR_CHAT, MessageWithBodiesFilter.INSTANCE));
        j.attach(c);

        c.connect();
        c.login();

        currentUser = StorageManager.i().fetchOrCreateUser(c.getUser().asBareJid().toString());
        currentUser.setIsOnline(true);
        try {
            i.updateUserFromVCard(c.getUser().asEntityBareJid());
        } catch (Exception e) {
            ChatSDK.s(e);
        }
        blocked.clear();
        try {
            BlockingCommandManager blocking = BlockingCommandManager.getInstanceFor(c);
            for (Jid jid : blocking.getBlockList()) blocked.add(jid.asBareJid().toString());
            // The server's blocklist pushes (blocks and unblocks made through Smack's manager too).
            blocking.addJidsBlockedListener(jids -> { for (Jid jid : jids) blocked.add(jid.asBareJid().toString()); });
            blocking.addJidsUnblockedListener(jids -> { for (Jid jid : jids) blocked.remove(jid.asBareJid().toString()); });
            blocking.addAllJidsUnblockedListener(blocked::clear);
        } catch (Exception e) {
            ChatSDK.s(e);
        }
        if (!roster.isLoaded()) roster.reloadAndWait();
        for (RosterEntry entry : roster.getEntries()) {
            User contact = StorageManager.i().fetchOrCreateUser(entry.getJid().toString());
            if (contact.getName() == null && entry.getName() != null) contact.setName(entry.getName());
            contact.setPresenceSubscription(entry.getType().toString());
        }
        ChatSDK.l().b().onNext(NetworkEvent.contactsUpdated(null));
    }

    public synchronized void logout() {
        if (connection != null) {
            j.detach();
            connection.disconnect();
        }
        connection = null;
        currentUser = null;
    }

    /** Builds the thread message of an incoming stanza: text, kind and the values the sender set. */
    co.weldania.core.dao.Message toMessage(Message stanza, Thread thread, User sender) {
        co.weldania.core.dao.Message message = new co.weldania.core.dao.Message();
        message.setEntityID(stanza.getStanzaId() != null ? stanza.getStanzaId() : UUID.randomUUID().toString());
        message.setThread(thread);
        message.setSender(sender);
        DelayInformation delay = stanza.getExtension(DelayInformation.ELEMENT, DelayInformation.NAMESPACE);
        message.setDate(new DateTime(delay != null ? delay.getStamp() : new java.util.Date()));
        message.setMessageType(MessageType.Text);
        for (ExtensionElement e : stanza.getExtensions()) {
            if (!(e instanceof StandardExtensionElement)) continue;
            StandardExtensionElement x = (StandardExtensionElement) e;
            if ("p1:push:custom".equals(x.getNamespace())) {
                String key = x.getAttributeValue("key");
                String value = x.getAttributeValue("value");
                if ("type".equals(key)) message.setType(Integer.valueOf(value));
                else if (key != null) message.setValueForKey(value, key);
            } else if ("p1:s3filetransfer".equals(x.getNamespace())) {
                message.setValueForKey(x.getAttributeValue("fileid"), "fileId");
                message.setValueForKey(x.getAttributeValue("name"), "file-name");
            }
        }
        if (stanza.getBody() != null) message.setTextString(stanza.getBody());
        message.setMessageStatus(MessageSendStatus.Delivered);
        message.setRead(false);
        return message;
    }

    /** The stanza that carries a thread message: the text as body, kind and values as extensions. */
    public Message toStanza(co.weldania.core.dao.Message message) {
        Message stanza = new Message();
        stanza.setStanzaId(message.getEntityID());
        String text = message.getTextString();
        stanza.setBody(text == null ? "" : text);
        stanza.addExtension(new MscCustomExtensionElement("type", String.valueOf(message.getType())));
        for (java.util.Map.Entry<String, Object> v : message.values().entrySet()) {
            if (v.getKey().equals("text") || v.getValue() == null) continue;
            if (v.getKey().equals("fileId")) {
                Object name = message.valueForKey("file-name");
                stanza.addExtension(new MscFileTransferExtensionElement(name == null ? "" : name.toString(), v.getValue().toString()));
            } else if (!v.getKey().equals("file-name")) {
                stanza.addExtension(new MscCustomExtensionElement(v.getKey(), v.getValue().toString()));
            }
        }
        return stanza;
    }

    /** Adds a message to its thread and tells the listeners, once per message id. */
    void addIncoming(Thread thread, co.weldania.core.dao.Message message) {
        for (co.weldania.core.dao.Message m : thread.getMessages()) {
            if (m.getEntityID().equals(message.getEntityID())) return;
        }
        message.update();
        thread.update();
        ChatSDK.l().b().onNext(NetworkEvent.messageAdded(thread, message));
        ChatSDK.l().b().onNext(NetworkEvent.threadLastMessageUpdated(thread));
    }

    private void onChatMessage(Stanza stanza) {
        Message m = (Message) stanza;
        if (m.getFrom() == null) return;
        String from = m.getFrom().asBareJid().toString();
        if (j.isRoom(from) || blocked.contains(from) || currentUser == null) return;
        // A notice the ship pushes (its "custom" push fields; the core's own messages carry them as "x") is read by the app's push path, not as a thread message.
        if (m.getExtension("custom", "p1:push:custom") != null) return;
        User sender = StorageManager.i().fetchOrCreateUser(from);
        boolean isNew = StorageManager.i().e(from) == null;
        Thread thread = StorageManager.i().fetchOrCreateThread(from, ThreadType.b);
        thread.addUser(currentUser);
        thread.addUser(sender);
        thread.setDeleted(false);
        if (sender.getName() == null) {
            try {
                i.updateUserFromVCard(m.getFrom().asEntityBareJidIfPossible());
            } catch (Exception e) {
                ChatSDK.s(e);
            }
        }
        // The thread is announced with its first message in it (listeners read its last message).
        addIncoming(thread, toMessage(m, thread, sender));
        if (isNew) ChatSDK.l().b().onNext(NetworkEvent.threadAdded(thread));
    }

    /** Roster and presence changes: users updated, listeners told. */
    private class Contacts implements RosterListener {
        @Override
        public void entriesAdded(Collection<Jid> addresses) { changed(addresses); }

        @Override
        public void entriesUpdated(Collection<Jid> addresses) { changed(addresses); }

        @Override
        public void entriesDeleted(Collection<Jid> addresses) { changed(addresses); }

        private void changed(Collection<Jid> addresses) {
            for (Jid jid : addresses) {
                User user = StorageManager.i().fetchOrCreateUser(jid.asBareJid().toString());
                RosterEntry entry = connection == null ? null : roster().getEntry(jid.asBareJid());
                user.setPresenceSubscription(entry == null ? null : entry.getType().toString());
                ChatSDK.l().b().onNext(NetworkEvent.contactsUpdated(user));
            }
        }

        @Override
        public void presenceChanged(Presence presence) {
            if (presence.getFrom() == null || j.isRoom(presence.getFrom().asBareJid().toString())) return;
            User user = StorageManager.i().fetchOrCreateUser(presence.getFrom().asBareJid().toString());
            Presence best = roster().getPresence(presence.getFrom().asBareJid());
            user.setIsOnline(best.isAvailable());
            try {
                co.weldania.xmpp.utils.PresenceHelper.updateUserPresence(user, best);
            } catch (Exception e) {
                ChatSDK.s(e);
            }
            ChatSDK.l().b().onNext(NetworkEvent.userPresenceUpdated(user));
        }
    }
}
