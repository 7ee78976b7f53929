/*
 * Empty marker type for scopes; EventScopes returns EventScopeImpl instances.
 */
package com.brinovo.android.backspin.subscriptions;

public interface EventScope {
}
