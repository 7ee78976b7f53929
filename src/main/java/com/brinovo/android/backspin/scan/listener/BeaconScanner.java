/*
 * Contract for a scanner: set scan and pause durations, register raw listeners, and stop scanning.
 */
package com.brinovo.android.backspin.scan.listener;

public interface BeaconScanner {

  void setIntervals(long scanPeriod, long betweenScanPeriod);

  void addRawListener(RawScanUpdateListener rawScanUpdateListener);

  void stop();


}
