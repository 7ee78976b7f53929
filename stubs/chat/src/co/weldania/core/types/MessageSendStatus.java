/*
 * Stands in for the chat core's message send states (co.weldania.core, not served).
 */
package co.weldania.core.types;

public enum MessageSendStatus {
    None,
    Uploading,
    Sending,
    Sent,
    Delivered,
    Failed
}
