/*
 * Stands in for the chat core's event kinds (co.weldania.core, not served): what a NetworkEvent on the
 * core's event stream reports.
 */
package co.weldania.core.events;

public enum EventType {
    ThreadAdded,
    ThreadRemoved,
    ThreadDetailsUpdated,
    ThreadLastMessageUpdated,
    ThreadUsersChanged,
    ThreadReadReceiptUpdated,
    MessageAdded,
    MessageRemoved,
    TypingStateChanged,
    UserMetaUpdated,
    UserPresenceUpdated,
    ContactsUpdated
}
