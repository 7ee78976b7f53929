/*
 * Contract for feeding supplied scan entries in place of real ones, exposing the latest snapshot,
 * which may be null, and the accumulated results, which are declared non-null.
 */
package com.brinovo.android.backspin.scan.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.ScanResults;
import com.brinovo.android.backspin.scan.model.ScanSnapshot;

import java.util.List;

public interface ScanEntryFaker {

  @Nullable
  ScanSnapshot getSnapshot();

  /**
   * Replaces the entries used for later snapshots and results.
   */
  void setScanEntries(List<BeaconScanEntry> ble);

  @NonNull
  ScanResults getResults();

}
