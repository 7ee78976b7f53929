/*
 * Callback that receives each batch of unprocessed scan entries; its annotation marks it as called
 * off the main thread.
 */
package com.brinovo.android.backspin.scan.listener;

import androidx.annotation.WorkerThread;

import com.brinovo.android.backspin.scan.model.BeaconScanEntry;

import java.util.List;

public interface RawScanUpdateListener {

  @WorkerThread
  void onRawScanUpdate(List<BeaconScanEntry> beaconScanEntries);
}
