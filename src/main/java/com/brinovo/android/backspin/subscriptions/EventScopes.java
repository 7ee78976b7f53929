/*
 * Factory for scopes: forUser prefixes the id, so "42" gives "user~42".
 */
package com.brinovo.android.backspin.subscriptions;

public class EventScopes {

    public static EventScope forUser(String userId) {
        return new EventScopeImpl("user~" + userId);
    }
}
