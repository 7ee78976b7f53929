/*
 * Orders beacon scan results by estimated RSSI, strongest first, by comparing b against a;
 * elements must be BeaconScanResult.
 */
package com.brinovo.android.backspin.position.calculation.level.detection;

import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class RssiDescendingComparator<T> implements Comparator<T> {
  @Override
  public final int compare(T a, T b) {
    return ComparisonsKt.compareValues(((BeaconScanResult)b).getEstimatedRssi(), ((BeaconScanResult)a).getEstimatedRssi());
  }
}
