/*
 * Stands in for the chat core's message kinds (co.weldania.core, not served), stored in a message as
 * its type and sent along with it.
 */
package co.weldania.core.types;

public enum MessageType {
    Text,
    Image,
    Video,
    Location,
    Audio,
    File,
    Sticker,
    System
}
