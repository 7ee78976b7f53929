/*
 * Builds a set IQ with a disable element in the p1:push namespace. The element carries the JID as
 * an attribute and contains the app ID and a notification with the given ID.
 */
package app.xmpp.stanzas;

import org.jivesoftware.smack.packet.IQ;

public class DisableNotificationsIQ extends IQ {
    private final String notificationId;
    private final String appId;
    private final String jid;

    public DisableNotificationsIQ(String notificationId, String appId, String jid) {
        super("disable", "p1:push");
        setType(IQ.Type.set);
        this.notificationId = notificationId;
        this.appId = appId;
        this.jid = jid;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.append(" jid=\""+jid+"\"");
        xml.rightAngleBracket();

        xml.append("<appid>"+appId+"</appid>");
        xml.append("<notification>");
        // Reads PushEnableIQ's static type field, so the disabled notification type always matches
        // whatever that field holds when this stanza is serialized.
        xml.append("<type>" + PushEnableIQ.notificationType + "</type>");
        xml.append("<id>" + notificationId + "</id>");
        xml.append("</notification>");
        return xml;
    }
}
