/*
 * Averages the latitudes and longitudes of the beacons in the given scan results, with every
 * beacon counting equally, to produce one position.
 */
package com.brinovo.android.backspin.position.calculation.estimation;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;

public class PlainAveragePositionEstimator {

    /**
     * Provides the mean location of all Positon estimated Beacons.
     */
    public LatLng averagePosition(List<BeaconScanResult> beacons) {
        Logger.Position.v("calculating position with plain average");

        double xSum, ySum;
        xSum = ySum = 0.0;
        int locationsCount = 0;

        for(BeaconScanResult beacon : beacons) {
            xSum += beacon.getBeacon().getLatitude();
            ySum += beacon.getBeacon().getLongitude();
            ++locationsCount;
        }

        // Each coordinate is averaged separately. With an empty list, both sums and the count are
        // zero, so both coordinates come out NaN.
        return new LatLng(xSum / locationsCount, ySum / locationsCount);
    }
}
