/*
 * Marker event type for connection state; EventsKt maps it to ConnectionStateUpdate.
 */
package com.brinovo.android.backspin.subscriptions;

public interface ConnectionStateEvent extends BaseEvent {
}
