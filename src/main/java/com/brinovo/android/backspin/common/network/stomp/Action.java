/*
 * A one-method callback that takes a single value of type T.
 */
package com.brinovo.android.backspin.common.network.stomp;

public interface Action<T> {
    void call(T param);
}
