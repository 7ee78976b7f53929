/*
 * Builds a get IQ with an empty subscriptions element in urn:xmpp:mucsub:0, addressed to
 * "conference." joined to a string from the XMPP manager. If a JID conversion throws, the error is
 * logged and that address may stay unset.
 */
package app.xmpp.stanzas;

import co.weldania.core.session.ChatSDK;
import co.weldania.xmpp.XMPPManager;

import com.accenture.base.util.Logger2;

import jid.EntityIdFactory;

import org.jivesoftware.smack.packet.IQ;

public class MucSubscriptionsIQ extends IQ {
    public MucSubscriptionsIQ() {
        super("subscriptions", "urn:xmpp:mucsub:0");
        try {
            setType(IQ.Type.get);
            setFrom(EntityIdFactory.toJid(ChatSDK.k().getEntityID()));
            setTo(EntityIdFactory.toJid("conference."+ XMPPManager.Y().u()));
        }catch (Exception e){
            Logger2.debugWithTag("IQ Exception : ", e.getMessage());
        }
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Closing the start tag with no children gives an empty request element.
        xml.rightAngleBracket();
        return xml;
    }

}
