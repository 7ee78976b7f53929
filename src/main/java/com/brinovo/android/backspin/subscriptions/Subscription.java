package com.brinovo.android.backspin.subscriptions;

import com.brinovo.android.backspin.common.Closeable;

/**
 * Subscription interface
 */
public interface Subscription extends Closeable {
}
