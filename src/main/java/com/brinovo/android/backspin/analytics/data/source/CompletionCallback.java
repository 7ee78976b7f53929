/*
 * Signals that an operation finished, carrying no result or error.
 */
package com.brinovo.android.backspin.analytics.data.source;

public interface CompletionCallback {
  void onComplete();
}
