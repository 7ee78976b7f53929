/*
 * Declares an empty class in the xmpp package with no members or behaviour.
 */
package co.weldania.xmpp;

public class XMPPModule {
}
