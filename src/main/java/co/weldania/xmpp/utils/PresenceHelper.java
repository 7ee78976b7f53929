/*
 * Maps between the User model and Smack presence. getPresenceMode and buildPresence turn a user's
 * availability string into an outgoing presence. updateUserPresence copies an incoming presence's
 * availability, status and roster subscription onto the user, then calls update on it. It reads
 * the roster from XMPPManager.shared(), which must be ready first.
 */
package co.weldania.xmpp.utils;

import jid.EntityIdFactory;

import exceptions.CoreException;

import co.weldania.core.dao.User;
import co.weldania.core.defines.Availability;
import co.weldania.xmpp.XMPPManager;

import logging.EventLogger;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;

public class PresenceHelper {

    public static Presence.Mode getPresenceMode(User user) {

        // Null or unrecognised availability strings fall back to available; the comparisons ignore
        // case.
        Presence.Mode availability = Presence.Mode.available;

        String userAvailability = user.getAvailability();
        if (userAvailability != null) {
            if (userAvailability.equalsIgnoreCase(Availability.Away)) {
                availability = Presence.Mode.away;
            }

            if (userAvailability.equalsIgnoreCase(Availability.ExtendedAway)) {
                availability = Presence.Mode.xa;
            }

            if (userAvailability.equalsIgnoreCase(Availability.DoNotDisturb)) {
                availability = Presence.Mode.dnd;
            }
        }

        return availability;
    }

    public static Presence buildPresence(User localUser) {
        Presence.Mode availability = getPresenceMode(localUser);
        // Priority is fixed at 1 and the type is always available, so only the mode and status
        // vary.
        return new Presence(Presence.Type.available, localUser.getStatus(), 1, availability);
    }

    public static void updateUserPresence(User user, Presence presence) throws CoreException {
        String mode = presence.getMode().toString();
        // An unavailable presence overrides the mode; otherwise the mode's string form, such as
        // away, is stored.
        user.setAvailability(presence.getType().equals(Presence.Type.unavailable) ? Availability.Unavailable : mode);
        user.setStatus(presence.getStatus());
        EventLogger.i("User: " + user.getName() + " Availability: " + user.getAvailability() + " Set availability");
        Roster roster = XMPPManager.shared().roster();
        RosterEntry entry = roster.getEntry(EntityIdFactory.toBareJid(user.getEntityID()));
        // Subscription is only updated when the user is in the roster; otherwise the previous
        // value stays.
        if (entry != null) {
            user.setPresenceSubscription(entry.getType().toString());
        }
        user.update();
    }
}
