/*
 * Stands in for the chat core's JID helpers (not served): entity ids of users and rooms are JID
 * strings, turned into jxmpp JIDs here. One home for the EntityIdFactory the app imports from jid,
 * entityids and app.xmpp.util.
 */
package jid;

import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class EntityIdFactory {
    public static Jid toJid(String entityId) {
        try {
            return JidCreate.from(entityId);
        } catch (XmppStringprepException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static BareJid toBareJid(String entityId) {
        try {
            return JidCreate.bareFrom(entityId);
        } catch (XmppStringprepException e) {
            return null;
        }
    }

    public static EntityBareJid create(String entityId) {
        try {
            return JidCreate.entityBareFrom(entityId);
        } catch (XmppStringprepException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
