package app.xmpp.stanzas;

import com.accenture.base.util.Logger2;

import jid.EntityIdFactory;

import org.jivesoftware.smack.packet.IQ;

public class VCardIQ extends IQ {


    public VCardIQ(co.weldania.core.dao.Thread thread) {
        super("vCard","vcard-temp");
        // If converting the entity ID fails, construction fails. A vcard-temp get without a
        // recipient would ask for the sender's own vCard.
        try {
            setType(IQ.Type.get);
            setTo(EntityIdFactory.toJid(thread.getEntityID()));
        }catch (Exception e){
            Logger2.debugWithTag("IQ Exception : ", e.getMessage());
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        return xml;
    }
}
