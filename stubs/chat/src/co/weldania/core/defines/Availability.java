/*
 * Stands in for the chat core's availability constants (co.weldania.core, not served). The values are
 * the XMPP presence mode names, as PresenceHelper stores Presence.Mode.toString() in a user.
 * The app reads them under readable names and under the short names a-f.
 */
package co.weldania.core.defines;

public class Availability {
    public static final String Available = "available";
    public static final String Unavailable = "unavailable";
    public static final String Chat = "chat";
    public static final String Away = "away";
    public static final String DoNotDisturb = "dnd";
    public static final String ExtendedAway = "xa";

    public static final String a = Available;
    public static final String b = Unavailable;
    public static final String c = Chat;
    public static final String d = Away;
    public static final String e = DoNotDisturb;
    public static final String f = ExtendedAway;
}
