package com.brinovo.android.backspin.common.model;

/**
 * An entity that belongs to a scope (a root venue or one of its sub scopes) and has a server id.
 */
public interface Scoped {
    int getScopeId();

    void setScopeId(int scopeId);

    String getServerId();
}
