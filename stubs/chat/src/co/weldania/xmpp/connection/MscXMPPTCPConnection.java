/*
 * Stands in for the chat core's XMPP connection (co.weldania.xmpp, not served): Smack's TCP
 * connection, where a(parser) runs a stanza parsed from elsewhere (a MUC/Sub forwarded message)
 * through the same processing as one received on the stream.
 */
package co.weldania.xmpp.connection;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.xmlpull.v1.XmlPullParser;

public class MscXMPPTCPConnection extends XMPPTCPConnection {
    public MscXMPPTCPConnection(XMPPTCPConnectionConfiguration config) {
        super(config);
    }

    public void a(XmlPullParser parser) throws Exception {
        parseAndProcessStanza(parser);
    }
}
