/*
 * Callback that receives processed per-beacon results, called on a worker thread per its
 * annotation.
 */
package com.brinovo.android.backspin.scan.listener;

import androidx.annotation.WorkerThread;

import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;

public interface ScanUpdateListener {

  @WorkerThread
  void onScanUpdate(List<BeaconScanResult> beacons);
}
