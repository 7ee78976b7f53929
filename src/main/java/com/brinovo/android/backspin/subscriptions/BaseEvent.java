/*
 * Empty marker type; EventListener accepts only events that implement it.
 */
package com.brinovo.android.backspin.subscriptions;

public interface BaseEvent {
}
