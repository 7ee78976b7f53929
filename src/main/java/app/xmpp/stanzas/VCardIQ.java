package app.xmpp.stanzas;

import com.accenture.base.util.Logger2;

import jid.EntityIdFactory;

import org.jivesoftware.smack.packet.IQ;

public class VCardIQ extends IQ {


    public VCardIQ(co.weldania.core.dao.Thread thread) {
        super("vCard","vcard-temp");
        // If converting the entity ID fails, no recipient is set. A vcard-temp get without one
        // asks for the sender's own vCard.
        try {
            setType(IQ.Type.get);
            setTo(EntityIdFactory.toJid(thread.getEntityID()));
        }catch (Exception e){
            Logger2.debugWithTag("IQ Exception : ", e.getMessage());
        }
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        return xml;
    }
}
