/*
 * Declares one no-argument close() method with no result, for implementing types to provide.
 */
package com.brinovo.android.backspin.common;

public interface Closeable {
  void close();
}
