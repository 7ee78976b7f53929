/*
 * Builds a set IQ with a query element in the p1:s3filetransfer namespace that carries the MD5 as
 * an attribute. The to and from addresses are JIDs built from session values.
 */
package app.xmpp.stanzas;

import co.weldania.core.session.ChatSDK;
import co.weldania.xmpp.XMPPManager;

import com.accenture.base.util.Logger2;

import jid.EntityIdFactory;

import org.jivesoftware.smack.packet.IQ;

public class FileTransferIQ extends IQ {
    private final String md5;

    public FileTransferIQ(String md5) {
        super("query", "p1:s3filetransfer");
        this.md5 = md5;
        // If a JID conversion throws, the error is only logged: the type is already set, but the
        // to or from address may remain unset.
        try {
            setType(IQ.Type.set);
            setTo(EntityIdFactory.toJid(XMPPManager.Y().u()));
            setFrom(EntityIdFactory.toJid(ChatSDK.k().getEntityID()));
        }catch (Exception e){
            Logger2.debugWithTag("IQ Exception : ", e.getMessage());
        }
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.append(" md5=\""+  md5 + "\"");
        xml.rightAngleBracket();
        return xml;
    }
}
