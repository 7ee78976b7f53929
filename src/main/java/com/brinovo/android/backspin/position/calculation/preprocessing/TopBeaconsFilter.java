package com.brinovo.android.backspin.position.calculation.preprocessing;

import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;

public final class TopBeaconsFilter {

    /**
     * Takes a list of measured Beacons sorted by their RSSI in descending order and takes the best k
     * measured beacons.
     */
    @SuppressWarnings("unchecked")
    public static final List<BeaconScanResult> takeTop(List<? extends BeaconScanResult> listOfScanResults, int k) {
        // subList returns a view backed by the input list, and a k above the list size yields the
        // whole list.
        return (List<BeaconScanResult>) listOfScanResults.subList(0, Math.min(k, listOfScanResults.size()));
    }
}
