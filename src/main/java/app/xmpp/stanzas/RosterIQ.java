/*
 * Builds a get IQ with an empty query in jabber:iq:roster, the standard request for the user's
 * roster; no to or from address is set.
 */
package app.xmpp.stanzas;

import com.accenture.base.util.Logger2;

import org.jivesoftware.smack.packet.IQ;

public class RosterIQ extends IQ {


    public RosterIQ() {
        super("query","jabber:iq:roster");
        try {

            setType(IQ.Type.get);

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
