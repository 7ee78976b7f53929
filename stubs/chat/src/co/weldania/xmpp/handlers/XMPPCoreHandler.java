/*
 * Stands in for the chat core's XMPP core handler (co.weldania.xmpp, not served): d is the user meta
 * key under which the date of the first chat login is kept.
 */
package co.weldania.xmpp.handlers;

public class XMPPCoreHandler {
    public static final String d = "co.weldania.xmpp.first-login-date";
}
