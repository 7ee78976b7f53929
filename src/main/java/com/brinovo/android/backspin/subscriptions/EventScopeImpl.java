/*
 * A scope holding a fixed name string. The package-private constructor limits creation to this
 * package, which is how EventScopes creates it.
 */
package com.brinovo.android.backspin.subscriptions;

public final class EventScopeImpl implements EventScope {

    private final String name;

    EventScopeImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
