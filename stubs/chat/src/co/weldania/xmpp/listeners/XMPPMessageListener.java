/*
 * Stands in for the chat core's XMPP message listener (co.weldania.xmpp, not served): c(message)
 * tells a replayed message (an offline or archived copy, which carries a delay) from a live one.
 */
package co.weldania.xmpp.listeners;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.packet.DelayInformation;

public class XMPPMessageListener {
    public static boolean c(Message message) {
        return message.getExtension(DelayInformation.ELEMENT, DelayInformation.NAMESPACE) != null;
    }
}
