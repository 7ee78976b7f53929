/*
 * Builds a set IQ with a push element in the p1:push namespace. It carries keepalive and session
 * limits, body delivery settings, offline delivery set to true, and a notification of the
 * configured type with the given ID, followed by the app ID.
 */
package app.xmpp.stanzas;

import org.jivesoftware.smack.packet.IQ;

public class PushEnableIQ extends IQ {
    /**
     * Public and mutable. DisableNotificationsIQ reads it too, so both stanzas use whatever value
     * it holds when they are serialized.
     */
    public static String notificationType = "fcm-data";
    private final String notificationId;
    private final String appId;

    public PushEnableIQ(String notificationId, String appId) {
        super("push", "p1:push");
        setType(IQ.Type.set);
        this.notificationId = notificationId;
        this.appId = appId;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.append("<keepalive max=\"120\"/>");
        xml.append("<session duration=\"60\"/>");
        xml.append("<body send=\"all\" groupchat=\"true\" from=\"jid\"/>");
        xml.append("<offline>true</offline>");
        xml.append("<notification>");
        xml.append("<type>" + notificationType + "</type>");
        xml.append("<id>" + notificationId + "</id>");
        xml.append("</notification>");
        xml.append("<appid>" + appId + "</appid>");
        return xml;
    }
}
