/*
 * Delivers a single result of type T, with no error path.
 */
package com.brinovo.android.backspin.analytics.data.source;

public interface ResultCallback<T> {
  void onResult(T data);
}
