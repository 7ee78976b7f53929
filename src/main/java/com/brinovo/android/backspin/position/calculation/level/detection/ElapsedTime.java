/*
 * Gives the absolute gap between two millisecond timestamps, or one and now, so argument order
 * never matters.
 */
package com.brinovo.android.backspin.position.calculation.level.detection;

public final class ElapsedTime {
  public static final long elapsedSince(long timestamp) {
    return elapsedBetween(timestamp, System.currentTimeMillis());
  }

  public static final long elapsedBetween(long timestamp, long reference) {
    return Math.abs(timestamp - reference);
  }
}
