package com.brinovo.android.backspin.position.calculation.level.detection;

import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import fj.a_2;

import java.util.Comparator;

public final class RssiDescendingComparator<T> implements Comparator<T> {
  @Override
  public final int compare(T a, T b) {
    // This passes b before a, reversing the order a_2.a gives, and T must be BeaconScanResult.
    return a_2.a(((BeaconScanResult)b).getEstimatedRssi(), ((BeaconScanResult)a).getEstimatedRssi());
  }
}
