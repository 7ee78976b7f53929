/*
 * Repeatedly drops scan results whose beacon lies too far from the weighted average position of
 * the current set, refilling from later source entries, until a round removes nothing. Each round
 * computes the centre with WeightedAveragePositionEstimator.weightedAverage and measures every
 * beacon's distance to it. PositioningUtil.stableRootRatio reduces those distances to one spread
 * value, and beacons within outlierRate times that spread are kept.
 */
package com.brinovo.android.backspin.position.calculation.preprocessing;

import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.PositioningUtil;
import com.brinovo.android.backspin.position.calculation.estimation.WeightedAveragePositionEstimator;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.ArrayList;
import java.util.List;

public final class OutlierFilter {

    /**
     * Removes Beacon measurement outliers, judged by the standard deviation of their distances to the
     * weighted average position, and returns the cleaned list.
     *
     * Removed entries are replaced by entries of [listOfAllScanResults] starting at
     * [startingIndexAtSource]. If [outlierRate] is below 1 an empty list is returned.
     */
    public static final List<BeaconScanResult> removeOutliers(
            List<? extends BeaconScanResult> listOfAllScanResults,
            int startingIndexAtSource,
            double outlierRate) {
        List<BeaconScanResult> cleanedBeacons = new ArrayList<>();

        if (outlierRate >= 1) {
            // starts from the first startingIndexAtSource entries; later ones refill removed places
            cleanedBeacons.addAll(listOfAllScanResults.subList(0, Math.min(startingIndexAtSource, listOfAllScanResults.size())));

            // The only exit from this loop is the return below, which is reached when a round
            // keeps every beacon.
            while (true) {

                LatLng centralPosition = WeightedAveragePositionEstimator.weightedAverage(cleanedBeacons);

                List<Double> listOfStandardDeviations = new ArrayList<>(cleanedBeacons.size());
                for (BeaconScanResult scanResult : cleanedBeacons) {
                    Beacon beacon = scanResult.getBeacon();
                    listOfStandardDeviations.add(centralPosition.distanceTo(beacon.getLatLng()));
                }

                double standardDeviation =
                        PositioningUtil.INSTANCE.stableRootRatio(listOfStandardDeviations, null);

                // The size before removal is the target that the refill step tries to restore.
                int numberOfDetectedBeacons = cleanedBeacons.size();

                List<BeaconScanResult> remainingBeacons = new ArrayList<>();
                for (BeaconScanResult scanResult : cleanedBeacons) {
                    Beacon beacon = scanResult.getBeacon();
                    double distance = centralPosition.distanceTo(beacon.getLatLng());
                    // Written as not-greater so that a beacon exactly at the limit stays. With a
                    // rate of 2 and a spread of 5 m, a beacon 10 m away stays and one 10.1 m away
                    // is dropped.
                    if (!(distance > outlierRate * standardDeviation)) {
                        remainingBeacons.add(scanResult);
                    }
                }
                cleanedBeacons = remainingBeacons;

                // Removal only shrinks the list, so an unchanged size means no beacon was dropped.
                if (cleanedBeacons.size() >= numberOfDetectedBeacons) {
                    return cleanedBeacons;
                }

                // The source cursor moves past each entry it takes, so no entry is added twice.
                // Once the source runs out, the next round works with fewer beacons.
                for (; cleanedBeacons.size() < numberOfDetectedBeacons
                        && startingIndexAtSource < listOfAllScanResults.size(); startingIndexAtSource++) {
                    cleanedBeacons.add(listOfAllScanResults.get(startingIndexAtSource));
                }
            }

        }
        return cleanedBeacons;
    }
}
