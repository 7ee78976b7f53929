/*
 * Generic callback for a single event type bounded by BaseEvent.
 */
package com.brinovo.android.backspin.subscriptions;

public interface EventListener<T extends BaseEvent> {
    void onEvent(T event);
}
