package com.brinovo.android.backspin.position.calculation.preprocessing;

import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.ArrayList;
import java.util.List;

public final class RssiFilter {

    /**
     * Simple filter that keeps only the scan results whose estimated RSSI is greater than the
     * estimated RSSI of the first scan result multiplied by the [randomRssiRange].
     * If [randomRssiRange] is not greater than 1 the input list is returned unchanged.
     */
    @SuppressWarnings("unchecked")
    public static final List<BeaconScanResult> filterByRssi(List<? extends BeaconScanResult> listOfScanResults, double randomRssiRange) {
        // Multiplying a negative RSSI by a range above 1 lowers the threshold; for example, a
        // first result at -60 with range 1.2 keeps only results above -72.
        if (randomRssiRange > 1) {
            // The list must not be empty here, because get(0) throws on an empty list.
            double leastMeaningfulRssi = listOfScanResults.get(0).getEstimatedRssi() * randomRssiRange;
            List<BeaconScanResult> filteredScanResults = new ArrayList<>();
            for (BeaconScanResult scanResult : listOfScanResults) {
                if (scanResult.getEstimatedRssi() > leastMeaningfulRssi) {
                    filteredScanResults.add(scanResult);
                }
            }
            return filteredScanResults;
        } else {
            // The caller's list itself is returned, not a copy.
            return (List<BeaconScanResult>) listOfScanResults;
        }

    }
}
