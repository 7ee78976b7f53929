package com.brinovo.android.backspin.common.utils.collection;

/**
 * A condition on the elements of a collection.
 */
public interface Finder<T> {
    boolean matches(T candidate);
}
